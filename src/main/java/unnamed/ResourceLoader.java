package unnamed;

import java.io.InputStream;

public class ResourceLoader {

    private ResourceLoader() {
    }

    /**
     * Thin pass-through to MediaSources; the result is whatever MediaSources returns.
     */
    public static MediaClip loadFromStream(InputStream stream, String extension) {
        return MediaSources.createFromStream(stream, extension);
    }

    public static MediaClip loadByName(String path) {
        return MediaSources.open(path);
    }
}
