/*
 * Draws part of a bitmap with Graphics.drawRegion, clamping the source origin to zero and
 * shrinking the size to fit the bitmap. A failed draw is caught and its coordinates are printed.
 */
package unnamed;

public class RegionRenderer {

    private int viewWidth;
    private int viewHeight;

    public RegionRenderer(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }


    public void drawRegion(Graphics g, BitmapHolder bmp, int x, int y, int regionX, int regionY, int regionWidth, int regionHeight, int transform, int anchor) {
        int startX = regionX;
        int startY = regionY;
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        // Example: bitmap width 100, startX 90 and regionWidth 20 give width 10.
        int width = startX + regionWidth > bmp.bitmap.getWidth() ? bmp.bitmap.getWidth() - startX : regionWidth;
        int height = startY + regionHeight > bmp.bitmap.getHeight() ? bmp.bitmap.getHeight() - startY : regionHeight;
        try {
            g.drawRegion(bmp.bitmap, startX, startY, width, height, transform, x, y, 20);

        } catch (Exception e) {
            System.out.println("imgX : " + startX + " imgY: " + startY + "  screenX  : " + x + "  screenY: " + y);
        }
    }
}
