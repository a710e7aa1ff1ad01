/*
 * Draws the source region with its own alpha level, switching the graphics alpha only when it
 * differs and restoring it afterward. An alpha of 0 draws nothing. setFrame is repurposed to store
 * that alpha. copy returns this same object and isShared reports true.
 */
package unnamed;

/**
 * Copy of the given sprite modified to support a specific alpha
 * value when it is drawn.
 */
class TintedLayer extends Sprite {
    private short alpha = 255;

    TintedLayer(Sprite image) {
        super();
        image.copyTo(this);
        image.copyImageTo(this);
        image.copySourceTo(this);
    }

    @Override
    public void draw(Graphics g, int x, int y, int transform) {
        if(alpha != 0) {
            int drawX = x + getX(transform);
            int drawY = y + getY(transform);

            int oldAlpha = g.getAlpha();

            if(oldAlpha != alpha) {
                g.setAlpha(alpha);
                g.drawRegion(image, srcX, srcY, width, height, transform, drawX, drawY, 20);
                g.setAlpha(oldAlpha);
            } else g.drawRegion(image, srcX, srcY, width, height, transform, drawX, drawY, 20);
        }
    }

    @Override
    public void setFrame(int frame) {
        // Narrowed to short with no range check.
        alpha = (short) frame;
    }

    @Override
    public Sprite copy() {
        return this;
    }

    @Override
    public boolean isShared() {
        return true;
    }
}
