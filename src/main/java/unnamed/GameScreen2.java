/*
 * Holds game-wide state as static fields (images, scores, flags, screen size and centre, the
 * chosen level and character) plus instance state tied to GameScreen.current. The constructor
 * preloads the soft-key images; init then opens string table 1026, builds fresh options and a
 * DataReader on every call, creates the high scores, scroll arrow and viewport only once, and
 * clears the resource cache. drawSoftKeys reads labels from GameScreen.stringTable and draws the
 * left bar directly and the right bar as a mirror through drawMirrored. drawBackdrop also uses
 * drawMirrored to show one image as a symmetric pair. Both random helpers draw from one shared
 * FastRandom.
 */
package unnamed;

import main.GameMIDlet;

public class GameScreen2
    {
    /**
     * drawBackdrop passes the literal 0, which is this value, to drawMirrored.
     */
    public static int MIRROR_HORIZONTAL = 0;
    public static int MIRROR_VERTICAL = 1;
    public static long loadingTicks;
    public static long attemptScore;
    public static long totalScore;
    public static boolean paused;
    public static boolean dirty;
    public static boolean gameOver;
    public static boolean pickupAnimating;
    public static int climbDirection;
    public static boolean needsRedraw;
    public static GameImage scrollArrowImage;
    public static FrameTimer frameTimer;
    public static HighScoreScreen highScores;
    public static String[] bannedNames;
    /**
     * Hold the key ids drawSoftKeys last drew on the left and right, after any swap, so they match
     * the screen sides.
     */
    public static int lastLeftKey;
    public static int lastRightKey;
    public static int unlockedCharacters;
    public static RegionRenderer viewport;
    public static boolean nameBanned;
    public static int anchorY;
    public static GameImage backImage;
    public static GameImage okImage;
    public static GameImage noImage;
    public static boolean debugFlag;
    public static GameImage backdrop;
    public static int levelType;
    public static GameImage lockedCharacterImage;
    public static GameImage arrowImage;
    public static GameImage faderImage;
    public static GameImage secondCharacterImage;
    public static GameImage firstCharacterImage;
    public static GameImage cursorImage;
    public static SpriteData pickupAnimation;
    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean loading;
    public static GameImage panelImage;
    public static GameImage menuImage;
    public static GameImage nextImage;
    public static GameImage frameImage;
    public static GameImage retryImage;
    public static GameImage exitImage;
    public static GameImage barImage;
    public static GameImage titleImage;
    public static GameImage iconImage;
    public static int pressCount;
    public static boolean playerHurt;
    public static int soundLabelId;
    public static boolean worldScrolling;
    public static int character;
    public static int endRow;
    public static int lives;
    public static int coins;
    public static int rowSpacing;
    public static int level;
    public static byte menuFontHeight;
    public static byte textFontHeight;
    public static byte menuSelection;
    public static byte sceneIndex;
    public static byte soundState;
    public static short screenWidth;
    public static short screenHeight;
    public static short centerX;
    public static short centerY;
    public static int movingRowCounter;
    public static boolean scrollEnabled = false;
    public static byte stateFlags = 0;
    public static short scrollOffset = 0;
    public static String currentText = "";
    /**
     * Shared by randomInRange and randomBetween, so calls to either advance the same sequence.
     */
    public static FastRandom random = new FastRandom();
    public static boolean inputLocked = false;
    public static int drawnMenuPage = 0;
    public static long failScore = 0L;
    public static int phase = 0;
    public static int pickupFrame = 0;
    public static int loadingStep;
    public static boolean runInBackground;
    public static byte mode;
    public static int cutsceneIndex;
    public static int savedLives;
    public static int savedCoins;
    public static int levelCoins;
    public static long levelTotal;
    public static boolean powerActive;
    public static boolean keepDirection;
    public static boolean chooseDirection;
    public static int savedDirection;
    public static boolean midJump;
    public static boolean transformPending;
    public static int selectedCommand;
    public static GameImage coinImage;
    public static GameImage powerUpImage;
    public static GameImage bonusImage;
    public static GameImage healImage;
    public static GameImage plainPlatformImage;
    public static GameImage hazardPlatformImage;
    public static GameImage pauseIcon;
    public GameOptions options;
    public int powerMeter;
    public int bonusScore;
    public SpriteData loadingAnimation;
    public int arrowTimer;
    /**
     * Kept across calls; computeMovingRowPeriod only overwrites it on certain levels.
     */
    public int movingRowPeriod;
    public SpriteData hazardAnimation;
    public int lastRow;
    public DataReader animator;
    public int characterPage;
    public boolean leftArrowPressed;
    public boolean rightArrowPressed;
    public int currentScore;
    public int state;
    public int damage;
    public GameScreen screen;
    /**
     * Written by updateBounds and handed out by getBounds as the same object, so a caller that
     * keeps it sees later updates.
     */
    Bounds bounds;
    Bounds altBounds;
    /**
     * copyToClip copies values into this object rather than keeping the caller's, so later changes
     * to the source do not reach it.
     */
    Bounds clipRect;
    
    public GameScreen2()
        {
        // Construction sets state 2 with no damage, binds the current game screen and preloads
        // the soft-key images, so drawSoftKeys can be used before init runs.
        state = 2;
        damage = 0;
        screen = GameScreen.current;
        bounds = new Bounds();
        altBounds = new Bounds();
        clipRect = new Bounds();
        loadImages();
        }
    
    /**
     * Rebuilds the per-session objects on every call, but the high scores, scroll arrow image and
     * viewport are static and created only on the first call, so they survive repeated inits.
     */
    public void init()
        {
        paused = false;
        frameTimer = new FrameTimer();
        // The record stream is opened before loadStringTable so that GameScreen.stringTable is set
        // before anything looks up soft-key labels.
        GameScreen.stringTable = Resources.openStringTable(1026);
        screen.loadStringTable(1026);
        if (highScores == null)
            {
            highScores = new HighScoreScreen(screen, this);
            }
        // Rebuilt on each init with a reference back to this object, unlike the high scores
        // created only once above.
        options = new GameOptions(this);
        if (scrollArrowImage == null)
            {
            scrollArrowImage = Resources.getImage(16384);
            }
        animator = new DataReader();
        if (viewport == null)
            {
            viewport = new RegionRenderer(screenWidth, screenHeight);
            }
        Resources.clearCache();
        }
    
    // Draws the image one pixel column (or row) at a time, each shifted by one more pixel
    public static void drawMirrored(Graphics g, GameImage img, int x, int y, int w, int h, int cx, int cy, int mode)
        {
        // Each step clips to a one-pixel strip and draws the image shifted back by one fewer pixel
        // than the step before, so the strips read the source from its far edge back to its start.
        // With w = 3, column x+0 shows source column 2, x+1 shows 1 and x+2 shows 0, which gives a
        // mirror of the image. Any mode other than the two MIRROR values draws nothing.
        if (mode == MIRROR_HORIZONTAL)
            {
            int offset = w - 1;
            for (int i = 0; i < w; i = i+1)
                {
                // The clip is reset to the full screen after every strip, so any clip the caller
                // had set is gone when this method returns.
                g.setClip(x + i, y, 1, h);
                // cx and cy shift the source, so the mirrored region starts at (cx, cy) in the
                // image; the callers here pass 0, 0.
                g.drawImage(img, x + i - cx - offset, y - cy, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
                offset = offset - 1;
                }
            } 
        else if (mode == MIRROR_VERTICAL)
            {
            int offset = h - 1;
            for (int i = 0; i < h; i = i+1)
                {
                g.setClip(x, y + i, w, 1);
                // With h = 2, row y+0 draws the image raised by one pixel and shows source row 1,
                // and row y+1 shows row 0.
                g.drawImage(img, x - cx, y + i - cy - offset, 20);
                g.setClip(0, 0, screenWidth, screenHeight);
                offset = offset - 1;
                }
            }
        }
    
    public static int randomInRange(int min, int max)
        {
        // With min 3 and max 5 the span is 3; nextInt() % 3 lies in -2..2, abs gives 0..2, and
        // adding 3 gives 3..5. If max equals min - 1 the span is 0 and the modulus throws
        // ArithmeticException.
        return Math.abs(random.nextInt() % (max + 1 - min)) + min;
        }
    
    public static void drawBackdrop(Graphics g)
        {
        int x, y, hw;
        // Loaded on first use and kept; if loading yields null, nothing is drawn, the screen is
        // not cleared, and the next call tries again.
        if (backdrop == null)
            {
            backdrop = Resources.getImage(57344);
            }
        if (backdrop != null)
            {
            hw = backdrop.getWidth();
            // The image ends at centerX and is vertically centred on centerY. The mirrored
            // copy starts at centerX, so the pair is symmetric about that point.
            x = centerX - hw;
            y = centerY - (backdrop.getHeight() >> 1);
            // The whole screen is filled first, so areas outside the image pair show one solid
            // colour.
            g.setColor(397058);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(backdrop, x, y, 20);
            // With screenWidth 240, centerX 120 and an image 100 wide, the original covers x
            // 20..119 and the mirror 120..219.
            drawMirrored(g, backdrop, centerX, y, hw, backdrop.getHeight(), 0, 0, 0);
            }
        }
    
    /**
     * The order of a and b does not matter: a = 7, b = 4 gives min 4, max 7, span 4 and a result
     * in 4..7. Equal bounds return a without calling the generator.
     */
    public static int randomBetween(int a, int b)
        {
        int result;
        if (b != a)
            {
            int max = b, min = a;
            if (b < a)
                {
                min = b;
                max = a;
                }
            // Math.abs folds a negative remainder into 0..max-min before min is added.
            result = Math.abs(random.nextInt() % (max - min + 1)) + min;
            } 
        else
            {
            result = a;
            }
        return result;
        }
    
    public void loadImages()
        {
        // Each image is loaded only while its static field is null, so later constructions reuse
        // them; the exit image is loaded separately, on demand, in drawSoftKeys.
        if (backImage == null)
            {
            backImage = Resources.getImage(30720);
            }
        if (okImage == null)
            {
            okImage = Resources.getImage(30726);
            }
        if (noImage == null)
            {
            noImage = Resources.getImage(30724);
            }
        if (menuImage == null)
            {
            menuImage = Resources.getImage(30722);
            }
        if (nextImage == null)
            {
            nextImage = Resources.getImage(30723);
            }
        if (retryImage == null)
            {
            retryImage = Resources.getImage(30725);
            }
        if (barImage == null)
            {
            barImage = Resources.getImage(24576);
            }
        }
    
    /**
     * keyA is normally the left key and keyB the right; GameMIDlet.softKeysSwapped exchanges them.
     * A side is skipped when its id is -1 or the string table has no entry for it.
     */
    public void drawSoftKeys(int keyA, int keyB, Graphics g, boolean flag)
        {
        int leftKey, rightKey, y;
        String label;
        if (GameMIDlet.softKeysSwapped)
            {
            leftKey = keyB;
            rightKey = keyA;
            }
        else
            {
            leftKey = keyA;
            rightKey = keyB;
            }
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        // Text labels sit 5 pixels plus one line height above the bottom of the screen.
        y = screenHeight - GameScreen.textRenderer.getStringHeight("A") - 5;
        if (leftKey != -1 && GameScreen.stringTable.getString(leftKey) != null)
            {
            label = GameScreen.stringTable.getString(leftKey);
            // With swapped keys the left side shows an icon only for Back, No, Retry, Exit, Menu
            // and Next; any other label draws the bar alone, with no text.
            if (GameMIDlet.softKeysSwapped)
                {
                g.drawImage(barImage, 0, screenHeight - barImage.getHeight(), 20);
                if (label.equals("Back"))
                    {
                    // Icons on this side are placed around x = GameConstants.cellSize and centred
                    // vertically in the bar; with cellSize 20 and an image 16 wide, x is 12.
                    g.drawImage(backImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("No"))
                    {
                    g.drawImage(noImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("Retry"))
                    {
                    g.drawImage(retryImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("Exit"))
                    {
                    // The exit image is not preloaded, so it is fetched the first time an Exit
                    // label is drawn and then kept.
                    if (exitImage == null)
                        {
                        exitImage = Resources.getImage(30721);
                        }
                    g.drawImage(exitImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("Menu"))
                    {
                    g.drawImage(menuImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("Next"))
                    {
                    g.drawImage(nextImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                }
            else
                {
                g.drawImage(barImage, 0, screenHeight - barImage.getHeight(), 20);
                // Without swapping the left side maps confirm-type labels to the ok icon and Next
                // or Ok to the next icon; any other label is drawn as text 12 pixels from the
                // left.
                if (label.equals("Select") || label.equals("Yes") || label.equals("Save") || label.equals("Submit"))
                    {
                    g.drawImage(okImage, GameConstants.cellSize - (okImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (okImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("Next") || label.equals("Ok"))
                    {
                    g.drawImage(nextImage, GameConstants.cellSize - (nextImage.getWidth() >> 1), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (nextImage.getHeight() >> 1)), 20);
                    } 
                else
                    {
                    GameScreen.textRenderer.drawString(g, label, 12, y, 20);
                    }
                }
            // Restores the full-screen clip so the next side, and later drawing, is not cut off.
            g.setClip(0, 0, screenWidth, screenHeight);
            }
        if (rightKey != -1 && GameScreen.stringTable.getString(rightKey) != null)
            {
            label = GameScreen.stringTable.getString(rightKey);
            // The right bar is the same image mirrored, placed flush against the right edge.
            drawMirrored(g, barImage, screenWidth - barImage.getWidth(), screenHeight - barImage.getHeight(), barImage.getWidth(), barImage.getHeight(), 0, 0, MIRROR_HORIZONTAL);
            // With swapped keys the right side shows an icon only for the confirm-type labels and
            // Next; any other label draws the bar alone.
            if (GameMIDlet.softKeysSwapped)
                {
                if (label.equals("Select") || label.equals("Yes") || label.equals("Save") || label.equals("Submit"))
                    {
                    g.drawImage(okImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (backImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (backImage.getHeight() >> 1)), 20);
                    }
                else if (label.equals("Next"))
                    {
                    g.drawImage(nextImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (backImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (backImage.getHeight() >> 1)), 20);
                    } 
                } 
            else if (label.equals("Back"))
                {
                // Right-side icons are centred on x = screenWidth - cellSize, mirroring the left;
                // with screenWidth 240, cellSize 20 and width 16, x is 212.
                g.drawImage(backImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (backImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (backImage.getHeight() >> 1)), 20);
                }
            else if (label.equals("No"))
                {
                g.drawImage(noImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (noImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (noImage.getHeight() >> 1)), 20);
                }
            else if (label.equals("Retry"))
                {
                g.drawImage(retryImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (retryImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (retryImage.getHeight() >> 1)), 20);
                }
            else if (label.equals("Exit"))
                {
                if (exitImage == null)
                    {
                    exitImage = Resources.getImage(30721);
                    }
                g.drawImage(exitImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (exitImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (exitImage.getHeight() >> 1)), 20);
                } 
            else if (label.equals("Menu"))
                {
                g.drawImage(menuImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (menuImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (menuImage.getHeight() >> 1)), 20);
                } 
            else if (label.equals("Next"))
                {
                g.drawImage(nextImage, screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (nextImage.getWidth() >> 1)), screenHeight - barImage.getHeight() + ((barImage.getHeight() >> 1) - (nextImage.getHeight() >> 1)), 20);
                }
            else
                {
                // Unmatched labels are drawn with anchor 24 at screenWidth - 12, matching the left
                // label's 12-pixel inset.
                GameScreen.textRenderer.drawString(g, label, screenWidth - 2 - 10, y, 24);
                }
            g.setClip(0, 0, screenWidth, screenHeight);
            }
        // Recorded after the swap, so these hold the keys actually drawn on each side.
        lastLeftKey = leftKey;
        lastRightKey = rightKey;
        }
    
    public void drawBorderedBox(Graphics g, int x, int y, int w, int h, int variant)
        {
        // Three nested fills, each inset 2 pixels per side, give two 2-pixel rings around a black
        // interior; for w = 20 and h = 10 the black area starts at x + 4 and is 12 by 2.
        g.setColor(1796868);
        g.fillRect(x, y, w, h);
        g.setColor(3532802);
        g.fillRect(x + 2, y + 2, w - 2 * 2, h - 2 * 2);
        g.setColor(0);
        g.fillRect(x + 2 * 2, y + 2 * 2, w - 2 * 2 * 2, h - 2 * 2 * 2);
        }
    
    public void updateBounds(Bounds child)
        {
        // Moves the top-left corner 10 pixels up and left; the +30 width places the right edge 20
        // pixels past the child's, while the +10 height keeps the bottom edge level. Child (50,
        // 40, 20, 10) gives (40, 30, 50, 20).
        bounds.set(child.x - 10, child.y - 10, child.width + 30, child.height + 10);
        }

    public boolean intersects(Bounds a, Bounds b)
        {
        // The comparisons are strict, so rectangles that only share an edge do not intersect: a at
        // x 0 with width 10 and b at x 10 fail 10 > 10.
        return a.x + a.width > b.x && a.x < b.x + b.width && a.y + a.height > b.y && a.y < b.y + b.height;
        }

    public void copyToClip(Bounds c)
        {
        clipRect.set(c.x, c.y, c.width, c.height);
        }

    public Bounds getClipRect()
        {
        // Returns the held object itself, so changes made by the caller alter this state.
        return clipRect;
        }

    public Bounds getBounds()
        {
        return bounds;
        }
    
    public int computeMovingRowPeriod()
        {
        // Only levels 2, 6, 10, 14 and 18 change movingRowPeriod. Every other level returns the
        // value left over from before.
        switch (level)
            {
            case 2:
            case 6:
                movingRowPeriod = 7;
                break;
            case 10:
            case 14:
                movingRowPeriod = 5;
                break;
            case 18:
                movingRowPeriod = 4;
                break;
            default:
                break;
            }
        return movingRowPeriod;
        }
    
    public void setLastRow(int row)
        {
        this.lastRow = row;
        }

    }
