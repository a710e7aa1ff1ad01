/*
 * Main canvas that starts the game in steps and then passes painting and input to a SceneListener.
 * While introPhase is true, each paint calls advanceStartup for the current
 * GameScreen2.loadingStep and draws a loading animation. Step 10 clears introPhase, and after that
 * paint delegates to the scheduler. update polls InputQueue and turns touches into scheduler key
 * codes by hit-testing button rectangles. It also detects a width change and blocks touch until
 * the width matches again. Much state is static and shared with GameScreen2, GameScene and
 * IntroScene.
 */
package unnamed;

import main.GameMIDlet;

public class GameScreen extends GameCanvas {
    /**
     * Set by the constructor to the newest instance.
     */
    public static GameScreen current;
    /**
     * Top Y of each menu row; hitItem tests rows viewWidth wide and viewHeight tall starting at
     * listX.
     */
    public static int[] itemY;
    /**
     * Indexed by the button byte constants below and sized buttonCount; initButtonLayout fills
     * both arrays.
     */
    public static int[] buttonX;
    public static int[] buttonY;
    public static boolean menuTouched;
    public static byte defaultItem;
    public static GlyphTextRenderer textRenderer;
    /**
     * While true, paint shows a white screen with string 8, and the next press clears it and
     * resumes the scheduler.
     */
    public static boolean waitingForTouch;
    public static boolean paused;
    public static Sprite[] menuFont;
    public static Sprite[] textFont;
    public static StringTable stringTable;
    public static TextLayout textLayout;
    public static boolean soundEnabled;
    /**
     * Set while getWidth differs from the stored screen width; it makes the layout-change call to
     * setGameState happen only once per change.
     */
    public static boolean wrongOrientation;
    /**
     * Blocks onPointerPressed hit-testing while the width does not match.
     */
    public static boolean touchBlocked;
    public static byte activeFlag;
    public static SpriteData layer;
    public static byte lastTouchedButton;
    public static boolean buttonTouched;
    public static int pressX;
    public static int pressY;
    /**
     * Reset to 0 after every handled press or release.
     */
    public static int pressed;
    /**
     * Index of the menu row last touched, or defaultItem for the single-row pages.
     */
    public static int lastZoneIndex;
    public static int sleepTime = 0;
    public static int buttonSize = 110;
    public static int buttonOffset = 50;
    public static int buttonMargin = 32;
    public static int listX = 0;
    /**
     * These are read at class load, before the fonts exist; initButtonLayout refreshes them after
     * step 6 has measured menuFontHeight.
     */
    public static int viewWidth = GameScreen2.screenWidth;
    public static int viewHeight = GameScreen2.menuFontHeight;
    public static int buttonCount = 25;
    /**
     * Button indices 0 to 24 into buttonX and buttonY; buttonCount must stay above the largest
     * index.
     */
    public static byte leftSoftButton = 0;
    public static byte rightSoftButton = 1;
    public static byte upButton = 2;
    public static byte downButton = 3;
    public static byte leftButton = 4;
    public static byte rightButton = 5;
    public static byte key1Button = 6;
    public static byte key2Button = 7;
    public static byte key3Button = 8;
    public static byte key4Button = 9;
    public static byte key5Button = 10;
    public static byte key6Button = 11;
    public static byte key7Button = 12;
    public static byte key8Button = 13;
    public static byte key9Button = 14;
    public static byte key0Button = 15;
    public static byte deleteButton = 16;
    public static byte firstSpareButton = 17;
    public static byte secondSpareButton = 18;
    public static byte arrowLeftButton = 19;
    public static byte arrowRightButton = 20;
    public static byte barButton = 21;
    public static byte topLeftButton = 22;
    public static byte topRightButton = 23;
    public static byte bottomCenterButton = 24;
    /**
     * Base box size that hitSlotOffset widens by its margin.
     */
    public static int hitWidth = 50;
    public static int hitHeight = 50;
    public static byte defaultSpacing = 12;
    SpriteData introAnimation;
    public GameScreen2 gameData;
    Settings introSettings;
    public SceneListener scheduler;
    int lastSound;
    private AudioManager sounds;
    public boolean started;
    private boolean drawingSuspended;
    /**
     * Cleared in step 4 and read only when event 1 arrives.
     */
    private boolean interrupted;
    public ScrollingText scrollingText;
    public IntroScene introScene;
    int frameTime;
    byte eventSource;
    int tickCount = 0;
    long lastTime = 0L;
    long startTime = 0L;
    int frameSkip = 5;
    /**
     * True from construction until startup step 10 finishes.
     */
    boolean introPhase;

