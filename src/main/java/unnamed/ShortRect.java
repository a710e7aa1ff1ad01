package unnamed;

public class ShortRect {
    // Fields
    short x;
    short y;
    short width;
    short height;

    // Constructor
    public ShortRect(short x, short y, short w, short h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }
}
