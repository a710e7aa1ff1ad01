/*
 * Keeps one decoded image and its size: load clears the old state, reads data for the id, passes
 * it to GameCanvas.writeChecksum, then decodes it.
 */
package unnamed;

public class BitmapHolder {
    public GameImage bitmap;
    public short width;
    public short height;

    public BitmapHolder() {
        this.destroy();
    }

    /**
     * The second argument is unused. A null decode returns false with width and height still zero,
     * because destroy ran first.
     */
    public boolean load(int imageId, Object dummy) {
        this.destroy();
        byte[] data = Resources.readPalette(imageId);
        GameCanvas.writeChecksum(data);
        this.bitmap = Resources.decodeImage(imageId, data);
        boolean loaded;
        if (this.bitmap != null) {
            this.width = (short)this.bitmap.getWidth();
            this.height = (short)this.bitmap.getHeight();
            loaded = true;
        } else {
            loaded = false;
        }

        return loaded;
    }

    public void destroy() {
        this.bitmap = null;
        this.width = 0;
        this.height = 0;
    }
}
