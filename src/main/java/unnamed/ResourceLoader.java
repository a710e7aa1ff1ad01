/*
 * Non-instantiable static front that obtains MediaPlayer2 objects from MediaSources, either from a
 * stream with an extension or from a path name.
 */
package unnamed;

import java.io.InputStream;

public class ResourceLoader {

    private ResourceLoader() {
    }

    public static MediaPlayer2 loadFromStream(InputStream stream, String extension) {
        return MediaSources.createFromStream(stream, extension);
    }

    public static MediaPlayer2 loadByName(String path) {
        return MediaSources.open(path);
    }
}
