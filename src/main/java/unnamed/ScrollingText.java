/*
 * Lays text out into wrapped lines and draws a visibleLines-high window of it, shifted by a pixel
 * offset, with optional up and down arrows. setText must run before draw or scroll, because it
 * creates the TextLayout, takes the line height from GameScreen's text renderer and decides
 * whether scrolling is possible. scroll moves the offset one line per call and updates canScrollUp
 * and canScrollDown, which draw reads to choose which arrows to show. draw also writes the arrows'
 * hit positions into GameScreen's shared button arrays.
 */
package unnamed;

public class ScrollingText {
    private TextLayout layout;
    public boolean canScrollUp;
    public boolean canScrollDown;
    private int visibleLines = 8;
    int lineHeight = 0;
    /**
     * Pixel offset added to the text's y: 0 shows the first line, and scrolling down makes it
     * negative.
     */
    int scrollOffset = 0;
    private boolean scrollable = false;
    private GameScreen owner;
    public Bounds viewport;
    public Bounds offsetArea;
    public int margin;
    public boolean fullHeight;

    public ScrollingText(GameScreen owner) {
        this.owner = owner;
        this.viewport = new Bounds();
        this.offsetArea = new Bounds();
        // e.g. a screen width of 240 gives margin 20 and a viewport width of 200; a width of 176
        // gives margin 10 and a viewport width of 156.
        if (GameScreen2.screenWidth >= 240) {
            this.margin = 20;
        } else {
            this.margin = 10;
        }

        this.viewport.width = GameScreen2.screenWidth - this.margin * 2;
        this.clearScroll();
        this.fullHeight = false;
    }

    public void draw(Graphics g, int y, boolean showArrows) {
        int areaHeight = this.lineHeight * this.visibleLines;
        // The down arrow sits 6 pixels below the bottom of the text window.
        int downY = this.lineHeight * this.visibleLines + 6;
        // Subtraction binds before the shift, so this centres the viewport; e.g. screen 240 and
        // viewport 200 give left 20.
        int left = GameScreen2.screenWidth - this.viewport.width >> 1;
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        // The clip height uses the renderer's current height, which equals lineHeight only while
        // the font is the same as it was at setText.
        g.setClip(left, y, this.viewport.width, GameScreen.textRenderer.getHeight() * this.visibleLines);
        this.layout.draw(g, (GameScreen2.screenWidth >> 1) - (this.viewport.width >> 1), this.scrollOffset + y, 4);
        if (showArrows) {
            if (this.canScrollUp) {
                // The up arrow is drawn two image heights above y and centred on half the image
                // width, which is one frame.
                this.drawArrow(g, GameScreen2.screenWidth - (GameScreen2.scrollArrowImage.getWidth() >> 1) >> 1, y - (GameScreen2.scrollArrowImage.getHeight() << 1), true);
            }

            if (this.canScrollDown) {
                this.drawArrow(g, GameScreen2.screenWidth - (GameScreen2.scrollArrowImage.getWidth() >> 1) >> 1, downY + y, false);
            }
        }

        // Hit boxes are placed even when the arrows are hidden or showArrows is false, each
        // centred on a point derived from a quarter of the image width and the hit size.
        GameScreen.buttonX[GameScreen.upButton] = (GameScreen2.screenWidth - (GameScreen2.scrollArrowImage.getWidth() >> 2) >> 1) - (GameScreen.hitWidth >> 1);
        GameScreen.buttonY[GameScreen.upButton] = y - (GameScreen2.scrollArrowImage.getHeight() << 1) - (GameScreen.hitHeight >> 1);
        GameScreen.buttonX[GameScreen.downButton] = (GameScreen2.screenWidth - (GameScreen2.scrollArrowImage.getWidth() >> 2) >> 1) - (GameScreen.hitWidth >> 1);
        GameScreen.buttonY[GameScreen.downButton] = areaHeight + y - (GameScreen2.scrollArrowImage.getHeight() >> 1) - (GameScreen.hitHeight >> 1);
    }

    /**
     * scrollArrowImage holds two frames side by side: clipping to half the width shows the left
     * half for up, and shifting left by half shows the right half for down. The clip is left set
     * to this area.
     */
    public void drawArrow(Graphics g, int x, int y, boolean up) {
        g.setClip(x, y, GameScreen2.scrollArrowImage.getWidth() >> 1, GameScreen2.scrollArrowImage.getHeight());
        if (up) {
            g.drawImage(GameScreen2.scrollArrowImage, x, y, 20);
        } else {
            g.drawImage(GameScreen2.scrollArrowImage, x - (GameScreen2.scrollArrowImage.getWidth() >> 1), y, 20);
        }

    }

    public void setText(String text, int visibleLines, boolean narrow) {
        if (narrow) {
            // A narrow box loses five margins; e.g. screen 240 with margin 20 gives a width of
            // 140.
            this.viewport.width = GameScreen2.screenWidth - this.margin * 5;
        } else {
            this.viewport.width = GameScreen2.screenWidth - this.margin * 2;
        }

        this.visibleLines = visibleLines;
        // The first call creates the layout; later calls reset both the scroll state and the
        // layout instead.
        if (this.layout == null) {
            this.layout = new TextLayout(owner);
        } else {
            this.clearScroll();
            this.layout.reset();
        }

        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        this.lineHeight = GameScreen.textRenderer.getHeight();
        StringBuffer buffer = new StringBuffer(text);
        // <br> tags become newlines before the text is wrapped to the viewport width.
        StringUtil.replaceAll(buffer, "<br>", "\n");
        this.layout.layout(GameScreen.textRenderer, buffer.toString(), this.viewport.width);
        // Both sides use the same height, so with a positive height this tests lineCount >
        // visibleLines; e.g. 12 lines in an 8-line window enable scrolling, starting at the top.
        if (GameScreen.textRenderer.getHeight() * this.layout.getLineCount() > GameScreen.textRenderer.getHeight() * this.visibleLines) {
            this.scrollable = true;
            this.canScrollUp = false;
            this.canScrollDown = true;
        } else {
            this.scrollable = false;
            this.canScrollUp = false;
            this.canScrollDown = false;
        }

    }

    public void clearScroll() {
        this.scrollOffset = 0;
        this.scrollable = false;
        this.fullHeight = false;
    }

    public void scroll(boolean up) {
        // Text that fits its window ignores scrolling entirely.
        if (this.scrollable) {
            if (up) {
                if (this.canScrollUp) {
                    this.scrollOffset += this.lineHeight;
                    // Clamped at the top; e.g. one up step from -10 reaches 0, which disables up
                    // and re-enables down.
                    if (this.scrollOffset >= 0) {
                        this.scrollOffset = 0;
                        this.canScrollDown = true;
                        this.canScrollUp = false;
                    } else {
                        this.canScrollUp = true;
                        this.canScrollDown = true;
                    }
                }
            } else {
                // The offset always moves by lineHeight; fullHeight changes only the step used in
                // the end-of-text test below.
                int step = this.fullHeight ? GameScreen.textRenderer.getHeight() : this.lineHeight;
                if (this.canScrollDown) {
                    this.scrollOffset -= this.lineHeight;
                    // e.g. step 10, 12 lines and 8 visible give a limit of -40, so the fourth down
                    // step reaches it and turns off further down scrolling.
                    if (this.scrollOffset <= -(step * (this.layout.getLineCount() - this.visibleLines))) {
                        this.canScrollDown = false;
                        this.canScrollUp = true;
                    } else {
                        this.canScrollUp = true;
                        this.canScrollDown = true;
                    }
                }
            }

        }
    }
}