    public GameScreen(GameMIDlet app) {
        super(app);
        current = this;
        this.introPhase = true;
        paused = false;
        GameScreen2.loadingStep = 0;
        activeFlag = 1;
    }

    // true when (px, py) lies inside the rectangle (x, y, width, height), edges included
    public static boolean isInside(int px, int py, int x, int y, int width, int height) {
        // Edges count on both sides, so a width of 50 at x 0 accepts px from 0 to 50, which is 51
        // columns.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * Plays sound 0 after a resume, only while sound is on and the touch-to-continue screen is not
     * shown, and only when scene 0 is in mode 3 or scene 1 is on page 0.
     */
    private void restartMenuMusic() {
        if(soundEnabled && !waitingForTouch) {
            if(this.scheduler.getCurrentIndex() == 0 && IntroScene.mode == 3) {
                this.playSound((byte)0);
            }

            if(this.scheduler.getCurrentIndex() == 1 && GameScreen3.page == 0) {
                this.playSound((byte)0);
            }
        }
    }

    // places the touch buttons relative to the current screen size
    public static void initButtonLayout() {
        // New arrays start at zero, so indices not set below, the keypad buttons, delete and the
        // two spares, sit at (0, 0).
        buttonX = new int[buttonCount];
        buttonY = new int[buttonCount];
        buttonX[upButton] = 0;
        buttonY[upButton] = 0;
        buttonX[downButton] = 0;
        buttonY[downButton] = 0;
        buttonX[leftSoftButton] = 0;
        // Example on a 240×320 screen: left soft at (0, 288), right soft at (190, 288), left at
        // (50, 210), right at (130, 210), top right at (160, 0) and bottom centre at (120, 290).
        buttonY[leftSoftButton] = GameScreen2.screenHeight - buttonMargin;
        buttonX[rightSoftButton] = GameScreen2.screenWidth - buttonOffset;
        buttonY[rightSoftButton] = GameScreen2.screenHeight - buttonMargin;
        buttonX[leftButton] = hitWidth;
        buttonY[leftButton] = GameScreen2.screenHeight - buttonSize;
        buttonX[rightButton] = GameScreen2.screenWidth - buttonSize;
        buttonY[rightButton] = GameScreen2.screenHeight - buttonSize;
        buttonX[arrowLeftButton] = 0;
        buttonY[arrowLeftButton] = 0;
        buttonX[arrowRightButton] = 0;
        buttonY[arrowRightButton] = 0;
        buttonX[barButton] = 0;
        buttonY[barButton] = 0;
        buttonX[topLeftButton] = 0;
        buttonY[topLeftButton] = 0;
        buttonX[topRightButton] = GameScreen2.screenWidth - 80;
        buttonY[topRightButton] = 0;
        buttonX[bottomCenterButton] = GameScreen2.screenWidth / 2;
        buttonY[bottomCenterButton] = GameScreen2.screenHeight - 30;
        viewWidth = GameScreen2.screenWidth;
        viewHeight = GameScreen2.menuFontHeight;
    }

    private boolean hitItem(int x, int y, int index) {
        // Tests row index against the full view width and one menu-font line of height.
        return isInside(x, y, listX, itemY[index], viewWidth, viewHeight);
    }

    private boolean hitSlot(int x, int y, int index) {
        // Uses GameScene's button positions, not this class's. The box is a third of the screen
        // wide and as tall as the screen minus two HUD panel heights.
        return isInside(x, y, GameScene.buttonX[index], GameScene.buttonY[index], GameScreen2.screenWidth / 3, GameScreen2.screenHeight - GameScene.hudPanelImage.getHeight() - GameScene.hudPanelImage.getHeight());
    }

    private boolean hitSlotOffset(int x, int y, int index, int margin) {
        // The margin grows the box on every side: with margin 90 the 50×50 box becomes 230×230,
        // starting 90 pixels left of and above the button.
        return isInside(x, y, buttonX[index] - margin, buttonY[index] - margin, hitWidth + margin * 2, hitHeight + margin * 2);
    }

    public static void destroy() {
        GameMIDlet.getInstance().quit(false);
    }

    private boolean hitButton(int x, int y, int index) {
        return isInside(x, y, GameScene.buttonX[index], GameScene.buttonY[index], GameScene.hudPanelImage.getWidth(), GameScene.hudPanelImage.getHeight());
    }

    private boolean hitButtonOffset(int x, int y, int index, int margin) {
        // Here the margin only moves the origin up and left; the box stays 90×90.
        return isInside(x, y, buttonX[index] - margin, buttonY[index] - margin, 90, 90);
    }

    private boolean hitBar(int x, int y, int index) {
        return isInside(x, y, buttonX[index], buttonY[index], GameScreen2.screenWidth, GameScene.hudPanelImage.getHeight());
    }

    private boolean hitBlock(int x, int y, int index, int margin) {
        // The margin argument is not used; the box is always 100×100.
        return isInside(x, y, buttonX[index], buttonY[index], 100, 100);
    }

    private boolean hitSmall(int x, int y, int index) {
        return isInside(x, y, buttonX[index], buttonY[index], 30, 30);
    }

    @Override
    public void setState(int event) {
        // Event 0 waits for orientation and stores the clip size as the screen size.
        if(event == 0) {
            this.setOrientationWait(1);
            GameScreen2.screenWidth = (short)this.getClipWidth();
            GameScreen2.screenHeight = (short)this.getClipHeight();
        } else if(event == 1) {
            // Stops every channel with -1 and turns audio off; event 5 turns it back on.
            if(this.sounds != null) {
                this.sounds.stop(-1);
                this.sounds.setEnabled(false);
            }

            // The scheduler keeps running during event 1 when background running is allowed, and
            // during startup, when it may not exist yet.
            if(!this.introPhase && !GameScreen2.runInBackground) {
                this.scheduler.suspend();
            }

            if(this.interrupted && !this.introPhase && GameScreen2.runInBackground && this.scheduler.getCurrentIndex() == 2) {
                waitingForTouch = false;
            }

            // A pause during startup only sets the flag.
            if(this.introPhase) {
                paused = true;
            }
        } else if(event == 2) {
            this.resetTimer();
            // Screen 21 and a pending touch-to-continue screen keep the scheduler stopped until a
            // touch resumes it.
            if(!waitingForTouch && !this.introPhase && GameScreen2.phase != 21) {
                this.scheduler.resume();
            }
        } else if(event == 5 && this.sounds != null) {
            this.sounds.setEnabled(true);
        }

        // Every event reaches the superclass, after the local handling.
        super.setState(event);
    }

    @Override
    public void update() {
        // A width different from the stored screenWidth is taken as a layout change: the first
        // mismatch calls setGameState(1), and the first match afterwards calls setGameState(2) and
        // resets keys.
        int width = this.getWidth();
        if(GameScreen2.screenWidth != width) {
            if(!wrongOrientation) {
                touchBlocked = true;
                this.setGameState(1);
            }

            wrongOrientation = true;
            touchBlocked = true;
        } else {
            if(wrongOrientation) {
                this.setGameState(2);
                this.resetKeys();
            }

            wrongOrientation = false;
            touchBlocked = false;
        }

        // Input is handled only after startup and while the width matches; phase 21 drops held
        // keys.
        if(this.started && GameScreen2.screenWidth == width) {
            if(GameScreen2.phase != 21) {
                this.swapBuffers();
                if(this.wasKeyPressed((byte)15)) {
                    this.scheduler.pressKey(15);
                }

                // One queued event is taken per update; only types 1 and 3 are acted on, and other
                // types are consumed without effect.
                if(InputQueue.poll()) {
                    this.eventSource = InputQueue.getEventSource();
                    switch(InputQueue.getEventType()) {
                    case 1:
                        pressX = InputQueue.getEventX();
                        pressY = InputQueue.getEventY();
                        this.onPointerPressed(pressX, pressY);
                        pressed = 0;
                        break;
                    case 3:
                        pressX = InputQueue.getEventX();
                        pressY = InputQueue.getEventY();
                        this.onPointerReleased(pressX, pressY);
                        pressed = 0;
                        break;
                    default:
                        break;
                    }
                }
            } else {
                this.resetKeys();
            }
        }
    }

    // performs one loading step per call, selected by GameScreen2.loadingStep
    public void advanceStartup() {
        // Screen size and centre are refreshed on every step, for example a width of 240 gives
        // centreX 120.
        GameScreen2.screenWidth = (short)this.getClipWidth();
        GameScreen2.screenHeight = (short)this.getClipHeight();
        GameScreen2.centerX = (short)(GameScreen2.screenWidth >> 1);
        GameScreen2.centerY = (short)(GameScreen2.screenHeight >> 1);
        // Steps 0 to 3 do nothing here; they only show animation frames. Each later step needs an
        // earlier one: 6 needs the fonts from 5, 7 and 9 need the objects made in 4, and 9 uses
        // the settings from 8.
        if(GameScreen2.loadingStep == 4) {
            this.interrupted = false;
            waitingForTouch = false;
            this.gameData = new GameScreen2();
            this.scheduler = new SceneListener();
            // The GameScreen2 object is attached under id 5 before any scene is added.
            this.scheduler.attach(5, this.gameData);
        }

        if(GameScreen2.loadingStep == 5) {
            textFont = Resources.loadSprites(7168);
            menuFont = Resources.loadSprites(6144);
        }

        if(GameScreen2.loadingStep == 6) {
            textRenderer = new GlyphTextRenderer();
            // Both fonts are measured by switching glyph tables, so menuFont is left as the active
            // table. initButtonLayout then sees the new menuFontHeight.
            textRenderer.setGlyphTable(textFont);
            GameScreen2.textFontHeight = (byte)textRenderer.getHeight();
            textRenderer.setGlyphTable(menuFont);
            GameScreen2.menuFontHeight = (byte)textRenderer.getHeight();
            InputQueue.setEnabled(true);
            InputQueue.negate(false);
            initButtonLayout();
        }

        if(GameScreen2.loadingStep == 7) {
            textLayout = new TextLayout(this);
            this.gameData.init();
            this.scrollingText = new ScrollingText(this);
            GameScreen2.highScores.load();
        }

        if(GameScreen2.loadingStep == 8) {
            this.loadSounds();
            this.introSettings = new Settings();
            // These settings are attached to scene 0 in step 9.
            this.introSettings.skipIntro = true;
            this.introSettings.fullscreen = true;
            this.introSettings.delay = 70L;
        }

        if(GameScreen2.loadingStep == 9) {
            this.introScene = new IntroScene();
            // Scene ids 0, 1 and 2 are the indices that getCurrentIndex, switchScene and
            // GameScreen2.sceneIndex compare against.
            this.scheduler.addScene(0, this.introScene, this.introSettings);
            this.scheduler.addScene(1, new GameScreen3(), null);
            this.scheduler.addScene(2, new GameScene(), null);
        }

        if(GameScreen2.loadingStep == 10) {
            this.scheduler.switchScene(0, true);
            GameScreen2.sceneIndex = 0;
            // Clearing introPhase here ends the startup path: paint resets loadingStep and frees
            // the loading animation on this same call.
            this.drawingSuspended = false;
            this.started = true;
            this.introPhase = false;
        }
    }

    /**
     * Opens the page named by the MIDlet's More-Games-URL attribute; runs on its own thread.
     */
    public void openMoreGames(GameMIDlet midlet) {
        this.openUrl(midlet.getAttribute("More-Games-URL"));
    }

    public void releaseAnimation() {
        if(this.introAnimation != null) {
            this.introAnimation.release();
            // Set to null so that paint's null check would load it again.
            this.introAnimation = null;
        }
    }

    public void loadSounds() {
        if(this.sounds == null) {
            // Created once; later calls reuse the same manager.
            this.sounds = new DeviceAudioManager(this, 5);
        }

        // Each slot loads only if it is not already loaded, so repeated calls load nothing new.
        if(!this.sounds.isLoaded(0)) {
            this.sounds.load(0, 9216, 1, 1);
        }

        if(!this.sounds.isLoaded(1)) {
            this.sounds.load(1, 11264, 1, 1);
        }

        if(!this.sounds.isLoaded(2)) {
            this.sounds.load(2, 8192, 1, 1);
        }

        if(!this.sounds.isLoaded(3)) {
            this.sounds.load(3, 10240, 1, 1);
        }

        if(!this.sounds.isLoaded(4)) {
            this.sounds.load(4, 13312, 1, 1);
        }

        if(!this.sounds.isLoaded(1)) {
            this.sounds.load(1, 11264, 1, 1);
        }

        // Runs after every call, including one that loaded nothing.
        Resources.clearCache();
    }

    public void stopSounds() {
        if(this.sounds != null) {
            this.sounds.stop(-1);
            this.sounds.setEnabled(false);
        }
    }

    public void playSound(byte sound) {
        if(soundEnabled) {
            // Sounds are loaded lazily the first time one is played.
            if(this.sounds == null) {
                this.loadSounds();
            }

            // A request made while isPlaying(0) is true is dropped, not queued, and lastSound
            // keeps its previous value.
            if(!this.sounds.isPlaying(0)) {
                this.sounds.setEnabled(true);
                this.sounds.play(0, sound);
                this.lastSound = sound;
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        if(!this.introPhase) {
            if(waitingForTouch) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                textRenderer.setGlyphTable(textFont);
                // The vertical position comes from operator precedence: (screenHeight -
                // menuFontHeight) >> 1, which centres the text.
                textRenderer.drawString(g, stringTable.getString(8), GameScreen2.screenWidth >> 1, GameScreen2.screenHeight - GameScreen2.menuFontHeight >> 1, 17);
            } else if(this.started && !this.drawingSuspended) {
                this.scheduler.paint(g);
                // Example: a 50 ms frame sleeps 30 ms. A frame time of 0, or of 80 ms or more,
                // causes no sleep.
                this.frameTime = GameScreen2.frameTimer.elapsed();
                // keep each frame at least 80 ms long
                if(this.frameTime > 0 && this.frameTime < 80) {
                    sleepTime = 80 - this.frameTime;

                    try {
                        // An interrupted sleep only shortens the frame.
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // The step runs before loadingStep changes. The first paint runs step 0, creates the
            // animation and sets the step back to 0. Later paints run the current step and then
            // increment it, so step 0 runs twice.
            this.advanceStartup();
            if(this.introAnimation == null) {
                this.introAnimation = new SpriteData();
                this.introAnimation.loadFrame(2049);
                this.introAnimation.readData(2048);
                GameScreen2.loadingStep = 0;
            } else {
                ++GameScreen2.loadingStep;
            }

            if(GameScreen2.viewport == null) {
                GameScreen2.viewport = new RegionRenderer(this.getWidth(), this.getHeight());
            }

            // Once loadingStep passes the frame count, the last frame is held.
            if(GameScreen2.loadingStep < this.introAnimation.animations[0].frameCount) {
                this.introAnimation.drawAnimation(g, GameScreen2.viewport, false, 0, GameScreen2.loadingStep, GameScreen2.screenWidth - this.introAnimation.getAnimationHeight(0) >> 1, GameScreen2.screenHeight - this.introAnimation.getAnimationWidth(0) >> 1, 1);
            } else {
                this.introAnimation.drawAnimation(g, GameScreen2.viewport, false, 0, this.introAnimation.animations[0].frameCount - 1, GameScreen2.screenWidth - this.introAnimation.getAnimationHeight(0) >> 1, GameScreen2.screenHeight - this.introAnimation.getAnimationWidth(0) >> 1, 1);
            }

            // introPhase is false only after step 10 has just run.
            if(!this.introPhase) {
                GameScreen2.loadingStep = 0;
                this.releaseAnimation();
            }
        }
    }

    public void onPointerPressed(int x, int y) {
        // Checks run in order and the first match returns, so an earlier zone wins where boxes
        // overlap.
        if(!this.introPhase && !waitingForTouch && !touchBlocked) {
            // In mode 3 any touch sends key 21 and moves the intro to mode 10, so only one touch
            // is consumed this way.
            if(IntroScene.mode == 3) {
                this.scheduler.pressKey(21);
                IntroScene.mode = 10;
                return;
            }

            // Soft buttons respond only when GameScreen2 holds a key for that side, meaning the
            // stored value is not -1.
            if(GameScreen2.lastLeftKey != -1 && this.hitSlotOffset(x, y, leftSoftButton, 0)) {
                this.scheduler.pressKey(27);
                return;
            }

            if(GameScreen2.lastRightKey != -1 && this.hitSlotOffset(x, y, rightSoftButton, 0)) {
                this.scheduler.pressKey(29);
                return;
            }

            if(GameScreen2.sceneIndex == 1) {
                // On these menu pages row 0 acts as the confirm key 27 and records defaultItem.
                if(GameScreen2.drawnMenuPage == 0 || GameScreen2.drawnMenuPage == 5 || GameScreen2.drawnMenuPage == 8 || GameScreen2.drawnMenuPage == 1 || GameScreen2.drawnMenuPage == 10) {
                    if(this.hitItem(x, y, 0)) {
                        lastZoneIndex = defaultItem;
                        this.scheduler.pressKey(27);
                        return;
                    }

                    // The offset is half the menu-font height, which shifts the fixed 90×90 box up
                    // and left.
                    if(this.hitButtonOffset(x, y, leftButton, GameScreen2.menuFontHeight >> 1)) {
                        this.scheduler.pressKey(2);
                        return;
                    }

                    if(this.hitButtonOffset(x, y, rightButton, GameScreen2.menuFontHeight >> 1)) {
                        this.scheduler.pressKey(5);
                        return;
                    }
                }

                if(GameScreen2.drawnMenuPage == 2 || GameScreen2.drawnMenuPage == 3) {
                    if(this.hitBlock(x, y, topLeftButton, 0)) {
                        this.scheduler.pressKey(10);
                        return;
                    }

                    if(this.hitBlock(x, y, topRightButton, 0)) {
                        this.scheduler.pressKey(3);
                        return;
                    }

                    // Up and down use margin 90, which gives a 230×230 box around each button.
                    if(this.hitSlotOffset(x, y, upButton, 90)) {
                        this.scheduler.pressKey(1);
                        return;
                    }

                    if(this.hitSlotOffset(x, y, downButton, 90)) {
                        this.scheduler.pressKey(6);
                        return;
                    }
                }

                if(GameScreen2.drawnMenuPage == 6) {
                    if(this.hitSlotOffset(x, y, arrowLeftButton, 10)) {
                        this.scheduler.pressKey(2);
                        return;
                    }

                    if(this.hitSlotOffset(x, y, arrowRightButton, 10)) {
                        this.scheduler.pressKey(5);
                        return;
                    }
                }
            }

            if(GameScreen2.sceneIndex == 2) {
                if(GameScreen2.phase == 4) {
                    // In phase 4 the small bottom-centre box is tested before HUD button 5, the
                    // bar and slots 2 to 4.
                    if(this.hitSmall(x, y, bottomCenterButton)) {
                        this.scheduler.pressKey(17);
                        return;
                    }

                    if(this.hitButton(x, y, 5)) {
                        this.scheduler.pressKey(27);
                        // GameScene.select and menuTouched mark the HUD item as held until the
                        // release clears the flag.
                        GameScene.select(5);
                        menuTouched = true;
                        return;
                    }

                    if(this.hitBar(x, y, barButton)) {
                        this.scheduler.pressKey(19);
                        return;
                    }

                    if(this.hitSlot(x, y, 2)) {
                        this.scheduler.pressKey(2);
                        GameScene.select(2);
                        menuTouched = true;
                        return;
                    }

                    if(this.hitSlot(x, y, 3)) {
                        this.scheduler.pressKey(5);
                        GameScene.select(3);
                        menuTouched = true;
                        return;
                    }

                    if(this.hitSlot(x, y, 4)) {
                        this.scheduler.pressKey(21);
                        GameScene.select(4);
                        menuTouched = true;
                        return;
                    }
                }

                // This branch runs only when menuLevel is not 3, so the menuLevel == 3 check
                // inside it can never be true.
                if(GameScreen2.phase == 2 && GameScene.menuLevel != 3) {
                    for(int index = 0; index < itemY.length; ++index) {
                        if(this.hitItem(x, y, index)) {
                            lastZoneIndex = index;
                            this.scheduler.pressKey(27);
                            return;
                        }
                    }

                    if(GameScene.menuLevel == 3 && this.hitSlotOffset(x, y, leftSoftButton, 0)) {
                        this.scheduler.pressKey(27);
                        return;
                    }

                    if(GameScene.menuLevel == 2) {
                        if(this.hitSlotOffset(x, y, upButton, 90)) {
                            this.scheduler.pressKey(1);
                            return;
                        }

                        if(this.hitSlotOffset(x, y, downButton, 90)) {
                            this.scheduler.pressKey(6);
                            return;
                        }
                    }
                }
            }

            // The keypad checks have no early return, so every box that contains the touch sends
            // its key. lastTouchedButton ends as the last match in checking order.
            if(GameScreen2.phase == 18) {
                if(this.hitSlotOffset(x, y, key0Button, 0)) {
                    this.scheduler.pressKey(16);
                    lastTouchedButton = key0Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key1Button, 0)) {
                    this.scheduler.pressKey(17);
                    lastTouchedButton = key1Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key2Button, 0)) {
                    this.scheduler.pressKey(18);
                    lastTouchedButton = key2Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key3Button, 0)) {
                    this.scheduler.pressKey(19);
                    lastTouchedButton = key3Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key4Button, 0)) {
                    this.scheduler.pressKey(20);
                    lastTouchedButton = key4Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key5Button, 0)) {
                    this.scheduler.pressKey(21);
                    lastTouchedButton = key5Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key6Button, 0)) {
                    this.scheduler.pressKey(22);
                    lastTouchedButton = key6Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key7Button, 0)) {
                    this.scheduler.pressKey(23);
                    lastTouchedButton = key7Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key8Button, 0)) {
                    this.scheduler.pressKey(24);
                    lastTouchedButton = key8Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, key9Button, 0)) {
                    this.scheduler.pressKey(25);
                    lastTouchedButton = key9Button;
                    buttonTouched = true;
                }

                if(this.hitSlotOffset(x, y, deleteButton, 0)) {
                    this.scheduler.pressKey(3);
                    lastTouchedButton = deleteButton;
                    buttonTouched = true;
                }
            }
        }

        // A touch also leaves the touch-to-continue screen, even if touch is blocked or loading is
        // still running.
        if(waitingForTouch) {
            // The scheduler resumes before the music restart check.
            waitingForTouch = false;
            this.scheduler.resume();
            this.restartMenuMusic();
        }
    }

    /**
     * Release events do not check introPhase, waitingForTouch or touchBlocked.
     */
    public void onPointerReleased(int x, int y) {
        // Cleared on every release, wherever it lands.
        menuTouched = false;
        buttonTouched = false;
        int key;
        if(this.hitSlotOffset(x, y, leftSoftButton, 0)) {
            // With swapSoftKeys the left soft button releases 29 and the right releases 27.
            if(GameMIDlet.swapSoftKeys) {
                key = 29;
            } else {
                key = 27;
            }

            this.scheduler.releaseKey(key);
        } else {
            // A miss on the left soft button leaves key at 0; a hit on the right soft button then
            // overwrites it.
            key = 0;
        }

        if(this.hitSlotOffset(x, y, rightSoftButton, 0)) {
            if(GameMIDlet.swapSoftKeys) {
                key = 27;
            } else {
                key = 29;
            }

            this.scheduler.releaseKey(key);
        }

        if(GameScreen2.sceneIndex == 1) {
            // In scene 1 key is released a second time. For example, a left soft hit without swap
            // releases 27 twice, and a touch on neither soft button releases 0.
            this.scheduler.releaseKey(key);
        }

        if(GameScreen2.sceneIndex == 2 && GameScreen2.phase == 4) {
            // Slots 0 to 3 release keys 1, 6, 2 and 5; the first slot that matches wins.
            if(this.hitSlot(x, y, 0)) {
                this.scheduler.releaseKey(1);
            } else if(this.hitSlot(x, y, 1)) {
                this.scheduler.releaseKey(6);
            } else if(this.hitSlot(x, y, 2)) {
                this.scheduler.releaseKey(2);
            } else if(this.hitSlot(x, y, 3)) {
                this.scheduler.releaseKey(5);
            }
        }
    }
}
