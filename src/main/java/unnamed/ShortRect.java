/*
 * Plain holder of a rectangle's short origin and extent, set once by the constructor.
 */
package unnamed;

public class ShortRect {
    // Fields
    short originX;
    short originY;
    short extentX;
    short extentY;

    // Constructor
    public ShortRect(short x, short y, short w, short h) {
        this.originX = x;
        this.originY = y;
        this.extentX = w;
        this.extentY = h;
    }
}
