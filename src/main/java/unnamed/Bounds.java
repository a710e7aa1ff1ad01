/*
 * A mutable rectangle of x, y, width and height, all zero at start; set replaces all four values
 * and reset zeroes them.
 */
package unnamed;

public class Bounds {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public void set(int newX, int newY, int newWidth, int newHeight) {
        this.x = newX;
        this.y = newY;
        this.width = newWidth;
        this.height = newHeight;
    }

    public void reset() {
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
    }
}
