/*
 * Runs the gameplay scene of a platform-hopping game. On each render it either shows the loading
 * screen, which loads resources in numbered steps, or updates the player, obstacles and power-up
 * timers and then draws the screen chosen by the shared phase number in GameScreen2. The player
 * hops between rows of platforms held in platforms; inactive rows are laid out again one rowSpan
 * beyond the last laid row, and falling obstacles come from a pool that returns lane ids through
 * laneIndices. The player's anchor is player.offset, and bounds and hitbox are rebuilt from the
 * current animation state and frame, so kind changes follow the order saveFrameSize, kind switch,
 * alignPlayerToGround. Keys go through onKeyPressed to the menu handler in phase 2 or to
 * handleKeyPress, which moves between cutscene, level clear, fall, high-score and title phases,
 * while resetLevel rebuilds tracks, player, background, obstacles and meter in dependency order.
 */
package unnamed;

import java.util.Random;

import main.GameMIDlet;

/**
 * Overrides the Scene hooks render, load, unload, onKeyPressed and handleKey. handleKey has an
 * empty body, so key handling in this class starts from onKeyPressed.
 */
public class GameScene extends Scene {
    /** HUD panel image drawn in the top left corner. */
    public static GameImage hudPanelImage;
    /** Menu view for the scene menus. */
    public static MenuView menuView;
    /** Index of the current menu level. */
    public static int menuLevel;
    /**
     * Set to 0 whenever the scene is loaded fresh rather than resumed.
     */
    public static int menuPage;
    /** State queued by {@link #setPendingState(int)}. */
    public static int pendingState;
    /**
     * Delay value that setPendingState sets to 4 together with pendingState.
     */
    public static int pendingTimer;
    /**
     * Loaded once during loading step 5 of phase 4. The null check there stops a reload, and
     * releaseResources(4) sets the field to null so the next loading pass builds it again.
     */
    public static Sprite[] introSprites;
    /** Copies of the intro sprites made with frame 255. */
    public static Sprite[] introSpritesFaded;
    public static Random rng = new Random();
    /** Random source used by {@link #randomInt(int, int)}. */
    public static FastRandom random = new FastRandom();
    /** Button cell X coordinates. */
    public static int[] buttonX = new int[6];
    /** Button cell Y coordinates. */
    public static int[] buttonY = new int[6];
    public static int spawnDelay = 10;
    public static int buttonHeight = 50;
    public static int selectedCell;
    /** Top cap of the level progress meter. */
    GameImage meterTopImage;
    /** Repeating tile of the level progress meter. */
    GameImage meterTileImage;
    /** Bottom cap of the level progress meter. */
    GameImage meterBottomImage;
    /** HUD image beside the panel image, under the lives and coin counters. */
    GameImage counterPanelImage;
    /** Animation shown while the power meter is full. */
    SpriteData bannerSprite;
    /**
     * Frame state for bannerSprite. drawHud turns it on when the power meter reaches exactly
     * fullPower and off once the meter is at or below emptyPower.
     */
    PlayerSnapshot bannerState;
    /** Current width of the health bar. */
    int healthBarFill;
    /** Track rows holding the platforms. */
    Enemy[][] platforms;
    /** Next slot index to assign when configuring platforms. */
    short slotIndex;
    /** First track row scanned by the update loops. */
    short startRow;
    /** Y position used while configuring a track row. */
    short layoutOffset;
    /**
     * The player sprite. offset holds its anchor position and size. bounds, hitbox and frameHitbox
     * are rebuilt from the current state, frame and mirrored flag through frameSprite.getPosition
     * with bodyLayer or hitLayer. createPlayer replaces it on every resetLevel and takes over the
     * old object's kind.
     */
    EffectSprite player;
    /** Row the player is placed on after a fall. */
    int targetRow;
    /** Row the player starts on. */
    int initialRow;
    /** Frame counter used while the player falls. */
    int failTimer;
    /**
     * Holds the menu level that was current before the latest enterMenuLevel call.
     */
    int previousMenuLevel;
    /**
     * Cleared when the phase 25 prompt is confirmed with key 27.
     */
    public boolean resultPending;
    /**
     * Obstacle pool of obstacleCount entries, rebuilt by resetLevel. An entry can be inactive,
     * active in state 0 (moving and able to hit the player), or in state 2 right after a hit.
     * reset returns it to the pool, and spawnObstacles activates every inactive entry again.
     */
    KeyState[] obstacles;
    /** Lanes still free for falling obstacles. */
    GrowableByteArray laneIndices;
    /** Size of one obstacle lane. */
    Bounds laneBounds;
    /**
     * Pool size chosen in resetLevel by level band: obstacleCountLow for levels 0 to 7,
     * obstacleCountMid for 8 to 15, obstacleCountHigh for 16 to 20. Any other level keeps the
     * previous count.
     */
    int obstacleCount;
    /**
     * Frame width of each obstacle type, indexed by type. It is a third of the image width because
     * each image holds three frames side by side.
     */
    public int[] obstacleWidths;
    public int[] obstacleHeights;
    /**
     * Strip images for obstacle types 0 to 3, in that order. drawObstacles shows one frame at a
     * time through a clip one frame wide.
     */
    GameImage obstacleImage0;
    GameImage obstacleImage1;
    GameImage obstacleImage2;
    GameImage obstacleImage3;
    /** Explosion animation state. */
    PlayerSnapshot explosionState;
    /** Animation shown on the level clear screen. */
    SpriteData resultHeaderSprite;
    /**
     * Frame counter of the header animation on the level clear screen. drawResultScreen loops it.
     */
    PlayerSnapshot resultHeaderState;
    /** Second animation shown on the level clear screen. */
    SpriteData scoreSprite;
    /**
     * Frame counter of the score animation. drawResultScreen stops it at the last frame and then
     * draws the stats panel.
     */
    PlayerSnapshot scoreState;
    /** Tick counter that drains the power meter. */
    int drainTick;
    /** Row of the platform the player last landed on. */
    public int hitRow;
    /** Column of the platform the player last landed on. */
    public int hitCol;
    /**
     * Cutscene images set by loadCutsceneImages. Each cutscene index fills only the images it
     * draws, and clearCutsceneImages sets them all to null.
     */
    GameImage cutsceneLeftImage;
    GameImage cutsceneRightImage;
    GameImage cutsceneCenterImage;
    GameImage cutsceneTopLeftImage;
    GameImage cutsceneTopRightImage;
    /**
     * Only its null check is read: while it is set, drawResultScreen computes resultHeaderBottom
     * from the score animation's height.
     */
    SpriteData bonusSprite;
    GameImage shadowImage;
    /** Background image of the cutscene screen. */
    GameImage cutsceneBackImage;
    /**
     * Reset to 0 when cutscene 0 or 1 is loaded.
     */
    int cutsceneOffset;
    /**
     * Counts jumps started. initTracks sets it to 2, and handleGameKey wraps it to 0 once it
     * reaches platformRows.
     */
    int rowCounter;
    /** Set when the power-up switched the player from kind 2 to kind 5. */
    boolean poweredFromKind2;
    /** Last track row that was laid out. */
    int currentRow;
    /** Pickup that rides on the platforms. */
    Missile pickup;
    /** Transform effect sprite data. */
    SpriteData transformSprite;
    /** Transform effect state. */
    PlayerSnapshot transformState;
    /** Scrolling background of the level. */
    Scroller bgLayer;
    /**
     * Checked on the phase 28 confirm key; nothing happens there unless it is set.
     */
    public boolean bonusPending;
    /**
     * Chooses the phase 28 branch: set goes to the title phase 30, clear restarts loading through
     * phase 31.
     */
    public boolean bonusRetry;
    /**
     * Health and lives part of the level score: healthBarFill plus 100 per life on a clear, and 0
     * on a failure.
     */
    public int distanceScore;
    /**
     * Coin part of the level score: 100 per coin collected this level plus engine.bonusScore.
     */
    public int coinScore;
    /**
     * Set to 1000 by awardLevelScore and to 0 by awardFailScore. Shown as the first line of the
     * stats panel.
     */
    public int levelScore;
    /**
     * Title screen images for phase 30. loadSceneResources loads them for phase 30 and
     * releaseResources(30) clears them.
     */
    GameImage titleLowerImage;
    GameImage titleUpperImage;
    GameImage titleCenterImage;
    /** Explosion animation sprite data. */
    SpriteData explosionSprite;
    /** Y coordinate of the player's bottom edge while falling. */
    public int playerBottom;
    /** Progress percentage of the loading screen. */
    int loadingProgress;
    /**
     * drawHud sets it to the HUD panel width on every frame.
     */
    int barOffset;
    /** Height of the level progress meter. */
    int meterHeight;
    int[] scratch = new int[5];
    /** Tick counter for obstacle animations. */
    int animTick = 0;
    /** Meter step added per row climbed. */
    public int meterStep = 0;
    /**
     * Grows by rowSpan for each sideways hop. resetLevel and the phase 28 continue branch set it
     * back to 0.
     */
    public int travelDistance = 0;
    int hudPanelX = 0;
    int hudPanelY = 0;
    int counterPanelY = 0;
    int counterPanelOverflow = 0;
    int hudWidth = 0;
    /**
     * Clamped to zero or more whenever a level or failure score is awarded.
     */
    public int pendingScore = 0;
    int extraCounter = 0;
    /**
     * Cleared before each gameplay key and by resetLevel and resetAfterFall. The transform key is
     * refused while any of the four is set.
     */
    boolean jumpQueued = false;
    boolean slideQueued = false;
    boolean chargeQueued = false;
    boolean fireQueued = false;
    /**
     * Hop and jump flags. A new jump starts only when all three are clear, so at most one is set.
     * advancePlayerAnimation clears the flag when the jump animation ends.
     */
    boolean rightHopActive = false;
    boolean leftHopActive = false;
    boolean straightJumpActive = false;
    /** True while the player stands on a platform. */
    boolean onTrack = false;
    int hitCounter = 0;
    /**
     * renderFrame counts this down by one per frame while the player is not in state 8. It then
     * holds at 0.
     */
    public int recoveryTimer = 0;
    /** Current fill of the level progress meter. */
    public int meterFill = 0;
    /** Track row the pickup is attached to. */
    public int pickupRow = 0;
    /** Column within the pickup's track row. */
    public int pickupCol = 0;
    /**
     * Y of the header animation on the result screen. drawResultScreen sets it to 0 on every
     * frame.
     */
    int resultHeaderY = 0;
    int resultHeaderBottom = 0;
    /**
     * Set to 15 on every result screen frame.
     */
    int resultHeaderHold = 15;
    /** True after a failed attempt has been scored. */
    public boolean scoreSaved = false;
    int unusedTimer = 0;
    /** Frame index of the loading animation. */
    int loadingAnimFrame = 0;
    int titleBlink = 0;
    int unusedIndex = 0;
    /**
     * Shared engine data, taken from getDefaultData and cast when the field is initialized. It
     * holds damage, powerMeter, bonusScore, movingRowCounter and the drawing and intersection
     * helpers this class calls.
     */
    GameScreen2 engine = (GameScreen2) getDefaultData();
    /**
     * Screen object captured in the constructor and used for sounds and for the scrolling text of
     * cutscenes and menus.
     */
    GameScreen gameScreen;
    Bounds spareBounds;
    /** Distance between two track rows. */
    public int rowSpan;
    /**
     * Set to 0 when the scene is constructed.
     */
    public int spawnCounter;
    /**
     * Counts title frames up to 10 in phase 30, but only once unlockedCharacters is 2.
     */
    public int titleFrames;

    public GameScene() {
        // Field initializers such as engine and spareBounds run before this body, so engine can
        // already be used below.
        settings.skipIntro = true;
        gameScreen = GameScreen.current;
        spareBounds = new Bounds();
        rowSpan = GameConstants.rowSpan;
        // onCreate is an empty hook in this class.
        onCreate();
        spawnCounter = 0;
        engine.bonusScore = 0;
        // With both flags cleared, the first resetLevel in mode 1 or 2 picks a random climbing
        // direction and stores it in savedDirection.
        GameScreen2.keepDirection = false;
        GameScreen2.chooseDirection = false;
        titleFrames = 0;
    }

    /** Records the touch cell pressed last. */
    public static void select(int cell) {
        selectedCell = cell;
    }

    /**
     * The Graphics argument is not read. renderFrame calls this every frame so the button cells
     * follow the current screen and HUD panel size.
     */
    public static void updateButtonBounds(Graphics g) {
        initButtonBounds();
    }

    /** Queues a pending state change after a delay. */
    public static void setPendingState(int state) {
        pendingState = state;
        pendingTimer = 4;
    }

    /** Returns a random integer in the inclusive range. */
    public static int randomInt(int min, int max) {
        // span is max - min + 1, the number of values in the range. When that is zero (max = min -
        // 1), 1 is used so the modulus never divides by zero. For example, randomInt(2, 5) gives
        // span 4.
        int span = (max + 1 - min == 0) ? Math.abs(max + 1 - min + 1) : Math.abs(max + 1 - min);
        // The absolute value is taken after the modulus, so a negative nextInt still gives 0 to
        // span - 1. With span 4, a draw of -7 gives |−3| = 3 and the result 5.
        return Math.abs(random.nextInt() % span) + min;
    }

    /** Initializes the button cell coordinates. */
    public static void initButtonBounds() {
        // Only cells 2 to 5 are set; cells 0 and 1 keep their initial 0. Cells 2, 4 and 3 sit just
        // below the HUD panel at x 0, one third and two thirds of the screen width. Cell 5 is at
        // the left edge, one panel height above the bottom. hudPanelImage must be loaded, because
        // its height is read.
        buttonX[2] = 0;
        buttonY[2] = hudPanelImage.getHeight();
        buttonX[3] = GameScreen2.screenWidth - GameScreen2.screenWidth / 3;
        buttonY[3] = hudPanelImage.getHeight();
        buttonX[4] = GameScreen2.screenWidth / 3;
        buttonY[4] = hudPanelImage.getHeight();
        buttonX[5] = 0;
        buttonY[5] = GameScreen2.screenHeight - hudPanelImage.getHeight();
    }

    /** Checks obstacles against the player's hitbox and applies the hits. */
    public void updateObstacles(Graphics g) {
        // Each obstacle hit adds obstacleDamage for kinds 1, 2, 3 and 5, returns the lane id
        // that types 1 and 3 took and immediately respawns idle obstacles.
        for (int i = obstacles.length - 1; i >= 0; i--) {
            // Only active obstacles in state 0 can hit the player.
            if (obstacles[i].active && obstacles[i].state == 0) {
                // In auto-scroll levels the hitbox is moved by autoScrollStep - 2 toward the scroll
                // direction before the test.
                if (GameScreen2.levelType == 2) {
                    switch (GameScreen2.climbDirection) {
                        case 0:
                            player.hitbox.y += GameConstants.autoScrollStep - 2;
                            break;
                        case 1:
                            player.hitbox.y -= GameConstants.autoScrollStep - 2;
                            break;
                        default:
                            break;
                    }
                }
                // The test uses the player's hitbox, which syncHitbox, updatePlayerPhysics and the
                // resize helpers keep aligned with the current frame.
                if (engine.intersects(player.hitbox, obstacles[i].bounds)) {
                    // A hit obstacle is stopped, marked state 2 and deactivated, and the explosion
                    // starts, drawn at the player's offset by drawExplosion.
                    obstacles[i].state = 2;
                    obstacles[i].speedX = 0;
                    obstacles[i].speedY = 0;
                    obstacles[i].active = false;
                    explosionState.active = true;
                    // Kinds 4 and 6, which powerUpPlayer produces, take no obstacle damage. The
                    // four listed kinds add obstacleDamage and flag the player as hurt.
                    if (player.kind == 3 || player.kind == 5 || player.kind == 2 || player.kind == 1) {
                        engine.damage = engine.damage + GameConstants.obstacleDamage;
                        GameScreen2.playerHurt = true;
                    }
                    if (obstacles[i].type == 1 || obstacles[i].type == 3) {
                        // Obstacle types 1 and 3 return their lane id so spawnObstacles can hand
                        // it out again. Types 0 and 2 use fixed lane values and never take one
                        // from the list.
                        laneIndices.add(obstacles[i].lane);
                    }
                    obstacles[i].reset();
                    // spawnObstacles fills every inactive slot, so the obstacle just reset comes
                    // back at once if a lane id is still free.
                    spawnObstacles();
                }
            }
        }
    }

    /** Draws the health and power bars and the HUD counters. */
    void drawHud(Graphics g) {
        // Every HUD measurement is recomputed on each frame, so images of a different size take
        // effect immediately.
        barOffset = 0;
        Bounds bar = new Bounds();
        // hudWidth is the combined width of the HUD panel and the counter panel. The counter
        // numbers are placed counterInset pixels left of its right end.
        hudWidth = hudPanelImage.getWidth() + counterPanelImage.getWidth();
        int barLeft = GameConstants.healthBarX;
        int barTop = GameConstants.healthBarY;
        int barWidth = GameConstants.healthBarWidth;
        int barHeight = GameConstants.healthBarHeight;
        // The health bar shrinks with damage. For example, with a bar width of 100, a maxHealth
        // of 50 and 10 damage, 100 * 40 / 50 = 80.
        healthBarFill = barWidth * (GameConstants.maxHealth - engine.damage) / GameConstants.maxHealth;
        // healthBarFill is also read outside the HUD: handleGameKey requires more than
        // minTransformHealth, awardLevelScore adds it to distanceScore, and resetAfterFall tests
        // it for zero or less.
        g.setColor(16711680);
        // The fill is inset one pixel from the bar's left and top, and its height is two pixels
        // less, so it sits inside the bar frame.
        g.fillRect(barLeft + 1, barTop + 1, healthBarFill, barHeight - 2);
        // The red power fill is drawn only at emptyPower or above. For example, with powerBarWidth
        // 60 and fullPower 100, a meter of 50 draws a fill 60 * 50 / 100 = 30 pixels wide.
        if (engine.powerMeter >= GameConstants.emptyPower) {
            // The power bar width is proportional to the meter: a full meter (fullPower) gives
            // powerBarWidth.
            bar.set(GameConstants.powerBarX, GameConstants.powerBarY, (GameConstants.powerBarWidth * engine.powerMeter) / GameConstants.fullPower, GameConstants.powerBarHeight);
            g.setColor(16711680);
            g.fillRect(bar.x, bar.y, bar.width, bar.height);
        } else {
            // Keeps the power meter from going below emptyPower.
            engine.powerMeter = GameConstants.emptyPower;
        }
        g.setColor(2925278);
        g.fillRect(bar.x, bar.y, bar.width, bar.height);
        // When both panels together are wider than the screen, the counter panel moves left by the
        // overflow. For example, a 100-pixel panel and a 160-pixel counter on a 240-pixel screen
        // give overflow 20, so the counter is drawn at x 80 and ends exactly at 240.
        int totalHudWidth = hudPanelImage.getWidth() + counterPanelImage.getWidth();
        // In the overflow case the counter numbers are placed from the screen width; otherwise
        // they are placed from hudWidth.
        if (totalHudWidth > GameScreen2.screenWidth) {
            barOffset = hudPanelImage.getWidth();
            counterPanelOverflow = hudWidth - GameScreen2.screenWidth;
            g.drawImage(counterPanelImage, hudPanelImage.getWidth() - counterPanelOverflow, counterPanelY, 20);
            // Lives are centered on the first quarter of the panel height, and coins half a panel
            // lower at three quarters. Each is raised by half a character height so the text is
            // centered on that line.
            GameScreen.textRenderer.drawString(g, "" + GameScreen2.lives, GameScreen2.screenWidth - GameConstants.counterInset, (hudPanelImage.getHeight() >> 2) - (GameScreen.textRenderer.measureCharHeight('A') >> 1), 20);
            GameScreen.textRenderer.drawString(g, "" + GameScreen2.coins, GameScreen2.screenWidth - GameConstants.counterInset, (hudPanelImage.getHeight() >> 2) - (GameScreen.textRenderer.measureCharHeight('A') >> 1) + (hudPanelImage.getHeight() >> 1), 20);
        } else {
            barOffset = hudPanelImage.getWidth();
            g.drawImage(counterPanelImage, hudPanelImage.getWidth(), counterPanelY, 20);
            GameScreen.textRenderer.drawString(g, "" + GameScreen2.lives, hudWidth - GameConstants.counterInset, (hudPanelImage.getHeight() >> 2) - (GameScreen.textRenderer.measureCharHeight('A') >> 1), 20);
            GameScreen.textRenderer.drawString(g, "" + GameScreen2.coins, hudWidth - GameConstants.counterInset, (hudPanelImage.getHeight() >> 2) - (GameScreen.textRenderer.measureCharHeight('A') >> 1) + (hudPanelImage.getHeight() >> 1), 20);
        }
        // The HUD panel is drawn after the bars and the counter panel, so it lies on top of them
        // where they overlap.
        g.drawImage(hudPanelImage, hudPanelX, hudPanelY, 20);
        // The banner sprite is loaded once when the meter is exactly fullPower. bannerState.active
        // keeps it from being reloaded on later frames at full power.
        if (engine.powerMeter == GameConstants.fullPower && !bannerState.active) {
            loadBannerImage();
            bannerState.active = true;
        }
        // At or below emptyPower the banner is switched off and its sprite dropped, so the next
        // full meter loads it again. Above emptyPower it keeps playing even after the meter falls
        // below full.
        if (engine.powerMeter > GameConstants.emptyPower) {
            if (bannerState.active) {
                bannerSprite.drawAnimation(g, GameScreen2.viewport, false, bannerState.state, bannerState.frame, 0, 4, 0);
            }
        } else {
            bannerState.active = false;
            clearBannerImage();
        }
    }

    /** Draws the level progress meter. */
    void drawProgressMeter(Graphics g) {
        // The clip is reset first because earlier drawing, such as obstacle frames, can leave a
        // smaller clip.
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        g.setColor(3394146);
        // In direction 0 the fill grows upward from the bottom of the meter. For example, margin
        // 20, meterHeight 280 and meterFill 70 give a fill from y 233 to 303. In direction 1 it
        // grows down from the top margin.
        if (GameScreen2.climbDirection == 0) {
            g.fillRect(GameConstants.cellSize, GameConstants.meterMargin + meterHeight - meterFill + 3, meterTopImage.getWidth(), meterFill);
        } else {
            g.fillRect(GameConstants.cellSize, GameConstants.meterMargin, meterTopImage.getWidth(), meterFill);
        }
        // Tiles are stacked from the top, one tile height apart, until meterHeight is covered. The
        // last tile can reach past the meter's end.
        for (int y = 0; y < meterHeight; y += meterTileImage.getHeight()) {
            g.drawImage(meterTileImage, GameConstants.cellSize, GameConstants.meterMargin + y, 20);
        }
        // The caps are drawn after the tiles so they cover the ends. The bottom cap is placed
        // meterHeight minus its own height plus 5 pixels below the margin.
        g.drawImage(meterTopImage, GameConstants.cellSize, GameConstants.meterMargin, 20);
        g.drawImage(meterBottomImage, GameConstants.cellSize, GameConstants.meterMargin + (meterHeight - meterBottomImage.getHeight() + 5), 20);
    }

    /** Animates and draws the obstacles; each image holds three frames side by side. */
    void drawObstacles(Graphics g) {
        // animTick advances only in phase 4 and runs 0 to 12, thirteen values, before wrapping.
        // All obstacles share it, so they animate in step.
        if (GameScreen2.phase == 4) {
            if (animTick >= 12) {
                animTick = 0;
            } else {
                animTick++;
            }
        }
        // The loop runs from the last obstacle down, the same order the update loops use.
        for (int i = obstacles.length - 1; i >= 0; i--) {
            if (obstacles[i].active) {
                // The clip is one frame wide at the obstacle's position, and the image is shifted
                // left by 0, 1 or 2 frame widths to show frame 0, 1 or 2. animTick 0-1 and 6-7
                // show frame 0, 2-3 and 8-9 frame 1, and 4-5 and 10-12 frame 2.
                switch (obstacles[i].type) {
                    case 0:
                        switch (animTick) {
                            case 0:
                            case 1:
                            case 6:
                            case 7:
                                // Each draw restores the full-screen clip afterward so later
                                // drawing is not cut to the obstacle's frame.
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage0.getWidth() / 3, obstacleImage0.getHeight());
                                g.drawImage(obstacleImage0, obstacles[i].bounds.x, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 2:
                            case 3:
                            case 8:
                            case 9:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage0.getWidth() / 3, obstacleImage0.getHeight());
                                // A shift of one frame width puts the second frame under the clip.
                                // For example, a 90-pixel image with the obstacle at x 50 is drawn
                                // from x 20, so image pixels 30 to 59 are visible.
                                g.drawImage(obstacleImage0, obstacles[i].bounds.x - obstacleImage0.getWidth() / 3, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 4:
                            case 5:
                            case 10:
                            case 11:
                            case 12:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage0.getWidth() / 3, obstacleImage0.getHeight());
                                // Shifting left by twice the frame width exposes the third frame.
                                g.drawImage(obstacleImage0, obstacles[i].bounds.x - ((obstacleImage0.getWidth() / 3) << 1), obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                        }
                        break;
                    // Type 1 uses obstacleImage1 with the same frame timing as type 0.
                    case 1:
                        switch (animTick) {
                            case 0:
                            case 1:
                            case 6:
                            case 7:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage1.getWidth() / 3, obstacleImage1.getHeight());
                                g.drawImage(obstacleImage1, obstacles[i].bounds.x, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 2:
                            case 3:
                            case 8:
                            case 9:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage1.getWidth() / 3, obstacleImage1.getHeight());
                                g.drawImage(obstacleImage1, obstacles[i].bounds.x - obstacleImage1.getWidth() / 3, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 4:
                            case 5:
                            case 10:
                            case 11:
                            case 12:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage1.getWidth() / 3, obstacleImage1.getHeight());
                                g.drawImage(obstacleImage1, obstacles[i].bounds.x - ((obstacleImage1.getWidth() / 3) << 1), obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                        }
                        break;
                    // Type 2 uses obstacleImage2 with the same frame timing.
                    case 2:
                        switch (animTick) {
                            case 0:
                            case 1:
                            case 6:
                            case 7:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage2.getWidth() / 3, obstacleImage2.getHeight());
                                g.drawImage(obstacleImage2, obstacles[i].bounds.x, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 2:
                            case 3:
                            case 8:
                            case 9:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage2.getWidth() / 3, obstacleImage2.getHeight());
                                g.drawImage(obstacleImage2, obstacles[i].bounds.x - obstacleImage2.getWidth() / 3, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 4:
                            case 5:
                            case 10:
                            case 11:
                            case 12:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage2.getWidth() / 3, obstacleImage2.getHeight());
                                g.drawImage(obstacleImage2, obstacles[i].bounds.x - ((obstacleImage2.getWidth() / 3) << 1), obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                        }
                        break;
                    // Type 3 uses obstacleImage3 with the same frame timing.
                    case 3:
                        switch (animTick) {
                            case 0:
                            case 1:
                            case 6:
                            case 7:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage3.getWidth() / 3, obstacleImage3.getHeight());
                                g.drawImage(obstacleImage3, obstacles[i].bounds.x, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 2:
                            case 3:
                            case 8:
                            case 9:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage3.getWidth() / 3, obstacleImage3.getHeight());
                                g.drawImage(obstacleImage3, obstacles[i].bounds.x - obstacleImage3.getWidth() / 3, obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                            case 4:
                            case 5:
                            case 10:
                            case 11:
                            case 12:
                                g.setClip(obstacles[i].bounds.x, obstacles[i].bounds.y, obstacleImage3.getWidth() / 3, obstacleImage3.getHeight());
                                g.drawImage(obstacleImage3, obstacles[i].bounds.x - ((obstacleImage3.getWidth() / 3) << 1), obstacles[i].bounds.y, 20);
                                g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                                break;
                        }
                        break;
                    // Active obstacles with a type outside 0 to 3 are not drawn.
                    default:
                        break;
                }
            }
        }
    }

    /** Draws the full in-game playfield frame. */
    void renderFrame(Graphics g) {
        // The screen is cleared to black before the background, so areas the background does not
        // cover stay black.
        g.setColor(0);
        g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        // drawBackground also runs checkLevelEnd unless the phase is 28, so the end of level test
        // happens before anything else moves this frame.
        drawBackground(g);
        // The pickup and the platforms are drawn before the player, which therefore appears on top
        // of them.
        updatePickup(g);
        updateTrackCollisions(g);
        drawPlayer(g);
        if (GameScreen2.pickupAnimating) {
            drawPickupAnimation(g);
        }
        drawTransformEffect(g);
        // Obstacles and the explosion are drawn after the player and the transform effect, so they
        // cover both.
        drawObstacles(g);
        drawExplosion(g);
        // The obstacle hit test is skipped while the player is in state 5.
        if (player.state != 5) {
            updateObstacles(g);
        }
        // The HUD is drawn after the playfield so it stays on top. The progress meter appears only
        // in mode 0.
        drawHud(g);
        if (GameScreen2.mode == 0) {
            drawProgressMeter(g);
        }
        // With debugFlag set, a black square is drawn at the bottom center.
        if (GameScreen2.debugFlag) {
            g.setColor(0);
            g.fillRect(GameScreen2.screenWidth / 2, GameScreen2.screenHeight - 30, 30, 30);
        }
        // recoveryTimer is not counted down while the player is in state 8.
        if (player.state != 8) {
            if (recoveryTimer > 0) {
                --recoveryTimer;
            } else {
                recoveryTimer = 0;
            }
        }
        // checkPlayerFell is skipped in phase 32.
        if (GameScreen2.phase != 32) {
            checkPlayerFell();
        }
        // The button cells are recomputed on every frame from the current screen and HUD size.
        updateButtonBounds(g);
    }

    /** Plays the pickup animation above the player. */
    void drawPickupAnimation(Graphics g) {
        // The first animation's frame is centered horizontally on the player's bounds, and its
        // bottom is aligned with the bottom of the bounds.
        int x = player.bounds.x + (player.bounds.width - GameScreen2.pickupAnimation.animations[0].frameWidth) / 2;
        int y = player.bounds.y + player.bounds.height - GameScreen2.pickupAnimation.animations[0].frameHeight;
        GameScreen2.pickupAnimation.drawAnimation(g, GameScreen2.viewport, false, 0, GameScreen2.pickupFrame, x, y, 0);
        // One frame advances per call. After the last frame the animation stops and the pickup is
        // deactivated. This also ends a kind 1 pickup, which updatePickup leaves active.
        if (GameScreen2.pickupFrame < GameScreen2.pickupAnimation.animations[0].frameCount - 1) {
            ++GameScreen2.pickupFrame;
        } else {
            GameScreen2.pickupAnimating = false;
            pickup.active = false;
        }
    }

    /** Renders the scene, or the loading screen while loading. */
    @Override
    public void render(Graphics g) {
        // The loading flag marks the loading screen. No input or updates are processed during it.
        if (!GameScreen2.loading) {
            // The frame timer is updated only outside loading, once per rendered frame.
            GameScreen2.frameTimer.update();
            // In phase 2 the menu view gets its idle callback before the scene is painted.
            if (GameScreen2.phase == 2) {
                menuView.onIdle();
            }
            paintScene(g);
        } else {
            // drawLoadingScreen increments loadingTicks, and the new count is passed as the step
            // with phase 4. On ticks 1, 3 and 5 this loads pickup and platform images, then HUD
            // and explosion, then intro sprites; other ticks load nothing.
            drawLoadingScreen(g);
            loadSceneResources((int) GameScreen2.loadingTicks, 4);
        }
    }

    /** Draws a centered, wrapped message in the standard box. */
    public void drawCenteredMessage(Graphics g, String message) {
        // The message is wrapped to the screen width minus one textPad on each side.
        GameScreen.textLayout.layout(GameScreen.textRenderer, message, GameScreen2.screenWidth - (MenuView.textPad << 1));
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        // The box height is twice the line height times the line count, plus a textPad on each
        // side. For example, 12-pixel lines, 3 lines and textPad 4 give 72 + 8 = 80.
        MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout.getLineCount() << 1) + (MenuView.textPad << 1);
        // This parses as (screenHeight - textHeight) >> 1, which centers the box vertically.
        MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
        // The box starts one textPad above textY and spans the full screen width.
        engine.drawBorderedBox(g, 0, MenuView.textY - MenuView.textPad, GameScreen2.screenWidth, MenuView.textHeight, 0);
        // The text starts a quarter of the spare box height below textY, where the spare height is
        // the box height minus the text height.
        GameScreen.textLayout.draw(g, MenuView.textPad, MenuView.textY + (MenuView.textHeight - GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout.getLineCount() >> 2), 17);
    }

    /** Drops the menu view unless suspending. */
    @Override
    public void unload(boolean suspending) {
        // When suspending, menuView is kept so load(true) can reuse it. A full unload drops it and
        // the next fresh load builds a new one.
        if (!suspending && menuView != null) {
            menuView = null;
        }
    }

    /** Places the pickup on the given track row once the old one has left the screen. */
    void spawnPickup(int row) {
        // Returns unless the previous pickup is inactive and has left the screen in the climbing
        // direction. For climbDirection 0 that means below the bottom edge, and for
        // climbDirection 1 above the top edge. It also returns when the first platform of row - 1
        // has type 0, so the pickup is only placed on other platform types.
        if ((((pickup.y <= GameScreen2.screenHeight || pickup.active) || GameScreen2.climbDirection != 0) && ((pickup.y >= 0 || pickup.active) || GameScreen2.climbDirection != 1)) || platforms[row - 1][0].type == 0) {
            return;
        }
        // Kind 0 appears twice, so it is picked half the time. Kind 1 is never placed from here;
        // only spawnPickupAtStart can produce it.
        int[] values = {0, 0, 2, 3};
        int kind = values[randomInt(0, values.length - 1)];
        switch (kind) {
            case 0:
                pickup.image = GameScreen2.coinImage;
                break;
            case 1:
                pickup.image = GameScreen2.powerUpImage;
                break;
            case 2:
                pickup.image = GameScreen2.bonusImage;
                break;
            case 3:
                pickup.image = GameScreen2.healImage;
                break;
            default:
                break;
        }
        // The pickup is placed on the first platform of row - 1. It is centered horizontally using
        // one frame width, the image width divided by frameCount, and its bottom is set on the
        // platform's top.
        pickup.setActive(true);
        pickup.setStyle((short) kind, platforms[row - 1][0].moving);
        pickup.setPosition((short) (platforms[row - 1][0].posX + ((platforms[row - 1][0].image.getWidth() >> 1) - (pickup.image.getWidth() / pickup.frameCount >> 1))), (short) (platforms[row - 1][0].posY - pickup.image.getHeight()));
        // pickupRow and pickupCol tell updatePickup which platform to follow when sliding and
        // whose drawable flag decides whether the pickup is drawn.
        pickupRow = row - 1;
        pickupCol = 0;
    }

    /** Lays out the platforms of a track row that has been recycled. */
    public void layOutTrackRow(int row) {
        // Eight slots are allocated, but only the first count entries are filled and read.
        short[] slots = new short[8];
        short[] presetA = {1, 2, 3};
        short[] presetB = {1, 2};
        // The engine records the row before the worldScrolling check, so the record is made even
        // when layout is put off.
        engine.setLastRow(row);
        // The last row is always recorded, but while the landing window is open (worldScrolling)
        // the row is not laid out. It stays inactive and is retried on a later frame.
        if (GameScreen2.worldScrolling) {
            return;
        }
        boolean movingRow;
        short count;
        // count is the current length of the row's platform array, which initTracks set.
        if (GameScreen2.levelType == 1) {
            count = (short) platforms[row].length;
            // In one-slot levels the moving-row flag is set once movingRowCounter passes the
            // engine's moving row period, and only when row 3 is laid out. The counter then
            // restarts from 0.
            if (engine.movingRowCounter > engine.computeMovingRowPeriod() && row == 3) {
                engine.movingRowCounter = 0;
                movingRow = true;
            } else {
                movingRow = false;
            }
            // The counter advances on every layout in a one-slot level, also for rows other than
            // 3.
            ++engine.movingRowCounter;
        } else {
            count = (short) platforms[row].length;
            movingRow = false;
        }
        // The column of the first platform in the previously laid row picks the slot pattern for
        // the new row.
        short column = platforms[currentRow][0].column;
        // In auto-scroll levels (levelType 2) with scrolling on, laying a row also adds meterStep
        // to meterFill, in addition to what each jump adds.
        if (GameScreen2.levelType == 2 && GameScreen2.scrollEnabled) {
            meterFill += meterStep;
        }
        // Each previous column 0 to 4 maps a count of 1, 2 or 3 to a fixed slot order. For
        // example, previous column 2 with two platforms gives slots 2 then 1. Other counts or
        // columns leave the slots at 0.
        switch (column) {
            case 0:
                if (count == 1) {
                    slots[0] = 1;
                    break;
                }
                if (count == 2) {
                    slots[0] = 1;
                    slots[1] = 2;
                    break;
                }
                if (count == 3) {
                    slots[0] = 0;
                    slots[1] = 1;
                    slots[2] = 2;
                }
                break;
            case 1:
                if (count == 1) {
                    slots[0] = 2;
                    break;
                }
                if (count == 2) {
                    slots[0] = 0;
                    slots[1] = 2;
                    break;
                }
                if (count == 3) {
                    slots[0] = 1;
                    slots[1] = 2;
                    slots[2] = 0;
                }
                break;
            case 2:
                if (count == 1) {
                    slots[0] = 1;
                    break;
                }
                if (count == 2) {
                    slots[0] = 2;
                    slots[1] = 1;
                    break;
                }
                if (count == 3) {
                    slots[0] = 1;
                    slots[1] = 0;
                    slots[2] = 2;
                }
                break;
            case 3:
                if (count == 1) {
                    slots[0] = 2;
                    break;
                }
                if (count == 2) {
                    slots[0] = 1;
                    slots[1] = 2;
                    break;
                }
                if (count == 3) {
                    slots[0] = 1;
                    slots[1] = 2;
                    slots[2] = 0;
                }
                break;
            case 4:
                if (count == 1) {
                    slots[0] = 2;
                    break;
                }
                if (count == 2) {
                    slots[0] = 2;
                    slots[1] = 1;
                    break;
                }
                if (count == 3) {
                    slots[0] = 0;
                    slots[1] = 2;
                    slots[2] = 1;
                }
                break;
            default:
                break;
        }
        // The shared Y is taken once, when i is 0, from the first platform of the previous row,
        // and then reused for every platform in this row.
        for (int i = 0; i < count; i++) {
            switch (GameScreen2.climbDirection) {
                case 0:
                    if (i == 0) {
                        // Every platform of the new row shares one Y: one rowSpan above the first
                        // platform of the last laid row when climbing up (climbDirection 0), or one
                        // rowSpan below it when climbing down.
                        layoutOffset = (short) (platforms[currentRow][i].posY - GameConstants.rowSpan);
                    }
                    break;
                case 1:
                    if (i == 0) {
                        layoutOffset = (short) (platforms[currentRow][i].posY + GameConstants.rowSpan);
                    }
                    break;
                default:
                    break;
            }
            // Each platform gets its slot, the running slotIndex, the row's count, the shared Y,
            // the moving flag and true. slotIndex rises by one per platform; in this class only
            // resetLevel sets it back to 0.
            platforms[row][i].configure(slots[i], slotIndex, count, layoutOffset, movingRow, true);
            ++slotIndex;
        }
        // currentRow now points at this row, so the next recycled row is placed one rowSpan beyond
        // it.
        currentRow = row;
        // Row 0 never spawns a pickup, because spawnPickup reads platforms[row - 1].
        if (row == 0) {
            return;
        }
        // Only rows with a single platform can receive a new pickup.
        if (platforms[row].length == 1) {
            spawnPickup(row);
        }
    }

    /** Releases scene-specific resources and caches. */
    public void releaseResources(int phase) {
        // Each phase releases its own resources; other phases release nothing.
        switch (phase) {
            case 2:
                // Phase 2 drops only the menu focus images.
                menuView.releaseFocusImages();
                break;
            case 4:
                // Phase 4 drops the level objects: background, player, platform images and
                // animation, platforms, and the obstacle, HUD and cutscene images. player is null
                // afterwards until createSceneObjects or createPlayer runs again.
                if (bgLayer != null) {
                    bgLayer = null;
                }
                if (player != null) {
                    player = null;
                }
                GameScreen2.plainPlatformImage = null;
                GameScreen2.hazardPlatformImage = null;
                engine.hazardAnimation = null;
                // Expects platforms to be built. The rows are cleared before the array itself is
                // dropped.
                for (int row = 0; row < GameConstants.platformRows; row++) {
                    for (int col = 0; col < platforms[row].length; col++) {
                        if (platforms[row][col] != null) {
                            platforms[row][col] = null;
                        }
                    }
                }
                platforms = null;
                clearObstacleImages();
                clearHudImages();
                clearCutsceneImages();
                // pickup is reset, not set to null, because resetLevel places the same object
                // again through spawnPickupAtStart.
                pickup.reset();
                if (explosionSprite != null) {
                    explosionSprite = null;
                }
                if (resultHeaderSprite != null) {
                    resultHeaderSprite = null;
                }
                // introSprites is static, so clearing it here makes the next loading step 5 reload
                // it.
                if (introSprites != null) {
                    introSprites = null;
                }
                break;
            case 30:
                // Phase 30 drops the three title images, which loadSceneResources reloads for
                // phase 30.
                if (titleLowerImage != null) {
                    titleLowerImage = null;
                }
                if (titleCenterImage != null) {
                    titleCenterImage = null;
                }
                if (titleUpperImage != null) {
                    titleUpperImage = null;
                }
                break;
            default:
                break;
        }
    }

    /** Handles keypad input for gameplay movement. */
    public void handleGameKey(int key) {
        // Gameplay keys are ignored during the transform effect and after a power-up pickup until
        // powerUpPlayer clears the lock.
        if (transformState.active || GameScreen2.inputLocked) {
            return;
        }
        // The four queued flags are cleared before each gameplay key is handled.
        jumpQueued = false;
        slideQueued = false;
        chargeQueued = false;
        fireQueued = false;
        switch (key) {
            // Keys 1 and 18 start a straight jump only in climbing direction 0. Keys 6 and 24 do
            // the same in direction 1, and keys 8 and 21 in either direction.
            case 1:
            case 18:
                if (GameScreen2.climbDirection == 0) {
                    startStraightJump();
                }
                break;
            case 2:
            case 20:
                // A hop starts only from idle states 0 and 1 and when no jump is running. Each hop
                // adds meterStep to the meter and rowSpan to the distance.
                if (!leftHopActive && !straightJumpActive && !rightHopActive && (player.state == 0 || player.state == 1 || player.state == 0)) {
                    // The old body rectangle is saved in prevBounds before bounds is rebuilt from
                    // the current frame plus offset.
                    player.prevBounds.x = player.bounds.x;
                    player.prevBounds.y = player.bounds.y;
                    player.prevBounds.width = player.bounds.width;
                    player.prevBounds.height = player.bounds.height;
                    player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
                    player.bounds.x += player.offset.x;
                    player.bounds.y += player.offset.y;
                    leftHopActive = true;
                    meterFill += meterStep;
                    player.facing = 1;
                    onTrack = false;
                    rowCounter++;
                    // Kinds 1 to 3 use state 3 for this jump in both directions. Kinds 4 to 6 use
                    // state 1 in direction 0 and state 2 in direction 1, drawn mirrored.
                    if (GameScreen2.climbDirection == 0) {
                        if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
                            player.mirrored = false;
                            player.state = 3;
                        } else if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                            player.mirrored = true;
                            player.state = 1;
                        }
                    } else if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
                        player.mirrored = false;
                        player.state = 3;
                    } else if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                        player.mirrored = true;
                        player.state = 2;
                    }
                    travelDistance += rowSpan;
                }
                // worldScrolling and frame are reset even when no jump starts, unlike keys 5 and
                // 22, which reset them only inside the jump branch.
                GameScreen2.worldScrolling = false;
                player.frame = 0;
                break;
            case 5:
            case 22:
                // Kinds 1 to 3 use state 2 in direction 0 and state 4 in direction 1. Kinds 4 to 6
                // use states 1 and 2, unmirrored. The state is set before bounds is rebuilt, so
                // bounds reflect the jump's first frame.
                if (!leftHopActive && !straightJumpActive && !rightHopActive && (player.state == 0 || player.state == 1 || player.state == 0)) {
                    rightHopActive = true;
                    meterFill += meterStep;
                    player.facing = 0;
                    onTrack = false;
                    rowCounter++;
                    if (GameScreen2.climbDirection == 0) {
                        if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
                            player.mirrored = false;
                            player.state = 2;
                        } else if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                            player.mirrored = false;
                            player.state = 1;
                        }
                    } else if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
                        player.mirrored = false;
                        player.state = 4;
                    } else if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                        player.mirrored = false;
                        player.state = 2;
                    }
                    player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
                    player.bounds.x += player.offset.x;
                    player.bounds.y += player.offset.y;
                    GameScreen2.worldScrolling = false;
                    player.frame = 0;
                    travelDistance += rowSpan;
                }
                break;
            case 6:
            case 24:
                if (GameScreen2.climbDirection == 1) {
                    startStraightJump();
                }
                break;
            case 8:
            case 21:
                startStraightJump();
                break;
            case 19:
                if (jumpQueued || slideQueued || chargeQueued || fireQueued) {
                    return;
                }
                // The transformation needs the player idle at frame 0, not falling, with more
                // health than minTransformHealth, and kind 1 or 5.
                if (player.frame == 0 && player.state != 8 && healthBarFill > GameConstants.minTransformHealth && (player.kind == 1 || player.kind == 5)) {
                    // The order matters: transformPlayer swaps the kind only while transformState
                    // is active, and alignPlayerToGround compares against the frame size saved
                    // before the swap.
                    loadTransformSprite();
                    transformState.active = true;
                    saveFrameSize();
                    transformPlayer();
                    alignPlayerToGround();
                }
                break;
            default:
                break;
        }
        // rowCounter wraps at platformRows rows.
        if (rowCounter >= GameConstants.platformRows) {
            rowCounter = 0;
        }
    }

    /** Dispatches a key press according to the current game phase. */
    public void handleKeyPress(int key) {
        // In phase 18 keys go to the high-score entry. Every key except 29 is translated first.
        if (GameScreen2.phase == 18) {
            switch (key) {
                // Key 29 leaves the entry and returns to state 1 with the menu page and selection
                // reset.
                case 29:
                    GameScreen3.page = 0;
                    GameScreen2.menuSelection = 0;
                    setState(1, true);
                    break;
                default:
                    // map the digit key codes to their character codes
                    if (key == 16) key = 48;
                    if (key == 17) key = 49;
                    if (key == 18) key = 50;
                    if (key == 19) key = 51;
                    if (key == 20) key = 52;
                    if (key == 21) key = 53;
                    if (key == 22) key = 54;
                    if (key == 23) key = 55;
                    if (key == 24) key = 56;
                    if (key == 25) key = 57;
                    // Key 3 becomes 35 and also sets deletePending on the high-score entry before
                    // it is passed on.
                    if (key == 3) {
                        key = 35;
                        GameScreen2.highScores.deletePending = true;
                    }
                    GameScreen2.highScores.handleKey(key);
                    break;
            }
        } else {
            switch (GameScreen2.phase) {
                // With debugFlag set, key 3 jumps to the title phase 30 with two characters
                // unlocked. Key 17 sets meterFill past meterHeight, so the next checkLevelEnd in
                // mode 0 ends the level.
                case 4:
                    if (GameScreen2.debugFlag) {
                        switch (key) {
                            case 3:
                                GameScreen2.unlockedCharacters = 2;
                                GameScreen2.phase = 30;
                                loadSceneResources(0, GameScreen2.phase);
                                break;
                            case 17:
                                meterFill = meterHeight + 2;
                                break;
                            default:
                                break;
                        }
                    }
                    // Gameplay keys are handled only on frame 0, between animations.
                    if (player.frame == 0) {
                        handleGameKey(key);
                    }
                    break;
                default:
                    break;
            }

            // Key 15 is treated as 29 from here on, so both reach the key 29 branches below.
            if (key == 15) key = 29;

            switch (key) {
                case 1:
                case 18:
                    // Phase 7 shows the scrolling cutscene text. Keys 1 and 18 scroll it one way,
                    // and keys 6 and 24 the other.
                    if (GameScreen2.phase == 7) {
                        gameScreen.scrollingText.scroll(true);
                    }
                    break;
                case 6:
                case 24:
                    if (GameScreen2.phase == 7) {
                        gameScreen.scrollingText.scroll(false);
                    }
                    break;
                case 8:
                case 21:
                case 27:
                    // Keys 8, 21 and 27 share the confirm branch, and some phases further test for
                    // key 27 alone.
                    switch (GameScreen2.phase) {
                        case 4:
                            // In gameplay only key 27 acts. It opens menu level 0 in phase 2,
                            // loads the focus images and drops the pause icon so it is fetched
                            // again later.
                            if (key == 27) {
                                enterMenuLevel(0, true);
                                GameScreen2.phase = 2;
                                loadSceneResources(0, GameScreen2.phase);
                                GameScreen2.pauseIcon = null;
                            }
                            break;
                        case 7:
                            // Outside levels 0 and 8, confirming a cutscene moves on. Level 19
                            // goes to the title phase 30 with two characters unlocked and sound 4.
                            // Other levels advance cutsceneIndex, release the level and start the
                            // next one.
                            if (GameScreen2.level != 0 && GameScreen2.level != 8) {
                                if (GameScreen2.level == 19) {
                                    release();
                                    GameScreen2.phase = 30;
                                    loadSceneResources(0, 30);
                                    GameScreen2.unlockedCharacters = 2;
                                    gameScreen.playSound((byte) 4);
                                    break;
                                }
                                release();
                                GameScreen2.cutsceneIndex++;
                                loadCutsceneImages();
                                showCutsceneText();
                                GameScreen2.phase = 4;
                                clearCutsceneImages();
                                GameScreen2.level++;
                                saveLevelStats();
                                resetLevel();
                                break;
                            }
                            // Levels 0 and 8 play a chain of cutscenes. For example, level 0
                            // starts at index 0; confirms go to 1 and then 2; the next confirm,
                            // with the index at 2, raises it to 3 and starts loading through phase
                            // 31.
                            if ((GameScreen2.cutsceneIndex >= 2 && GameScreen2.level == 0) || (GameScreen2.cutsceneIndex >= 5 && GameScreen2.level == 8)) {
                                GameScreen2.phase = 31;
                                GameScreen2.loading = true;
                                GameScreen2.loadingTicks = 0;
                                GameScreen2.cutsceneIndex++;
                                showCutsceneText();
                                clearCutsceneImages();
                                System.out.println(" pCommonData.iCutSceenIndex ==" + GameScreen2.cutsceneIndex);
                                break;
                            }
                            // Still inside the chain, the next cutscene's images replace the
                            // current ones and its text is set.
                            clearCutsceneImages();
                            GameScreen2.cutsceneIndex++;
                            loadCutsceneImages();
                            showCutsceneText();
                            break;
                        // On the level clear screen, levels 3, 7, 11, 15 and 19 end a group of
                        // four, and other levels go straight to the next level.
                        case 11:
                            if (GameScreen2.level != 3 && GameScreen2.level != 7 && GameScreen2.level != 11 && GameScreen2.level != 15 && GameScreen2.level != 19) {
                                GameScreen2.phase = 4;
                                release();
                                clearLevelClearImages();
                                // level is advanced before saveLevelStats and resetLevel, so the
                                // reset builds the next level's background, obstacle set and
                                // direction.
                                GameScreen2.level++;
                                saveLevelStats();
                                resetLevel();
                                break;
                            }
                            // Level 7 moves on to level 8 at once and shows level 8's cutscene.
                            if (GameScreen2.level == 7) {
                                release();
                                GameScreen2.phase = 7;
                                GameScreen2.level++;
                                saveLevelStats();
                                resetLevel();
                                loadCutsceneImages();
                                showCutsceneText();
                                break;
                            }
                            // Levels 3, 11, 15 and 19 show a cutscene at the current level with
                            // the meter emptied. The phase 7 confirm then advances the level.
                            GameScreen2.phase = 7;
                            loadCutsceneImages();
                            showCutsceneText();
                            meterFill = 0;
                            break;
                        // Only key 27 confirms here; keys 8 and 21 are ignored. Confirming
                        // unpauses, rebuilds the level and restarts the loading screen.
                        case 25:
                            if (key != 21 && key != 8) {
                                GameScreen2.paused = false;
                                resetLevel();
                                resultPending = false;
                                GameScreen2.loading = true;
                                GameScreen2.loadingTicks = 0;
                            }
                            break;
                        // Confirming clears nameBanned and moves to the high-score entry.
                        case 26:
                            GameScreen2.nameBanned = false;
                            GameScreen2.phase = 18;
                            break;
                        // After a fall, key 27 either continues with the remaining lives or, with
                        // none left, scores the failed attempt and restarts the level.
                        case 27:
                            if (key == 27) {
                                if (GameScreen2.lives > 0) {
                                    GameScreen2.phase = 4;
                                    resetAfterFall();
                                    onTrack = false;
                                    if (GameScreen2.mode == 2) {
                                        GameScreen2.scrollEnabled = true;
                                    }
                                } else {
                                    // awardFailScore sets scoreSaved. In mode 0, lives and coins
                                    // therefore come back from savedLives and savedCoins, or
                                    // become defaultLives and no coins when savedLives is 1.
                                    awardFailScore();
                                    GameScreen2.phase = 4;
                                    if (GameScreen2.mode == 0) {
                                        if (!scoreSaved) {
                                            if (GameScreen2.highScores.hasEntries()) {
                                                GameScreen2.highScores.load();
                                                // The total is capped at the saved failScore value
                                                // after a reload.
                                                if (GameScreen2.totalScore > GameScreen2.failScore) {
                                                    GameScreen2.totalScore = GameScreen2.failScore;
                                                }
                                                GameScreen2.lives = GameScreen2.savedLives;
                                                GameScreen2.coins = GameScreen2.savedCoins;
                                            }
                                        } else if (GameScreen2.savedLives != 1) {
                                            GameScreen2.lives = GameScreen2.savedLives;
                                            GameScreen2.coins = GameScreen2.savedCoins;
                                        } else {
                                            GameScreen2.lives = GameConstants.defaultLives;
                                            GameScreen2.coins = 0;
                                        }
                                    }
                                    // onTrack is set after the rebuild so the player starts
                                    // standing on the new platforms.
                                    resetLevel();
                                    onTrack = true;
                                    if (GameScreen2.mode == 2) {
                                        GameScreen2.scrollEnabled = true;
                                    }
                                }
                            }
                            break;
                        // With bonusRetry set the game goes to the title phase 30 and releases the
                        // level; otherwise loading restarts through phase 31 with travelDistance
                        // cleared.
                        case 28:
                            if (bonusPending) {
                                if (bonusRetry) {
                                    GameScreen2.phase = 30;
                                    releaseResources(28);
                                    releaseResources(4);
                                    loadSceneResources(0, GameScreen2.phase);
                                    clearLevelClearImages();
                                } else {
                                    releaseResources(28);
                                    GameScreen2.phase = 31;
                                    GameScreen2.loading = true;
                                    GameScreen2.loadingTicks = 0;
                                    clearLevelClearImages();
                                    bonusPending = false;
                                    travelDistance = 0;
                                }
                            }
                            break;
                        // With a positive total the score is offered to the high-score table and
                        // the level resources are released. A total of zero ignores the key.
                        case 29:
                            if (GameScreen2.totalScore > 0L) {
                                GameScreen2.highScores.start(GameScreen2.totalScore);
                                onLevelEnter();
                                GameScreen2.phase = 18;
                                releaseResources(4);
                                if (GameScreen2.mode == 2) {
                                    GameScreen2.scrollEnabled = true;
                                }
                            }
                            break;
                        // As in phase 29, but the title images are released and the table is saved
                        // at once.
                        case 30:
                            if (GameScreen2.totalScore > 0L) {
                                releaseResources(30);
                                GameScreen2.highScores.start(GameScreen2.totalScore);
                                GameScreen2.phase = 18;
                                GameScreen2.highScores.save();
                            }
                            break;
                        // Leaves the loading text screen for gameplay with a freshly built level.
                        case 31:
                            GameScreen2.phase = 4;
                            resetLevel();
                            break;
                        // Key 27 restarts loading. When saved entries exist, the level is rebuilt,
                        // the saved data loaded, the attempt score cleared, and lives and coins
                        // restored.
                        case 32:
                            if (key == 27) {
                                GameScreen2.loadingTicks = 0;
                                GameScreen2.loading = true;
                                onTrack = false;
                                if (GameScreen2.highScores.hasEntries()) {
                                    resetLevel();
                                    GameScreen2.highScores.load();
                                    GameScreen2.attemptScore = 0L;
                                    GameScreen2.lives = GameScreen2.savedLives;
                                    GameScreen2.coins = GameScreen2.savedCoins;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Key 29 branches, which key 15 also reaches.
                case 29:
                    switch (GameScreen2.phase) {
                        case 25:
                            setState(1, true);
                            break;
                        // Giving up scores the attempt. A positive total goes to the high-score
                        // entry; otherwise the game returns to state 1 with the menu page and
                        // selection reset.
                        case 27:
                            awardFailScore();
                            if (GameScreen2.totalScore > 0L) {
                                GameScreen2.highScores.start(GameScreen2.totalScore);
                                GameScreen2.phase = 18;
                                if (GameScreen2.mode == 2) {
                                    GameScreen2.scrollEnabled = true;
                                }
                                break;
                            }
                            GameScreen3.page = 0;
                            GameScreen2.menuSelection = 0;
                            setState(1, true);
                            break;
                        // Clears the attempt score, rebuilds the level and returns to gameplay
                        // with level set to 0.
                        case 29:
                            GameScreen2.attemptScore = 0L;
                            resetLevel();
                            GameScreen2.level = 0;
                            GameScreen2.phase = 4;
                            break;
                        // Starts over: the total score is cleared, the background released,
                        // cutscene index and level zeroed, the table saved, and the first cutscene
                        // shown.
                        case 32:
                            GameScreen2.totalScore = 0L;
                            bgLayer.release();
                            bgLayer.initState = 0;
                            GameScreen2.cutsceneIndex = 0;
                            GameScreen2.level = 0;
                            GameScreen2.highScores.save();
                            resetLevel();
                            GameScreen2.phase = 7;
                            loadCutsceneImages();
                            showCutsceneText();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Moves the menu focus or confirms a menu entry. */
    public void handleMenuKey(int key) {
        // Up and down keys scroll the text on menu level 2 and move the selection on other levels.
        // Both clear hiddenA and hiddenB.
        switch (key) {
            case 1:
            case 18:
                if (menuLevel == 2) {
                    gameScreen.scrollingText.scroll(true);
                } else {
                    menuView.moveUp(menuLevel);
                }
                menuView.hiddenB = 0;
                menuView.hiddenA = 0;
                break;
            case 6:
            case 24:
                if (menuLevel == 2) {
                    gameScreen.scrollingText.scroll(false);
                } else {
                    menuView.moveDown(menuLevel);
                }
                menuView.hiddenB = 0;
                menuView.hiddenA = 0;
                break;
            // Keys 15 and 29 go back to the parent level, if the current level has one.
            case 15:
            case 29:
                menuBack();
                break;
            // Keys 21 and 27 act on the selected entry.
            case 21:
            case 27:
                handleMenuSelection(key);
                break;
            default:
                break;
        }
    }

    /** Processes the selected entry of the current menu level. */
    public void handleMenuSelection(int key) {
        // The entry's selection is overwritten with GameScreen.lastZoneIndex before it is read.
        menuView.entries[menuLevel].selection = (byte) GameScreen.lastZoneIndex;
        boolean handled = false;
        switch (menuLevel) {
            case 0:
                // Items with labelId -1 or -2 skip the action switch but can still open an icon's
                // level below.
                if (menuView.items[menuView.entries[menuLevel].selection].labelId != -1
                        && menuView.items[menuView.entries[menuLevel].selection].labelId != -2) {
                    switch (menuView.items[menuView.entries[menuLevel].selection].labelId) {
                        // Labels 10 and 11 toggle sound. soundLabelId is swapped to the other id,
                        // and enterMenuLevel(0) puts it in the level 0 item list the next time
                        // that list is built. Turning sound on plays sound 3.
                        case 10:
                            GameScreen2.soundLabelId = 11;
                            GameScreen.soundEnabled = false;
                            gameScreen.stopSounds();
                            break;
                        case 11:
                            GameScreen2.soundLabelId = 10;
                            GameScreen.soundEnabled = true;
                            gameScreen.stopSounds();
                            gameScreen.playSound((byte) 3);
                            break;
                        // Label 21 resumes gameplay: the frame timer is reset, focus images
                        // released and phase 4 restored. handled then stops the icon navigation
                        // below.
                        case 21:
                            GameScreen2.frameTimer.reset();
                            menuView.releaseFocusImages();
                            GameScreen2.phase = 4;
                            GameScreen2.selectedCommand = -1;
                            handled = true;
                            break;
                        default:
                            break;
                    }
                }
                break;
            // On menu level 3, any key except 8 and 21 leaves to state 1, releasing level and menu
            // resources. On level 0 the cutscene index also restarts.
            case 3:
                if (key == 8 || key == 21) {
                    return;
                }
                GameScreen3.page = 0;
                GameScreen2.menuSelection = 0;
                setState(1, true);
                releaseResources(4);
                releaseResources(2);
                if (GameScreen2.level == 0) {
                    GameScreen2.cutsceneIndex = 0;
                }
                release();
                break;
            default:
                break;
        }
        // Unless an action already resumed the game, an item with an icon opens the menu level
        // that icon names. The entry is reset only when that level differs from the current one.
        if (!handled && menuView.hasIcon(menuLevel)) {
            int iconIndex = menuView.getIconIndex(menuLevel);
            enterMenuLevel(iconIndex, iconIndex != menuLevel);
        }
    }

    /** Draws the cutscene text box below the cutscene image. */
    public void drawMessageBox(Graphics g, String message) {
        // The text area is the screen height left between the cutscene image and the bottom bar.
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        MenuView.textHeight = GameScreen2.screenHeight - cutsceneBackImage.getHeight() - GameScreen2.barImage.getHeight();
        MenuView.textY = cutsceneBackImage.getHeight();
        engine.drawBorderedBox(g, 0, MenuView.textY - MenuView.textPad, GameScreen2.screenWidth, MenuView.textHeight, 0);
        // Draws the text that showCutsceneText gave to scrollingText, starting 14 pixels below
        // textY.
        gameScreen.scrollingText.draw(g, MenuView.textY + 14, true);
        // The clip is restored before the soft keys, since the scrolling text may narrow it.
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        engine.drawSoftKeys(39, -1, g, false);
    }

    /** Sets the scene up for the current game mode, or reopens the menu. */
    @Override
    public void load(boolean resuming) {
        // A fresh load creates the menu view and the helper objects, stops sounds and then picks a
        // starting point by mode.
        if (!resuming) {
            menuView = new MenuView(engine);
            menuView.allocate(8, 4);
            enterMenuLevel(0, true);
            GameScreen2.pauseIcon = null;
            menuPage = 0;
            GameScreen2.loadingTicks = 0;
            // Must run before any resetLevel below, because resetLevel reads transformState,
            // player.kind and pickup.
            createSceneObjects();
            gameScreen.stopSounds();
            switch (GameScreen2.mode) {
                // Mode 0: phase 4 becomes the menu in phase 2, and phase 12 starts play with a
                // fresh level. A saved level above 0 goes to phase 32; otherwise level 0 starts
                // with the first cutscene.
                case 0:
                    GameScreen2.scrollEnabled = true;
                    if (GameScreen2.phase == 4) {
                        GameScreen2.phase = 2;
                    } else if (GameScreen2.phase == 12) {
                        GameScreen2.phase = 4;
                        resetLevel();
                    } else if (GameScreen2.level > 0) {
                        resetLevel();
                        GameScreen2.phase = 32;
                    } else {
                        GameScreen2.level = 0;
                        resetLevel();
                        GameScreen2.cutsceneIndex = 0;
                        GameScreen2.phase = 7;
                        loadCutsceneImages();
                        showCutsceneText();
                    }
                    break;
                // Modes 1 and 2 start at level 0 with default lives through the loading screen.
                // Mode 2 also turns scrolling on.
                case 1:
                    GameScreen2.loading = true;
                    GameScreen2.level = 0;
                    resetLevel();
                    GameScreen2.lives = GameConstants.defaultLives;
                    GameScreen2.phase = 4;
                    scoreSaved = false;
                    break;
                case 2:
                    GameScreen2.loading = true;
                    GameScreen2.level = 0;
                    resetLevel();
                    GameScreen2.lives = GameConstants.defaultLives;
                    GameScreen2.phase = 4;
                    GameScreen2.scrollEnabled = true;
                    scoreSaved = false;
                    break;
                default:
                    break;
            }
        } else if (GameScreen2.phase == 4) {
            menuView.releaseFocusImages();
            menuView.loadFocusImages();
            GameScreen2.phase = 2;
        }
    }

    /** Moves the player's hitbox to the current frame. */
    public void syncHitbox() {
        // The hit layer of the current frame gives the hitbox size and its position relative to
        // the frame.
        player.frameHitbox = player.frameSprite.getPosition(player.state, player.frame, GameConstants.hitLayer, player.mirrored);
        if (!player.mirrored) {
            // The sum reduces to hitbox.x = offset.x + frameHitbox.x, the hit rectangle of the
            // current frame moved to the player's offset. The Y coordinate is set the same way.
            player.hitbox.x += player.offset.x + (player.frameHitbox.x - player.hitbox.x);
            player.hitbox.y += player.offset.y + (player.frameHitbox.y - player.hitbox.y);
            player.hitbox.width = player.frameHitbox.width;
            player.hitbox.height = player.frameHitbox.height;
        } else {
            // For mirrored frames the sum reduces to hitbox.x = offset.x, so the frame's X
            // position is not used. Y follows the frame as in the unmirrored case.
            player.hitbox.x += player.offset.x - player.hitbox.x;
            player.hitbox.y += player.offset.y + (player.frameHitbox.y - player.hitbox.y);
            player.hitbox.width = player.frameHitbox.width;
            player.hitbox.height = player.frameHitbox.height;
        }
    }

    /** Moves the player along with the current jump animation. */
    public void updatePlayerPhysics() {
        // Returns unless a jump is running, so standing still costs nothing here.
        if (!rightHopActive && !straightJumpActive && !leftHopActive) {
            return;
        }
        // In mode 2 or levelType 2, while the world scrolls and scrolling is enabled, the player
        // is carried by moveDelay per frame: up in direction 0, down in direction 1.
        if ((GameScreen2.mode == 2 || GameScreen2.levelType == 2) && GameScreen2.scrollEnabled && GameScreen2.worldScrolling && GameScreen2.scrollEnabled) {
            switch (GameScreen2.climbDirection) {
                case 0:
                    player.offset.y -= GameConstants.moveDelay;
                    break;
                case 1:
                    player.offset.y += GameConstants.moveDelay;
                    break;
                default:
                    break;
            }
        }
        // bounds is rebuilt from the current frame and offset. prevBounds keeps the previous
        // rectangle for the frame 0 correction below.
        player.prevBounds.x = player.bounds.x;
        player.prevBounds.y = player.bounds.y;
        player.prevBounds.width = player.bounds.width;
        player.prevBounds.height = player.bounds.height;
        player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
        player.bounds.x += player.offset.x;
        player.bounds.y += player.offset.y;
        // The hitbox is recomputed the same way as in syncHitbox.
        player.frameHitbox = player.frameSprite.getPosition(player.state, player.frame, GameConstants.hitLayer, player.mirrored);
        if (!player.mirrored) {
            player.hitbox.x += player.offset.x + (player.frameHitbox.x - player.hitbox.x);
            player.hitbox.y += player.offset.y + (player.frameHitbox.y - player.hitbox.y);
            player.hitbox.width = player.frameHitbox.width;
            player.hitbox.height = player.frameHitbox.height;
        } else {
            player.hitbox.x += player.offset.x - player.hitbox.x;
            player.hitbox.y += player.offset.y + (player.frameHitbox.y - player.hitbox.y);
            player.hitbox.width = player.frameHitbox.width;
            player.hitbox.height = player.frameHitbox.height;
        }
        // On frame 0, offset absorbs the difference between the previous and new body rectangles.
        // The sign depends on the kind group, the state and the mirroring.
        if (player.frame == 0) {
            if (player.kind != 1 && player.kind != 3 && player.kind != 2) {
                if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                    if ((player.state == 0 && player.state == 5) || player.mirrored) {
                        if ((player.state != 0 || player.state != 5) && player.mirrored) {
                            player.offset.x += player.prevBounds.x - player.bounds.x;
                            player.offset.y += player.bounds.y - player.prevBounds.y;
                        }
                    } else {
                        player.offset.x += player.bounds.x - player.prevBounds.x;
                        player.offset.y += player.bounds.y - player.prevBounds.y;
                    }
                }
            } else if (player.state != 2 && player.state != 4) {
                if (player.state == 3 || player.state == 5) {
                    player.offset.x += player.prevBounds.x - player.bounds.x;
                    player.offset.y += player.prevBounds.y - player.bounds.y;
                }
            } else {
                player.offset.x += player.bounds.x - player.prevBounds.x;
                player.offset.y += player.bounds.y - player.prevBounds.y;
            }
        }
    }

    /** Advances the player's animation; frames 3 to 6 of a jump are the landing window. */
    public void advancePlayerAnimation() {
        // Kinds 1 to 3 and kinds 4 to 6 are handled by two separate switches. Each call advances
        // one frame.
        if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
            switch (player.state) {
                // States 0 and 1 are idle loops that wrap to frame 0 and keep their state.
                case 0:
                    player.frame++;
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.frame = 0;
                        player.state = 0;
                    }
                    break;
                case 1:
                    player.frame++;
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.frame = 0;
                        player.state = 1;
                    }
                    break;
                // Jump states set worldScrolling only on frames 3 to 6. At the end they save
                // bounds into prevBounds, go idle, clear the jump flag and midJump, and call
                // resetPlayerState to keep the sprite in place. State 2 ends in idle state 0 and
                // clears rightHopActive.
                case 2:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.state = 0;
                        player.frame = 0;
                        rightHopActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 3 ends in idle state 1 and clears leftHopActive.
                case 3:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.state = 1;
                        player.frame = 0;
                        leftHopActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 4 ends in idle state 0 and clears rightHopActive.
                case 4:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.state = 0;
                        player.frame = 0;
                        rightHopActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 5 ends in idle state 1 and clears leftHopActive.
                case 5:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.frame = 0;
                        player.state = 1;
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        leftHopActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 6 ends in idle state 0 and clears straightJumpActive.
                case 6:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.frame = 0;
                        player.state = 0;
                        straightJumpActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 7 ends in idle state 1 and clears straightJumpActive.
                case 7:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.frame = 0;
                        player.state = 1;
                        straightJumpActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 8 is the fall for kinds 1 to 3. The frame stays 0 and the player drops 9
                // pixels per call.
                case 8:
                    player.frame = 0;
                    player.offset.y += 9;
                    break;
                // State 9 ends in idle state 0 and clears straightJumpActive.
                case 9:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.frame = 0;
                        player.state = 0;
                        straightJumpActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // State 10 ends in idle state 1 and clears straightJumpActive.
                case 10:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.frame = 0;
                        player.state = 1;
                        straightJumpActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                default:
                    break;
            }
        }
        if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
            switch (player.state) {
                // Idle state 0 for kinds 4 to 6 has one frame: the counter goes back to 0 on every
                // call.
                case 0:
                    player.frame++;
                    if (player.frame >= 1) {
                        player.frame = 0;
                        player.state = 0;
                    }
                    break;
                // States 1 and 2 are the sideways jumps. Both clear both side-jump flags at the
                // end, whichever one was set.
                case 1:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.frame = 0;
                        player.state = 0;
                        rightHopActive = false;
                        leftHopActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                case 2:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        player.frame = 0;
                        player.state = 0;
                        rightHopActive = false;
                        leftHopActive = false;
                        GameScreen2.midJump = false;
                        resetPlayerState();
                    }
                    break;
                // States 3 and 4 are the straight jumps and end in idle state 0.
                case 3:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        straightJumpActive = false;
                        player.frame = 0;
                        straightJumpActive = false;
                        GameScreen2.midJump = false;
                        player.state = 0;
                        resetPlayerState();
                    }
                    break;
                case 4:
                    player.frame++;
                    if (player.frame != 3 && player.frame != 4 && player.frame != 5 && player.frame != 6) {
                        GameScreen2.worldScrolling = false;
                    } else {
                        GameScreen2.worldScrolling = true;
                    }
                    if (player.frame >= player.frameSprite.animations[player.state].frameCount) {
                        player.prevBounds.x = player.bounds.x;
                        player.prevBounds.y = player.bounds.y;
                        player.prevBounds.width = player.bounds.width;
                        player.prevBounds.height = player.bounds.height;
                        straightJumpActive = false;
                        GameScreen2.midJump = false;
                        player.frame = 0;
                        player.state = 0;
                        resetPlayerState();
                    }
                    break;
                // State 5 is the fall for kinds 4 to 6. The frame is held at 2 while the player
                // drops 9 pixels per call.
                case 5:
                    player.frame = 2;
                    player.offset.y += 9;
                    break;
                default:
                    break;
            }
        }
    }

    /** Keeps the player in place when the animation changes. */
    public void resetPlayerState() {
        // bounds is rebuilt for the new state and frame, then offset.x shifts by how far that
        // rectangle moved, and bounds is put back to the saved one. For example, old x 100 and a
        // new frame at x 112 lower offset.x by 12. Y is not adjusted.
        player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
        player.bounds.x += player.offset.x;
        player.bounds.y += player.offset.y;

        player.offset.x += player.prevBounds.x - player.bounds.x;
        player.bounds.x = player.prevBounds.x;
        player.bounds.y = player.prevBounds.y;
        player.bounds.width = player.prevBounds.width;
        player.bounds.height = player.prevBounds.height;

        player.frameHitbox = player.frameSprite.getPosition(player.state, player.frame, GameConstants.hitLayer, player.mirrored);
        // The hitbox takes the new hit size while keeping its horizontal center and bottom edge.
        // For example, a width growing from 20 to 30 moves x left by 5.
        player.hitbox.x -= (player.frameHitbox.width - player.hitbox.width) / 2;
        player.hitbox.y -= player.frameHitbox.height - player.hitbox.height;

        player.hitbox.width = player.frameHitbox.width;
        player.hitbox.height = player.frameHitbox.height;
    }

    /** Keeps the player's feet in place after the sprite size changed. */
    public void alignPlayerToGround() {
        // footprint takes the frame size of the player's current state.
        player.footprint.width = player.frameSprite.animations[player.state].frameWidth;
        player.footprint.height = player.frameSprite.animations[player.state].frameHeight;
        // Raises the player by the growth in frame height so the feet stay on the platform. For
        // example, a previous height of 40 and a new height of 56 move offset.y up by 16.
        // prevBounds must already hold the old size (saveFrameSize).
        player.offset.y -= player.footprint.height - player.prevBounds.height;
        player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);

        player.bounds.x += player.offset.x;
        player.bounds.y += player.offset.y;

        // The frame's hit layer gives the new hit size; it is applied centered horizontally and
        // bottom-aligned.
        Bounds hit = player.frameSprite.getPosition(player.state, player.frame, GameConstants.hitLayer, player.mirrored);
        player.hitbox.x -= (hit.width - player.hitbox.width) >> 1;
        player.hitbox.y -= (hit.height - player.hitbox.height);

        player.hitbox.width = hit.width;
        player.hitbox.height = hit.height;

        // prevBounds position now matches the aligned bounds, so the next comparison starts from
        // here.
        player.prevBounds.x = player.bounds.x;
        player.prevBounds.y = player.bounds.y;
    }

    /** Stores the current frame size in the player's previous bounds. */
    public void saveFrameSize() {
        // Must run before the player's kind changes, so prevBounds holds the old frame size that
        // alignPlayerToGround compares against. Callers use the order saveFrameSize, switch
        // kind, alignPlayerToGround.
        player.prevBounds.width = player.frameSprite.animations[player.state].frameWidth;
        player.prevBounds.height = player.frameSprite.animations[player.state].frameHeight;
    }

    /** Advances the transform effect while it is active. */
    public void updateTransformAnimation() {
        // Only state 0 animates, and the effect plays once.
        if (transformState.active) {
            switch (transformState.state) {
                case 0:
                    transformState.frame++;
                    if (transformState.frame >= transformSprite.animations[transformState.state].frameCount) {
                        transformState.frame = 0;
                        transformState.state = 0;
                        transformState.active = false;
                        // The transform sprite is dropped after one play, and loadTransformSprite
                        // reloads it on the next transformation.
                        transformSprite = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Advances the full power meter animation while it is active. */
    public void updateBannerAnimation() {
        // The banner loops, going back to frame 0 after its last frame, for as long as bannerState
        // stays active.
        if (bannerState.active) {
            switch (bannerState.state) {
                case 0:
                    bannerState.frame++;
                    if (bannerState.frame >= bannerSprite.animations[bannerState.state].frameCount) {
                        bannerState.frame = 0;
                        bannerState.state = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Advances the level clear animation while it is active. */
    public void updateResultAnimation() {
        // The header animation loops in the same way while the result state is active.
        if (resultHeaderState.active) {
            switch (resultHeaderState.state) {
                case 0:
                    resultHeaderState.frame++;
                    if (resultHeaderState.frame >= resultHeaderSprite.animations[resultHeaderState.state].frameCount) {
                        resultHeaderState.frame = 0;
                        resultHeaderState.state = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Switches the player between kinds 1 and 5. */
    public void transformPlayer() {
        // The kind is swapped only while the transform effect is active. The hitbox and size
        // refresh below run in either case.
        GameScreen2.transformPending = false;
        if (transformState.active) {
            // The old kind's frames are released before loadFrame loads the new kind's frames
            // below.
            releasePlayerSprites();
            // Kind 1 becomes 5 in state 0, mirrored when facing 1. Kind 5 becomes 1 with idle
            // state 0 or 1 by facing, never mirrored. Other kinds keep their kind but still reload
            // frames.
            switch (player.kind) {
                case 1:
                    player.kind = 5;
                    if (player.facing == 0) {
                        player.mirrored = false;
                        player.state = 0;
                    } else {
                        player.mirrored = true;
                        player.state = 0;
                    }
                    break;
                case 5:
                    player.kind = 1;
                    if (player.facing == 0) {
                        player.mirrored = false;
                        player.state = 0;
                    } else {
                        player.mirrored = false;
                        player.state = 1;
                    }
                    break;
                default:
                    break;
            }
            player.prevBounds.x = player.bounds.x;
            player.prevBounds.y = player.bounds.y;
            player.frame = 0;
            // frame is set to 0 before loading, so the lookups below read the first frame of the
            // new state.
            player.loadFrame(player.kind);
        }
        player.frameHitbox = player.frameSprite.getPosition(player.state, player.frame, GameConstants.hitLayer, player.mirrored);
        // The hitbox keeps its horizontal center and bottom edge while taking the new frame's hit
        // size.
        player.hitbox.x -= (player.frameHitbox.width - player.hitbox.width) / 2;
        player.hitbox.y -= (player.frameHitbox.height - player.hitbox.height);

        player.hitbox.width = player.frameHitbox.width;
        player.hitbox.height = player.frameHitbox.height;
        // offset's width and height take the new frame size; checkPlayerFell and the collision
        // code read them.
        player.offset.width = player.frameSprite.animations[player.state].frameWidth;
        player.offset.height = player.frameSprite.animations[player.state].frameHeight;
    }

    /** Releases player sprite resources from memory. */
    public void releasePlayerSprites() {
        // Releases only the frame sprite's resources; the reference itself stays set.
        if (player.frameSprite != null) {
            player.frameSprite.release();
        }
    }

    /** Creates the track rows and their platforms. */
    public void initTracks() {
        // The array starts as 10 rows of 4. Rows 0 to 5 are then replaced by shorter arrays: one
        // platform in rows 0 to 3 and two in rows 4 and 5.
        int[] sizes = {10, 4};
        platforms = new Enemy[sizes[0]][sizes[1]];
        short[] presets = {1, 2, 3};
        // rowCounter starts at 2 for every new track layout.
        rowCounter = 2;
        for (int row = 0; row < GameConstants.platformRows; row++) {
            switch (row) {
                case 0:
                    platforms[row] = new Enemy[1];
                    // The arguments follow the same order as configure in layOutTrackRow: a slot
                    // value, slotIndex, a count of 1, a Y of 0, the moving flag and a last flag.
                    platforms[row][0] = new Enemy((short) 0, slotIndex, (short) 1, (short) 0, false, false);
                    break;
                case 1:
                    platforms[row] = new Enemy[1];
                    platforms[row][0] = new Enemy((short) 1, slotIndex, (short) 1, (short) 0, false, false);
                    platforms[row][0] = new Enemy((short) 2, slotIndex, (short) 1, (short) 0, false, false);
                    break;
                case 2:
                    platforms[row] = new Enemy[1];
                    // With laneCount below 3 this row's only slot stays null.
                    if (GameConstants.laneCount >= 4) {
                        platforms[row][0] = new Enemy((short) 3, slotIndex, (short) 1, (short) 0, false, true);
                    } else if (GameConstants.laneCount == 3) {
                        platforms[row][0] = new Enemy((short) 1, slotIndex, (short) 1, (short) 0, false, true);
                    }
                    break;
                case 3:
                    platforms[row] = new Enemy[1];
                    // Rows 3 to 5 may start as hazard platforms (last flag true).
                    platforms[row][0] = new Enemy((short) 2, slotIndex, (short) 1, (short) 0, false, true);
                    break;
                case 4:
                case 5:
                    platforms[row] = new Enemy[2];
                    platforms[row][0] = new Enemy((short) 2, slotIndex, (short) 1, (short) 0, false, true);
                    if (GameConstants.laneCount >= 4) {
                        platforms[row][1] = new Enemy((short) 3, slotIndex, (short) 1, (short) 0, false, true);
                    } else if (GameConstants.laneCount == 3) {
                        platforms[row][1] = new Enemy((short) 1, slotIndex, (short) 1, (short) 0, false, true);
                    }
                    break;
                default:
                    break;
            }
            // slotIndex and movingRowCounter advance once per row, so currentRow ends on the last
            // row built.
            ++slotIndex;
            engine.movingRowCounter++;
        }
        currentRow = slotIndex - 1;
    }

    /** Loads obstacle images; each holds three frames side by side. */
    public void loadObstacleImages() {
        // The size arrays are rebuilt on every call, while images already loaded are kept.
        obstacleWidths = new int[4];
        obstacleHeights = new int[4];
        if (obstacleImage0 == null) {
            obstacleImage0 = Resources.getImage(43008);
        }
        obstacleWidths[0] = obstacleImage0.getWidth() / 3;
        obstacleHeights[0] = obstacleImage0.getHeight();
        if (obstacleImage1 == null) {
            obstacleImage1 = Resources.getImage(41984);
        }
        obstacleWidths[1] = obstacleImage1.getWidth() / 3;
        obstacleHeights[1] = obstacleImage1.getHeight();
        if (obstacleImage2 == null) {
            obstacleImage2 = Resources.getImage(45056);
        }
        obstacleWidths[2] = obstacleImage2.getWidth() / 3;
        obstacleHeights[2] = obstacleImage2.getHeight();
        if (obstacleImage3 == null) {
            obstacleImage3 = Resources.getImage(44032);
        }
        obstacleWidths[3] = obstacleImage3.getWidth() / 3;
        obstacleHeights[3] = obstacleImage3.getHeight();
    }

    /** Activates idle obstacles with a type allowed on the current level. */
    public void spawnObstacles() {
        // Nothing spawns while laneIndices is empty, not even obstacle types that use no lane.
        if (!laneIndices.isEmpty()) {
            for (int i = 0; i < obstacles.length; i++) {
                // Every inactive slot is filled in one call.
                if (!obstacles[i].active) {
                    obstacles[i].active = true;
                    obstacles[i].state = 0;
                    byte[] choices;
                    // Allowed obstacle types per level group: 0 to 3 use {0, 2}, 4 to 7 use {1,
                    // 3}, 8 to 11 use {0, 1, 2}, 12 to 15 use {0, 2, 3}, and 16 to 19 use all
                    // four. Any other level keeps the obstacle's previous type.
                    switch (GameScreen2.level) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // new byte[2] starts as {0, 0}, so setting index 1 gives {0, 2}, and
                            // each type has a 1 in 2 chance.
                            choices = new byte[2];
                            choices[1] = 2;
                            obstacles[i].type = choices[randomInt(0, choices.length - 1)];
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            // Levels 4 to 7 use only the lane-taking types 1 and 3.
                            choices = new byte[] {1, 3};
                            obstacles[i].type = choices[randomInt(0, choices.length - 1)];
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            // Filled as {0, 1, 2}, each with a 1 in 3 chance.
                            choices = new byte[3];
                            choices[1] = 1;
                            choices[2] = 2;
                            obstacles[i].type = choices[randomInt(0, choices.length - 1)];
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            // Filled as {0, 2, 3}.
                            choices = new byte[3];
                            choices[1] = 2;
                            choices[2] = 3;
                            obstacles[i].type = choices[randomInt(0, choices.length - 1)];
                            break;
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            // Filled as {0, 1, 2, 3}, each with a 1 in 4 chance.
                            choices = new byte[4];
                            choices[1] = 1;
                            choices[2] = 2;
                            choices[3] = 3;
                            obstacles[i].type = choices[randomInt(0, choices.length - 1)];
                            break;
                        default:
                            break;
                    }
                    // Type 2 starts near the left edge at x 10, one eighth of the screen height
                    // down, with lane 0.
                    if (obstacles[i].type == 2) {
                        obstacles[i].lane = 0;
                        obstacles[i].bounds.x = 10;
                        obstacles[i].bounds.y = GameScreen2.screenHeight >> 3;
                        obstacles[i].bounds.width = obstacleWidths[obstacles[i].type];
                        obstacles[i].bounds.height = obstacleHeights[obstacles[i].type];
                    }
                    // Type 3 takes a random free lane id, centers in that lane and starts above
                    // the screen, higher for larger pool indices so falls are staggered. For
                    // example, screen 240x320 and laneCount 4 give lane width 60; lane 2 with a
                    // 30-pixel frame gives x 75, and index 1 starts at y -480.
                    if (obstacles[i].type == 3) {
                        int lane = randomInt(0, laneIndices.size() - 1);
                        obstacles[i].lane = laneIndices.remove(lane);
                        obstacles[i].bounds.x = laneBounds.x + (obstacles[i].lane - 1) * laneBounds.width + ((laneBounds.width >> 1) - (obstacleWidths[obstacles[i].type] >> 1));
                        obstacles[i].bounds.y = -(GameScreen2.screenHeight + (GameScreen2.screenHeight >> 1) * i);
                        obstacles[i].bounds.width = obstacleWidths[obstacles[i].type];
                        obstacles[i].bounds.height = obstacleHeights[obstacles[i].type];
                    }
                    // Type 0 starts at the top-right corner with lane 3.
                    if (obstacles[i].type == 0) {
                        obstacles[i].lane = 3;
                        obstacles[i].bounds.x = GameScreen2.screenWidth - obstacleWidths[0];
                        obstacles[i].bounds.y = 0;
                        obstacles[i].bounds.width = obstacleWidths[obstacles[i].type];
                        obstacles[i].bounds.height = obstacleHeights[obstacles[i].type];
                    }
                    // Type 1 is placed exactly as type 3.
                    if (obstacles[i].type == 1) {
                        int lane = randomInt(0, laneIndices.size() - 1);
                        obstacles[i].lane = laneIndices.remove(lane);
                        obstacles[i].bounds.x = laneBounds.x + (obstacles[i].lane - 1) * laneBounds.width + ((laneBounds.width >> 1) - (obstacleWidths[obstacles[i].type] >> 1));
                        obstacles[i].bounds.y = -(GameScreen2.screenHeight + (GameScreen2.screenHeight >> 1) * i);
                        obstacles[i].bounds.width = obstacleWidths[obstacles[i].type];
                        obstacles[i].bounds.height = obstacleHeights[obstacles[i].type];
                    }
                    // configureObstacle then sets direction and speeds for the chosen type and
                    // current level.
                    configureObstacle(obstacles[i].type, i);
                }
            }
        }
    }

    /** Moves active obstacles and handles wall bounces. */
    public void moveObstacles() {
        for (int i = obstacles.length - 1; i >= 0; i--) {
            // Obstacles in state 2 do not move.
            if (obstacles[i].active && obstacles[i].state != 2) {
                // Outside mode 2 and levelType 2, an extra moveDelay is added in direction 0 while
                // worldScrolling is set. Otherwise only speedY is applied.
                if (GameScreen2.mode != 2 && GameScreen2.levelType != 2) {
                    if (GameScreen2.worldScrolling) {
                        switch (GameScreen2.climbDirection) {
                            case 0:
                                obstacles[i].bounds.y += obstacles[i].speedY + GameConstants.moveDelay;
                                break;
                            case 1:
                                obstacles[i].bounds.y += obstacles[i].speedY;
                                break;
                            default:
                                break;
                        }
                    } else {
                        obstacles[i].bounds.y += obstacles[i].speedY;
                    }
                } else {
                    obstacles[i].bounds.y += obstacles[i].speedY;
                }
                // direction 1 moves left and 2 moves right, each bouncing off the screen edge by
                // clamping and flipping direction. direction 3 falls straight down because its
                // speedX is 0.
                if (obstacles[i].direction == 1) {
                    obstacles[i].bounds.x -= obstacles[i].speedX;
                    if (obstacles[i].bounds.x < 0) {
                        obstacles[i].bounds.x = 0;
                        obstacles[i].direction = 2;
                    }
                } else if (obstacles[i].direction == 2) {
                    obstacles[i].bounds.x += obstacles[i].speedX;
                    if ((obstacles[i].bounds.x + obstacles[i].bounds.width) > GameScreen2.screenWidth) {
                        obstacles[i].bounds.x = GameScreen2.screenWidth - obstacles[i].bounds.width;
                        obstacles[i].direction = 1;
                    }
                }
                // An obstacle is recycled after it falls two screen heights. Types 1 and 3 hand
                // their lane id back before reset clears the obstacle.
                if (obstacles[i].bounds.y >= (GameScreen2.screenHeight << 1)) {
                    if (obstacles[i].type == 1 || obstacles[i].type == 3) {
                        laneIndices.add(obstacles[i].lane);
                    }
                    obstacles[i].reset();
                    spawnObstacles();
                }
            }
            if (explosionState.active) {
                updateExplosionAnimation();
            }
        }
    }

    /** Loads the pickup icons and the pickup animation. */
    public void loadPickupImages() {
        // Each image and the pickup animation load only when missing, so repeated calls reload
        // nothing.
        if (GameScreen2.coinImage == null) {
            GameScreen2.coinImage = Resources.getImage(53248);
        }
        if (GameScreen2.powerUpImage == null) {
            GameScreen2.powerUpImage = Resources.getImage(53249);
        }
        if (GameScreen2.bonusImage == null) {
            GameScreen2.bonusImage = Resources.getImage(53250);
        }
        if (GameScreen2.healImage == null) {
            GameScreen2.healImage = Resources.getImage(53251);
        }
        if (GameScreen2.pickupAnimation == null) {
            GameScreen2.pickupAnimation = new SpriteData();
            GameScreen2.pickupAnimation.readData(52224);
            GameScreen2.pickupAnimation.loadFrame(52226);
        }
    }

    /** Loads character icons and overlay sprites. */
    public void loadPlatformImages() {
        // Loads the plain and hazard platform images and the hazard animation, each only if
        // missing. releaseResources(4) clears them again.
        if (GameScreen2.plainPlatformImage == null) {
            GameScreen2.plainPlatformImage = Resources.getImage(52245);
        }
        if (GameScreen2.hazardPlatformImage == null) {
            GameScreen2.hazardPlatformImage = Resources.getImage(52227);
        }
        if (engine.hazardAnimation == null) {
            engine.hazardAnimation = new SpriteData();
            engine.hazardAnimation.readData(52225);
            engine.hazardAnimation.loadFrame(52244);
        }
    }

    /** Loads the HUD and progress meter images. */
    public void loadHudImages() {
        // hudPanelImage is static, so once loaded it serves every instance of this scene until
        // clearHudImages runs.
        if (hudPanelImage == null) {
            hudPanelImage = Resources.getImage(28675);
        }
        if (counterPanelImage == null) {
            counterPanelImage = Resources.getImage(28676);
        }
        if (meterTopImage == null) {
            meterTopImage = Resources.getImage(28678);
        }
        if (meterTileImage == null) {
            meterTileImage = Resources.getImage(28679);
        }
        if (meterBottomImage == null) {
            meterBottomImage = Resources.getImage(28680);
        }
    }

    /** Loads the level clear screen resources. */
    public void loadLevelClearImages() {
        // Existing animation states are kept, so frame counters survive a second call.
        // clearLevelClearImages sets all of these to null.
        if (resultHeaderState == null) {
            resultHeaderState = new PlayerSnapshot();
        }
        if (scoreState == null) {
            scoreState = new PlayerSnapshot();
        }
        if (resultHeaderSprite == null) {
            resultHeaderSprite = new SpriteData();
            resultHeaderSprite.readData(40960);
            resultHeaderSprite.loadFrame(40961);
        }
        if (scoreSprite == null) {
            scoreSprite = new SpriteData();
            scoreSprite.readData(39936);
            scoreSprite.loadFrame(39937);
        }
        if (shadowImage == null) {
            shadowImage = Resources.getImage(63488);
        }
    }

    /** Releases the level clear screen resources. */
    public void clearLevelClearImages() {
        // Called when leaving the level clear or bonus screens, so the next clear loads them anew.
        resultHeaderState = null;
        scoreState = null;
        resultHeaderSprite = null;
        scoreSprite = null;
        shadowImage = null;
    }

    /**
     * Builds a new banner sprite on every call. drawHud guards it with bannerState.active, so it
     * loads once per full meter.
     */
    public void loadBannerImage() {
        bannerSprite = new SpriteData();
        bannerSprite.readData(28672);
        bannerSprite.loadFrame(28677);
    }

    /**
     * drawHud calls this on every frame while the meter is at or below emptyPower.
     */
    public void clearBannerImage() {
        if (bannerSprite != null) {
            bannerSprite = null;
        }
    }

    /** Loads the transform effect sprite data. */
    public void loadTransformSprite() {
        // The null check stops repeat loads during one effect. updateTransformAnimation sets the
        // field to null when the effect ends, so each transformation loads it fresh.
        if (transformSprite == null) {
            transformSprite = new SpriteData();
            transformSprite.readData(34816);
            transformSprite.loadFrame(34817);
        }
    }

    /** Loads the explosion sprite data. */
    public void loadExplosionSprite() {
        // Builds a new explosion sprite on every call; loading step 3 calls it.
        explosionSprite = new SpriteData();
        explosionSprite.readData(46080);
        explosionSprite.loadFrame(46081);
    }

    /** Loads the images of the current cutscene. */
    public void loadCutsceneImages() {
        // Each cutscene index sets only the images it draws; the others keep their earlier values
        // until clearCutsceneImages. Indices above 8 load nothing.
        switch (GameScreen2.cutsceneIndex) {
            case 0:
            case 1:
                cutsceneBackImage = Resources.getImage(27650);
                cutsceneLeftImage = Resources.getImage(25601);
                cutsceneRightImage = Resources.getImage(25602);
                cutsceneCenterImage = Resources.getImage(25600);
                cutsceneOffset = 0;
                break;
            case 2:
                cutsceneBackImage = Resources.getImage(63489);
                cutsceneCenterImage = Resources.getImage(26624);
                break;
            case 3:
                cutsceneBackImage = Resources.getImage(63489);
                cutsceneCenterImage = Resources.getImage(27648);
                break;
            case 4:
                cutsceneBackImage = Resources.getImage(27650);
                cutsceneCenterImage = Resources.getImage(25600);
                cutsceneLeftImage = Resources.getImage(25601);
                break;
            case 5:
                cutsceneBackImage = Resources.getImage(27650);
                cutsceneTopLeftImage = Resources.getImage(50176);
                cutsceneCenterImage = Resources.getImage(27649);
                break;
            case 6:
                cutsceneBackImage = Resources.getImage(27650);
                cutsceneTopLeftImage = Resources.getImage(50176);
                cutsceneCenterImage = Resources.getImage(63488);
                break;
            case 7:
                cutsceneBackImage = Resources.getImage(63489);
                cutsceneTopRightImage = Resources.getImage(51200);
                break;
            case 8:
                cutsceneBackImage = Resources.getImage(63489);
                cutsceneTopRightImage = Resources.getImage(51200);
                cutsceneCenterImage = Resources.getImage(27649);
                break;
            default:
                break;
        }
    }

    /** Instantiates scene helper objects. */
    public void createSceneObjects() {
        // Must run before resetLevel, which reads transformState, player.kind and pickup.
        pickup = new Missile(engine);
        transformState = new PlayerSnapshot();
        explosionState = new PlayerSnapshot();
        player = new EffectSprite();
        bannerState = new PlayerSnapshot();
    }

    /** Ends the run when health is gone or the progress meter is full. */
    public void checkLevelEnd() {
        // Damage at maxHealth or more takes the player off the track, so checkPlayerFell starts
        // the fall sequence.
        if (engine.damage >= GameConstants.maxHealth) {
            if (onTrack) {
                onTrack = false;
            }
            checkPlayerFell();
        } else if (GameScreen2.mode == 0) {
            switch (GameScreen2.climbDirection) {
                case 0:
                    if (meterFill >= meterHeight && GameScreen2.phase != 11) {
                        GameScreen2.phase = 11;
                        awardLevelScore();
                        loadLevelClearImages();
                    }
                    break;
                case 1:
                    if (meterFill >= meterHeight && GameScreen2.phase != 11) {
                        GameScreen2.phase = 11;
                        awardLevelScore();
                        loadLevelClearImages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty hook, called from the constructor.
     */
    public void onCreate() {
    }

    /** Puts the player back on a platform after a fall. */
    void resetAfterFall() {
        // The current attempt's scores are zeroed, jump flags and damage cleared, and the player's
        // state reset for its kind.
        GameScreen2.attemptScore = 0L;
        GameScreen2.levelTotal = 0L;
        levelScore = 0;
        distanceScore = 0;
        coinScore = 0;
        startRow = 0;
        levelScore = 0;
        jumpQueued = false;
        slideQueued = false;
        chargeQueued = false;
        fireQueued = false;
        rightHopActive = false;
        leftHopActive = false;
        straightJumpActive = false;
        GameScreen2.worldScrolling = false;
        GameScreen2.scrollEnabled = true;
        engine.damage = 0;
        player.resetState(player.kind);
        // Every active platform is made drawable again, undoing what checkPlayerFell hid.
        for (int r = startRow; r < GameConstants.platformRows; r++) {
            for (int i = 0; i < platforms[r].length; i++) {
                if (platforms[r][i] != null && platforms[r][i].active) {
                    platforms[r][i].drawable = true;
                }
            }
        }
        int row;
        int col;
        // Outside auto-scroll, when the last platform hit is not type 0, the search looks for a
        // platform one rowSpan beyond it in the climbing direction and on screen. The last match
        // in row order wins; with none, row 0 column 0 is used.
        if (GameScreen2.mode != 2 && GameScreen2.levelType != 2) {
            if (platforms[hitRow][hitCol].type != 0) {
                col = 0;
                row = 0;
                for (int start = hitRow; start < GameConstants.platformRows; start++) {
                    for (int i = 0; i < platforms[start].length; i++) {
                        switch (GameScreen2.climbDirection) {
                            case 0:
                                if (platforms[start][i] != null && platforms[start][i].column <= GameConstants.laneCount - 1
                                        && platforms[start][i].posY == platforms[hitRow][hitCol].posY - GameConstants.rowSpan
                                        && platforms[start][i].posX > 0
                                        && platforms[start][i].posX < GameScreen2.screenWidth - platforms[start][i].image.getWidth() / 2) {
                                    col = i;
                                    row = start;
                                }
                                break;
                            case 1:
                                if (platforms[start][i] != null && platforms[start][i].column <= GameConstants.laneCount - 1
                                        && platforms[start][i].posY == platforms[hitRow][hitCol].posY + GameConstants.rowSpan
                                        && platforms[start][i].posX > 0
                                        && platforms[start][i].posX < GameScreen2.screenWidth - platforms[start][i].image.getWidth() / 2) {
                                    col = i;
                                    row = start;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (platforms[hitRow][hitCol].visited) {
                col = 0;
                row = 0;
                for (int start = hitRow; start < GameConstants.platformRows; start++) {
                    for (int i = 0; i < platforms[start].length; i++) {
                        switch (GameScreen2.climbDirection) {
                            case 0:
                                if (platforms[start][i] != null && platforms[start][i].column <= GameConstants.laneCount - 1
                                        && platforms[start][i].posY > GameScreen2.screenHeight / 2 - GameScreen2.screenHeight / 8
                                        && platforms[start][i].posY < GameScreen2.screenHeight - GameScreen2.screenHeight / 8
                                        && platforms[start][i].posY == platforms[hitRow][hitCol].posY - GameConstants.rowSpan
                                        && platforms[start][i].posX > 0
                                        && platforms[start][i].posX < GameScreen2.screenWidth - platforms[start][i].image.getWidth() / 2) {
                                    col = i;
                                    row = start;
                                }
                                break;
                            case 1:
                                if (platforms[start][i] != null && platforms[start][i].column <= GameConstants.laneCount - 1
                                        && platforms[start][i].posY > GameScreen2.screenHeight / 2 - GameScreen2.screenHeight / 8
                                        && platforms[start][i].posY < GameScreen2.screenHeight - GameScreen2.screenHeight / 8
                                        && platforms[start][i].posY == platforms[hitRow][hitCol].posY + GameConstants.rowSpan
                                        && platforms[start][i].posX > 0
                                        && platforms[start][i].posX < GameScreen2.screenWidth - platforms[start][i].image.getWidth() / 2) {
                                    col = i;
                                    row = start;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                row = hitRow;
                col = 0;
            }
        } else if (GameScreen2.mode == 2 || GameScreen2.levelType == 2) {
            col = 0;
            row = 0;
            for (int start = startRow; start < GameConstants.platformRows; start++) {
                // only the first platform of a row inside the band is considered
                int i = 0;
                while (i < platforms[start].length) {
                    if (platforms[start][i] == null || platforms[start][i].column > GameConstants.laneCount - 1
                            || platforms[start][i].posY <= GameScreen2.screenHeight / 2 - GameScreen2.screenHeight / 8
                            || platforms[start][i].posY >= GameScreen2.screenHeight - GameScreen2.screenHeight * 2 / 8) {
                        i++;
                        continue;
                    }
                    if (platforms[start][i].drawable && platforms[start][i].posX > 0
                            && platforms[start][i].posX < GameScreen2.screenWidth - platforms[start][i].image.getWidth() / 2) {
                        col = i;
                        row = start;
                    }
                    break;
                }
            }
        } else {
            col = 0;
            row = 0;
        }
        // Kinds outside 1 to 3 idle in state 0, mirrored when facing 1. Kinds 1 to 3 use state 0
        // or 1 by facing and are never mirrored.
        if (player.kind != 3 && player.kind != 2 && player.kind != 1) {
            switch (player.facing) {
                case 0:
                    player.mirrored = false;
                    player.state = 0;
                    break;
                case 1:
                    player.mirrored = true;
                    player.state = 0;
                    break;
                default:
                    break;
            }
        } else {
            switch (player.facing) {
                case 0:
                    player.state = 0;
                    break;
                case 1:
                    player.state = 1;
                    break;
                default:
                    break;
            }
            player.mirrored = false;
        }
        targetRow = row;
        // With no health left (healthBarFill zero or less), the player returns to the row last
        // hit, keeping the column the search found.
        if (healthBarFill <= 0) {
            targetRow = hitRow;
        } else {
            targetRow = row;
        }
        // On a type 0 platform the player is centered on getCenterX, the platform is marked
        // visited and the player is on track. On a moving platform offset.x is half the image
        // width left of posX. Otherwise the full frame width (kinds 1 to 3) or half of it (kinds 4
        // to 6) is subtracted from the center.
        if (platforms[targetRow][col].type == 0) {
            player.offset.x = platforms[targetRow][col].getCenterX() - (player.frameSprite.animations[player.state].frameWidth >> 1);
            platforms[targetRow][col].visited = true;
            onTrack = true;
        } else if (platforms[targetRow][col].moving) {
            player.offset.x = platforms[targetRow][col].posX - (platforms[targetRow][col].image.getWidth() >> 1);
        } else {
            int frameWidth = player.frameSprite.animations[player.state].frameWidth;
            int frameW = player.kind == 6 || player.kind == 5 || player.kind == 4 ? player.frameSprite.animations[player.state].frameWidth / 2 : frameWidth;
            player.offset.x = platforms[targetRow][col].getCenterX() - frameW;
        }
        // The feet are placed on the platform: posY minus the frame height plus trackYOffset.
        player.offset.y = platforms[targetRow][col].posY - player.frameSprite.animations[player.state].frameHeight + GameConstants.trackYOffset;
        player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
        player.bounds.x += player.offset.x;
        player.bounds.y += player.offset.y;
        // Platforms in the fall row are marked visited when they are type 0 or when the respawn
        // platform is type 0.
        for (int i = 0; i < platforms[hitRow].length; i++) {
            if (platforms[hitRow][i].type == 0 || platforms[targetRow][col].type == 0) {
                platforms[hitRow][i].visited = true;
            }
        }
        syncHitbox();
        // hitRow returns to 0 once the respawn has used it.
        hitRow = 0;
    }

    /** Resets level state and builds the platforms, player and obstacles. */
    public void resetLevel() {
        // Lives are restored when none are left or when no high-score entries exist. Modes 1 and 2
        // always restart at level 0 with default lives and no coins.
        if (GameScreen2.lives == 0) {
            GameScreen2.lives = GameConstants.defaultLives;
        }
        if (!GameScreen2.highScores.hasEntries()) {
            GameScreen2.lives = GameConstants.defaultLives;
            GameScreen2.coins = 0;
        }
        if (GameScreen2.mode != 0) {
            GameScreen2.coins = 0;
            GameScreen2.level = 0;
            GameScreen2.lives = GameConstants.defaultLives;
        }
        // Per-level counters and scores start from zero, and the player starts on the track.
        GameScreen2.character = 0;
        GameScreen2.levelCoins = 0;
        GameScreen2.worldScrolling = false;
        GameScreen2.scrollEnabled = true;
        GameScreen2.attemptScore = 0L;
        GameScreen2.levelTotal = 0L;
        levelScore = 0;
        distanceScore = 0;
        coinScore = 0;
        startRow = 0;
        levelScore = 0;
        engine.bonusScore = 0;
        slotIndex = 0;
        onTrack = true;
        jumpQueued = false;
        slideQueued = false;
        chargeQueued = false;
        fireQueued = false;
        rightHopActive = false;
        leftHopActive = false;
        straightJumpActive = false;
        GameScreen2.worldScrolling = false;
        engine.powerMeter = 0;
        transformState.active = false;
        // An active power-up ends without the transform effect; here only kind 6 falls back to
        // kind 1.
        if (GameScreen2.powerActive) {
            GameScreen2.powerActive = false;
            if (player.kind == 6) {
                player.kind = 1;
            }
        }
        // In modes 1 and 2 the first reset picks a random direction and remembers it in
        // savedDirection. Later resets with keepDirection set and chooseDirection cleared reuse that
        // direction.
        if ((GameScreen2.mode != 1 && GameScreen2.mode != 2) || GameScreen2.keepDirection) {
            if (GameScreen2.mode == 0) {
                GameScreen2.keepDirection = false;
                GameScreen2.chooseDirection = false;
            }
        } else {
            GameScreen2.keepDirection = true;
            GameScreen2.chooseDirection = true;
        }
        // With both flags set, a new direction is chosen and stored. level and levelType are then
        // forced to 0, overriding what chooseLevelType set.
        if (GameScreen2.keepDirection && GameScreen2.chooseDirection) {
            GameScreen2.climbDirection = chooseLevelType();
            GameScreen2.savedDirection = GameScreen2.climbDirection;
            GameScreen2.chooseDirection = false;
            GameScreen2.level = 0;
            GameScreen2.levelType = 0;
        } else if (GameScreen2.keepDirection && !GameScreen2.chooseDirection) {
            GameScreen2.climbDirection = GameScreen2.savedDirection;
        } else {
            GameScreen2.climbDirection = chooseLevelType();
        }
        // The moving-row counter restarts before initTracks counts the new rows.
        engine.movingRowCounter = 0;
        // The order matters. createPlayer reads platforms, syncHitbox needs the player, and
        // computeMeterStep needs both the background and meterHeight.
        initTracks();
        createPlayer();
        syncHitbox();
        createBackground();
        loadObstacleImages();
        failTimer = 0;
        // Levels outside 0 to 20 keep the previous obstacleCount.
        if (GameScreen2.level >= 0 && GameScreen2.level < 8) {
            obstacleCount = GameConstants.obstacleCountLow;
        } else if (GameScreen2.level >= 8 && GameScreen2.level < 16) {
            obstacleCount = GameConstants.obstacleCountMid;
        } else if (GameScreen2.level >= 16 && GameScreen2.level <= 20) {
            obstacleCount = GameConstants.obstacleCountHigh;
        }
        travelDistance = 0;
        // Four lane ids, 1 to 4, start out free.
        laneIndices = new GrowableByteArray(4);
        laneIndices.add((byte) 1);
        laneIndices.add((byte) 2);
        laneIndices.add((byte) 3);
        laneIndices.add((byte) 4);
        // The obstacle pool is rebuilt on every reset, so obstacles never carry over between
        // levels.
        obstacles = new KeyState[obstacleCount];
        for (int i = 0; i < obstacleCount; i++) {
            obstacles[i] = new KeyState();
        }
        // laneBounds must be set before spawnObstacles, which places lane obstacles from it.
        laneBounds = new Bounds();
        laneBounds.x = 0;
        laneBounds.y = 0;
        // Each lane is one laneCount-th of the screen width and spans the full height.
        laneBounds.width = GameScreen2.screenWidth / GameConstants.laneCount;
        laneBounds.height = GameScreen2.screenHeight;
        // spawnObstacles needs laneIndices, laneBounds and the sizes from loadObstacleImages, all
        // set above.
        spawnObstacles();
        engine.damage = 0;
        // spawnPickupAtStart reads platforms 3 and 4, which initTracks built.
        spawnPickupAtStart();
        // The progress meter is the screen height minus a margin of meterMargin at top and bottom.
        meterHeight = GameScreen2.screenHeight - (GameConstants.meterMargin << 1);
        meterFill = 0;
        // computeMeterStep needs meterHeight, set just above, and the background from
        // createBackground.
        computeMeterStep();
    }

    /** Sets the level type and returns the climbing direction. */
    public int chooseLevelType() {
        int type;
        switch (GameScreen2.mode) {
            case 0:
                // In mode 0, levels 0 to 7 climb in direction 0 and later levels in direction 1.
                // Within each group of four levels, the third uses levelType 1, the fourth uses
                // levelType 2 (auto-scroll), and the rest use 0.
                if (GameScreen2.level <= 7) {
                    if (GameScreen2.level == 2 || GameScreen2.level == 6) {
                        GameScreen2.levelType = 1;
                    } else if (GameScreen2.level == 3 || GameScreen2.level == 7) {
                        GameScreen2.levelType = 2;
                    } else {
                        GameScreen2.levelType = 0;
                    }
                    type = 0;
                    break;
                }
                if (GameScreen2.level == 10 || GameScreen2.level == 14 || GameScreen2.level == 18) {
                    GameScreen2.levelType = 1;
                } else if (GameScreen2.level == 11 || GameScreen2.level == 15 || GameScreen2.level == 19) {
                    GameScreen2.levelType = 2;
                } else {
                    GameScreen2.levelType = 0;
                }
                type = 1;
                break;
            case 1:
                // Mode 1 stays on level 0, turns scrolling off and takes its direction from
                // GameScreen2.randomBetween(1, 0).
                GameScreen2.level = 0;
                GameScreen2.scrollEnabled = false;
                type = GameScreen2.randomBetween(1, 0);
                break;
            // Mode 2 uses levelType 3 and the same random direction, though resetLevel then sets
            // levelType to 0 on a first reset.
            case 2:
                GameScreen2.level = 0;
                GameScreen2.levelType = 3;
                type = GameScreen2.randomBetween(1, 0);
                break;
            // Any other mode climbs in direction 0.
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * Empty hook, called before the high-score phase is entered from phase 29.
     */
    public void onLevelEnter() {
    }

    /** Places the first pickup on the starting rows. */
    void spawnPickupAtStart() {
        // Unlike spawnPickup, the first pickup can be kind 1.
        int[] values = {0, 0, 1, 2, 3};
        int kind = values[randomInt(0, values.length - 1)];
        pickup.setActive(true);
        // The pickup rides the first platform of row 4 and takes its moving flag.
        pickup.setStyle((short) kind, platforms[4][0].moving);
        // loadPickupImages runs before the image is picked, so the chosen kind's image exists even
        // on the first reset.
        loadPickupImages();
        switch (kind) {
            case 0:
                pickup.image = GameScreen2.coinImage;
                break;
            case 1:
                pickup.image = GameScreen2.powerUpImage;
                break;
            case 2:
                pickup.image = GameScreen2.bonusImage;
                break;
            case 3:
                pickup.image = GameScreen2.healImage;
                break;
            default:
                break;
        }
        // The position is set only when the chosen kind produced an image.
        if (pickup.image != null) {
            pickup.setPosition((short) (platforms[4][0].posX + ((platforms[3][0].image.getWidth() >> 1)
                    - (pickup.image.getWidth() / pickup.frameCount >> 1))),
                    (short) (platforms[3][0].posY - pickup.image.getHeight()));
        }
        pickupRow = 4;
        pickupCol = 0;
    }

    /** Grants an extra life whenever the coin count reaches a multiple of the threshold. */
    void checkExtraLife() {
        // Runs right after a coin is counted. With coinsPerLife 10, reaching 10, 20 or 30 coins
        // adds a life and plays sound 2.
        if (GameScreen2.coins % ScoreRules.coinsPerLife == 0) {
            GameScreen2.lives++;
            gameScreen.playSound((byte) 2);
        }
    }

    /** Creates the player and places it on the starting row. */
    public void createPlayer() {
        // The new sprite takes the previous player's kind, so a kind set by a transformation or by
        // resetLevel carries over. player must be non-null here.
        player = new EffectSprite(player.kind);
        initialRow = GameConstants.initialRow;
        hitRow = initialRow;
        hitCol = 0;
        targetRow = initialRow;
        player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
        player.bounds.x += player.offset.x;
        player.bounds.y += player.offset.y;
        // offset.x is set from the platform center minus bounds.x, where bounds.x already includes
        // the previous offset.
        player.offset.x = platforms[targetRow][0].getCenterX() - player.bounds.x;
        // The feet are placed on the initial row's platform: posY minus the frame height plus
        // trackYOffset.
        player.offset.y = platforms[targetRow][0].posY - player.frameSprite.animations[player.state].frameHeight + GameConstants.trackYOffset;
        player.offset.width = player.frameSprite.animations[player.state].frameWidth;
        player.offset.height = player.frameSprite.animations[player.state].frameHeight;
    }

    /** Configures the menu layout for the given menu level. */
    public void enterMenuLevel(int level, boolean force) {
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        // -1 resets the menu to level 0 and forces an entry reset.
        if (level == -1) {
            previousMenuLevel = 0;
            GameScene.menuLevel = 0;
            level = 0;
            force = true;
        }
        // The level being replaced is remembered before the new one takes over.
        previousMenuLevel = GameScene.menuLevel;
        GameScene.menuLevel = level;
        menuView.setVisibleCount(4);
        menuView.setLayoutMode(0);
        // force resets the target entry's state, such as its selection.
        if (force) {
            menuView.entries[level].reset();
        }
        menuView.layoutSelector(5);
        switch (level) {
            case 0: {
                // Level 0 lists four labels: 21, the current sound label, 16 and 75, with icon
                // indices -1, 0, 2 and 3.
                int[] values = {21, GameScreen2.soundLabelId, 16, 75};
                int[] iconIndices = {-1, 0, 2, 3};
                int length = values.length;
                menuView.setEntryData(level, values, iconIndices, -1, -1, length, -1, -1, -1, -1);
                menuView.layoutItems(level, values, length);
                break;
            }
            case 2: {
                // Level 2 shows string 51 as scrolling text. The second argument is how many lines
                // fit in the screen height minus 24, each line a font height plus a quarter; a
                // 320-pixel screen and 12-pixel font give 296 / 15 = 19.
                int startY = (GameScreen2.screenHeight - 24) / (GameScreen2.textFontHeight + (GameScreen2.textFontHeight >> 2));
                String text = GameScreen.stringTable.getString(51);
                gameScreen.scrollingText.setText(text, startY, false);
                menuView.setEntryData(level, null, null, 16, -1, 0, -1, 0, -1, 1);
                break;
            }
            // Level 3 wraps string 45 with a margin of two textPads per side and centers its box
            // vertically.
            case 3:
                GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable.getString(45), GameScreen2.screenWidth - (MenuView.textPad << 2));
                GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
                MenuView.textHeight = (GameScreen.textRenderer.getStringHeight("A") * GameScreen.textLayout.getLineCount() << 1) + (MenuView.textPad << 1);
                MenuView.textY = GameScreen2.screenHeight - MenuView.textHeight >> 1;
                menuView.setEntryData(level, null, null, -1, -1, 0, -1, 0, 2, 3);
                break;
            default:
                break;
        }
    }

    /** Starts a straight jump when the player is idle. */
    public void startStraightJump() {
        // Refused while any jump runs, and only idle states 0 and 1 may start one.
        if (rightHopActive || leftHopActive || straightJumpActive) {
            return;
        }
        if (player.state != 0 && player.state != 1 && player.state != 0) {
            return;
        }
        straightJumpActive = true;
        meterFill += meterStep;
        onTrack = false;
        rowCounter++;
        // The jump state is chosen by direction, kind and facing.
        if (GameScreen2.climbDirection == 0) {
            // Kinds 1 to 3 use states 6 or 7 by facing in direction 0 and 9 or 10 in direction 1,
            // never mirrored. Kinds 4 to 6 use state 3 up and 4 down, mirrored when facing 1.
            if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
                player.mirrored = false;
                if (player.facing == 0) {
                    player.state = 6;
                } else {
                    player.state = 7;
                }
            } else if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                if (player.facing == 0) {
                    player.mirrored = false;
                    player.state = 3;
                } else {
                    player.mirrored = true;
                    player.state = 3;
                }
            }
        } else {
            if (player.kind == 1 || player.kind == 3 || player.kind == 2) {
                player.mirrored = false;
                if (player.facing == 0) {
                    player.state = 9;
                } else {
                    player.state = 10;
                }
            } else if (player.kind == 5 || player.kind == 4 || player.kind == 6) {
                if (player.facing == 0) {
                    player.mirrored = false;
                    player.state = 4;
                } else {
                    player.mirrored = true;
                    player.state = 4;
                }
            }
        }
    }

    /** Releases the HUD and progress meter images. */
    public void clearHudImages() {
        // hudPanelImage is static, so clearing it affects every reader, including initButtonBounds
        // and drawHud, until loadHudImages runs again.
        hudPanelImage = null;
        counterPanelImage = null;
        if (meterTopImage != null) {
            meterTopImage = null;
        }
        if (meterTileImage != null) {
            meterTileImage = null;
        }
        if (meterBottomImage != null) {
            meterBottomImage = null;
        }
    }

    /** Releases the obstacle images. */
    public void clearObstacleImages() {
        // loadObstacleImages reloads these because of its null checks.
        obstacleImage3 = null;
        obstacleImage2 = null;
        obstacleImage1 = null;
        obstacleImage0 = null;
    }

    /** Stores the level results and saves the progress. */
    public void saveLevelStats() {
        // failScore takes the last level total, and lives and coins are copied to the saved fields
        // that phases 27 and 32 restore from.
        GameScreen2.failScore = GameScreen2.levelTotal;
        GameScreen2.savedLives = GameScreen2.lives;
        GameScreen2.savedCoins = GameScreen2.coins;
        GameScreen2.highScores.save();
    }

    /** Releases the cutscene images. */
    public void clearCutsceneImages() {
        // Each cutscene image is set to null; loadCutsceneImages sets them again per index.
        if (cutsceneBackImage != null) {
            cutsceneBackImage = null;
        }
        if (cutsceneLeftImage != null) {
            cutsceneLeftImage = null;
        }
        if (cutsceneRightImage != null) {
            cutsceneRightImage = null;
        }
        if (cutsceneCenterImage != null) {
            cutsceneCenterImage = null;
        }
        if (cutsceneBackImage != null) {
            cutsceneBackImage = null;
        }
        if (cutsceneTopLeftImage != null) {
            cutsceneTopLeftImage = null;
        }
        if (cutsceneTopRightImage != null) {
            cutsceneTopRightImage = null;
        }
    }

    /** Computes the level-complete score components. */
    public void awardLevelScore() {
        // A clear always scores a flat 1000 for the level.
        levelScore = 1000;
        if (pendingScore < 0) {
            pendingScore = 0;
        }
        // A failed attempt already added its points through awardFailScore, and failScore holds that
        // amount, so it is removed here before the level total is added again.
        if (scoreSaved) {
            GameScreen2.totalScore -= GameScreen2.failScore;
            scoreSaved = false;
        }
        // For example, healthBarFill 80 and 3 lives give distanceScore 380; 5 coins and bonusScore
        // 200 give coinScore 700; levelTotal is then 1000 + 380 + 700 = 2080.
        distanceScore = healthBarFill + GameScreen2.lives * 100;
        coinScore = GameScreen2.levelCoins * 100 + engine.bonusScore;
        GameScreen2.levelTotal = levelScore + distanceScore + coinScore;
        GameScreen2.attemptScore += levelScore + distanceScore + coinScore;
        // attemptScore accumulates the points of the current attempt, and totalScore holds the
        // overall total shown in the stats panel.
        GameScreen2.totalScore += GameScreen2.attemptScore;
    }

    /** Computes failure score components. */
    public void awardFailScore() {
        // A failure scores only coins and bonus; the level and distance parts are zero.
        levelScore = 0;
        if (pendingScore < 0) {
            pendingScore = 0;
        }
        distanceScore = 0;
        // For example, 4 coins and bonusScore 100 give coinScore 500, which is added to
        // attemptScore and totalScore.
        coinScore = GameScreen2.levelCoins * 100 + engine.bonusScore;
        GameScreen2.attemptScore += levelScore + distanceScore + coinScore;
        GameScreen2.totalScore += GameScreen2.attemptScore;
        scoreSaved = true;
        // failScore records the points added by this failure so a later clear can subtract them.
        GameScreen2.failScore = GameScreen2.attemptScore;
        scoreSaved = true;
    }

    /** Shows the text of the current cutscene. */
    public void showCutsceneText() {
        // cutsceneBackImage and barImage must be loaded, since their heights size the text area.
        // The second setText argument is how many lines fit in it.
        MenuView.textHeight = GameScreen2.screenHeight - cutsceneBackImage.getHeight() - GameScreen2.barImage.getHeight();
        int startY = MenuView.textHeight / (GameScreen2.textFontHeight + (GameScreen2.textFontHeight >> 2));
        // The text comes from string cutsceneIndex + 82, the same id drawCutscene passes to
        // drawMessageBox.
        String text = GameScreen.stringTable.getString(GameScreen2.cutsceneIndex + 82);
        gameScreen.scrollingText.setText(text, startY, false);
    }

    /** Updates active gameplay state for the current phase. */
    void updateCurrentState() {
        // Per-frame gameplay order: move the player with the jump, advance its animation, move
        // obstacles, then the transform and power timers.
        switch (GameScreen2.phase) {
            case 4:
                updatePlayerPhysics();
                advancePlayerAnimation();
                moveObstacles();
                // The transform effect advances only while the player is idle in state 0 or 1.
                if (transformState.active && (player.state == 1 || player.state == 0)) {
                    updateTransformAnimation();
                }
                // The power meter drains and the banner animates only while a power-up is active.
                if (GameScreen2.powerActive) {
                    drainPower();
                    updateBannerAnimation();
                }
                break;
            // Phase 28 advances only the result header animation.
            case 28:
                updateResultAnimation();
                break;
            default:
                break;
        }
    }

    /** Advances the explosion animation and resets when complete. */
    public void updateExplosionAnimation() {
        // After the last frame the explosion stops, and for kinds 1, 2, 3 and 5 playerHurt is set
        // again.
        if (explosionState.active) {
            switch (explosionState.state) {
                case 0:
                    explosionState.frame++;
                    if (explosionState.frame >= explosionSprite.animations[explosionState.state].frameCount) {
                        explosionState.frame = 0;
                        explosionState.active = false;
                        if (player.kind != 5 && player.kind != 3 && player.kind != 2 && player.kind != 1) {
                            break;
                        }
                        GameScreen2.playerHurt = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Drains the power meter and ends the power-up when it runs out. */
    public void drainPower() {
        if (GameScreen2.powerActive) {
            // For example, with drainInterval 10 and chargeDrain 5, a meter of 100 loses 5 every
            // 10 ticks.
            drainTick++;
            // Every drainInterval ticks the meter drops by chargeDrain.
            if (drainTick == GameConstants.drainInterval) {
                drainTick = 0;
                engine.powerMeter = engine.powerMeter - GameConstants.chargeDrain;
            }
            // Once the meter reaches emptyPower the power-up ends. If the player is mid-jump,
            // endPowerUp does nothing and the check repeats on the next tick.
            if (engine.powerMeter <= GameConstants.emptyPower) {
                saveFrameSize();
                endPowerUp();
                alignPlayerToGround();
            }
        }
    }

    /** Switches the player back from its powered-up kind. */
    public void endPowerUp() {
        // Runs only when no jump is active and plays the transform effect for the change back.
        if (!rightHopActive && !straightJumpActive && !leftHopActive) {
            releasePlayerSprites();
            loadTransformSprite();
            transformState.active = true;
            // Kind 4 returns to 3, 5 to 2 and 6 to 1. Other kinds keep their kind but still reload
            // frames and leave the power-up.
            switch (player.kind) {
                case 4:
                    if (GameScreen2.powerActive) {
                        player.kind = 3;
                    } else {
                        player.kind = 3;
                    }
                    player.frame = 0;
                    player.mirrored = false;
                    if (player.facing == 0) {
                        player.state = 0;
                    } else {
                        player.state = 1;
                    }
                    break;
                case 5:
                    player.kind = 2;
                    player.frame = 0;
                    player.mirrored = false;
                    if (player.facing == 0) {
                        player.mirrored = false;
                        player.state = 0;
                    } else {
                        player.mirrored = false;
                        player.state = 1;
                    }
                    // Clearing poweredFromKind2 lets a later power-up of kind 5 go to kind 6
                    // again.
                    poweredFromKind2 = false;
                    break;
                case 6:
                    player.kind = 1;
                    player.frame = 0;
                    player.mirrored = false;
                    if (player.facing == 0) {
                        player.mirrored = false;
                        player.state = 0;
                    } else {
                        player.mirrored = false;
                        player.state = 1;
                    }
                    break;
                default:
                    break;
            }
            // The world stops scrolling, and powerActive is cleared only after the new frames
            // load.
            GameScreen2.worldScrolling = false;
            player.loadFrame(player.kind);
            GameScreen2.powerActive = false;
            player.offset.width = player.frameSprite.animations[player.state].frameWidth;
            player.offset.height = player.frameSprite.animations[player.state].frameHeight;
        }
    }

    /** Switches the player to its powered-up kind. */
    public void powerUpPlayer() {
        // The effect is loaded and activated before the kind switch, so it plays over the change.
        loadTransformSprite();
        transformState.active = true;
        releasePlayerSprites();
        // The power-up maps kind 1 to 6, 2 to 5 and 3 to 4. Kind 5 goes to 6 only if it did not
        // come from kind 2 (poweredFromKind2).
        switch (player.kind) {
            case 1:
                player.kind = 6;
                player.frame = 0;
                player.mirrored = false;
                if (player.facing == 0) {
                    player.mirrored = false;
                    player.state = 0;
                } else {
                    player.mirrored = true;
                    player.state = 0;
                }
                break;
            case 2:
                poweredFromKind2 = true;
                player.kind = 5;
                player.frame = 0;
                player.mirrored = false;
                if (player.facing == 0) {
                    player.mirrored = false;
                    player.state = 0;
                } else {
                    player.mirrored = true;
                    player.state = 0;
                }
                break;
            case 3:
                player.kind = 4;
                player.frame = 0;
                player.mirrored = false;
                if (player.facing == 0) {
                    player.mirrored = false;
                    player.state = 0;
                } else {
                    player.mirrored = true;
                    player.state = 0;
                }
                break;
            // A kind 5 player that came from kind 2 stays kind 5, but still reloads frames and
            // regains input.
            case 5:
                if (!poweredFromKind2) {
                    player.kind = 6;
                    player.frame = 0;
                    player.mirrored = false;
                    if (player.facing == 0) {
                        player.mirrored = false;
                        player.state = 0;
                    } else {
                        player.mirrored = true;
                        player.state = 0;
                    }
                }
                break;
            default:
                break;
        }
        GameScreen2.worldScrolling = false;
        // Releases the input lock that updatePickup set before calling this.
        GameScreen2.inputLocked = false;
        player.loadFrame(player.kind);
        player.offset.width = player.frameSprite.animations[player.state].frameWidth;
        player.offset.height = player.frameSprite.animations[player.state].frameHeight;
        // All jump flags are cleared because the new kind starts idle on frame 0.
        rightHopActive = false;
        straightJumpActive = false;
        leftHopActive = false;
    }

    /** Computes the progress meter step per row from the background length. */
    public void computeMeterStep() {
        if ((GameScreen2.mode != 2) && (GameScreen2.levelType != 2)) {
            // The meter gains meterStep per row climbed. For example, with meterHeight 280,
            // moveDelay 2, a loop length of 2000 and a screen height of 320, meterStep = 280 * 8
            // / (2000 - 1280) = 3.
            meterStep = (meterHeight * (GameConstants.moveDelay * 4)) / (bgLayer.getLoopLength() - (GameScreen2.screenHeight << 2));
        } else {
            // In auto-scroll levels the step is meterHeight divided by the number of rows in the
            // loop. For example, (2000 - 1280) / 40 = 18 rows gives 280 / 18 = 15.
            int span = (bgLayer.getLoopLength() - (GameScreen2.screenHeight << 2)) / GameConstants.rowSpan;
            meterStep = meterHeight / span;
        }
    }

    /** Checks whether the player left the platforms and handles the fall. */
    public void checkPlayerFell() {
        // Skipped in phases 27 and 29 and while any jump runs.
        if (GameScreen2.phase != 27 && GameScreen2.phase != 29 && !rightHopActive && !straightJumpActive && !leftHopActive) {
            // The player leaves the track when more than half the frame is above the screen, when
            // the frame's bottom reaches the screen bottom, when offset.x is left of -30, or when
            // the frame reaches more than 50 pixels past the right edge.
            if (player.offset.y < 0 - player.frameSprite.animations[player.state].frameHeight / 2) {
                onTrack = false;
            }
            if (player.offset.y + player.frameSprite.animations[player.state].frameHeight >= GameScreen2.screenHeight) {
                onTrack = false;
            }
            if (player.offset.x < -30 || player.offset.x + player.frameSprite.animations[player.state].frameWidth - 50 > GameScreen2.screenWidth) {
                onTrack = false;
            }
            if (!onTrack) {
                // failTimer grows by 1 per frame in auto-scroll levels and by 5 otherwise, so its
                // limit of 30 takes 30 or 6 frames.
                if (GameScreen2.levelType == 2) {
                    failTimer++;
                } else {
                    failTimer += 5;
                }
                // Scrolling stops and any transform effect is cancelled as the fall starts.
                GameScreen2.scrollEnabled = false;
                if (transformState != null) {
                    transformState.active = false;
                }
                // Active platforms below the player's bottom edge are hidden. playerBottom is
                // taken while scanning startRow.
                for (int row = startRow; row < GameConstants.platformRows; row++) {
                    for (int i = 0; i < platforms[row].length; i++) {
                        if (row == startRow) {
                            playerBottom = player.offset.y + player.offset.height;
                        }
                        if (platforms[row][i] != null && platforms[row][i].active && platforms[row][i].posY > playerBottom) {
                            platforms[row][i].drawable = false;
                        }
                    }
                }
                // The fall uses state 5 for kinds outside 1 to 3 and state 8 for kinds 1 to 3.
                if (player.kind != 1 && player.kind != 3 && player.kind != 2) {
                    player.state = 5;
                } else {
                    player.state = 8;
                }
                // Once the fall animation reaches its last frame, the player drops 12 pixels per
                // frame and the hitbox follows.
                if (player.frame >= player.frameSprite.animations[player.state].frameCount - 1) {
                    player.offset.y += 12;
                    player.hitbox.y = player.offset.y + player.frameHitbox.y;
                }
                // A life is lost only after failTimer reaches 30 and the player is more than half
                // its height below the bottom edge.
                if (failTimer >= 30 && player.offset.y > GameScreen2.screenHeight - (player.offset.height >> 1)) {
                    failTimer = 0;
                    if (GameScreen2.mode == 2) {
                        GameScreen2.scrollEnabled = false;
                    }
                    GameScreen2.lives--;
                    GameScreen2.scrollEnabled = false;
                    // With no lives left, phase 27 starts with sound 1, and the player is still
                    // put back on a platform for that screen.
                    if (GameScreen2.lives <= 0) {
                        GameScreen2.phase = 27;
                        gameScreen.stopSounds();
                        gameScreen.playSound((byte) 1);
                        resetAfterFall();
                        return;
                    }
                    // With lives left, play continues in phase 4 after the respawn, with the
                    // player off track until the next landing test.
                    GameScreen2.phase = 4;
                    resetAfterFall();
                    onTrack = false;
                    if (GameScreen2.mode == 2) {
                        GameScreen2.scrollEnabled = true;
                        return;
                    }
                }
                return;
            }
        }
    }

    /** Routes a key press to the menu or to the game. */
    @Override
    public void onKeyPressed(int key) {
        // Keys are dropped during loading. Phase 2 goes to the menu handler and every other phase
        // to handleKeyPress.
        if (!GameScreen2.loading) {
            switch (GameScreen2.phase) {
                case 2:
                    handleMenuKey(key);
                    break;
                default:
                    handleKeyPress(key);
                    break;
            }
        }
    }

    /** Chooses and initializes the scrolling background layer. */
    public void createBackground() {
        // Mode 0 picks a background id by level from this 20-entry table, so level must be 0 to 19
        // here.
        int[] bgIds = {8, 8, 9, 9, 10, 11, 10, 11, 11, 12, 13, 14, 15, 16, 16, 16, 16, 16, 16, 16};
        switch (GameScreen2.mode) {
            case 0:
                bgLayer = new Scroller((short) bgIds[GameScreen2.level]);
                break;
            // Modes 1 and 2 use the background's default constructor.
            case 1:
            case 2:
                bgLayer = new Scroller();
                break;
            default:
                break;
        }
    }

    /**
     * Paints the background and, outside phase 28, runs checkLevelEnd. drawLevelIntro calls it as
     * well before drawCutscene covers the screen.
     */
    void drawBackground(Graphics g) {
        bgLayer.paint(g);
        if (GameScreen2.phase != 28) {
            checkLevelEnd();
        }
    }

    /** Moves and draws the pickup and applies it when the player touches it. */
    public void updatePickup(Graphics g) {
        // A pickup on a moving platform slides 4 pixels per frame in the direction given by that
        // platform's movingLeft flag.
        if (pickup.onMovingPlatform) {
            if (platforms[pickupRow][pickupCol].movingLeft) {
                pickup.x -= 4;
            } else if (!platforms[pickupRow][pickupCol].movingLeft) {
                pickup.x += 4;
            }
        }
        // The pickup is drawn only while its platform is drawable, so it vanishes with platforms
        // hidden by a fall.
        if (platforms[pickupRow][pickupCol].drawable) {
            pickup.render(g);
        }
        // Collection needs an active pickup, lives left and overlap between the engine's player
        // bounds and the pickup.
        if (pickup.active && GameScreen2.lives > 0 && engine.intersects(engine.getBounds(), pickup.getBounds())) {
            switch (pickup.kind) {
                case 0:
                    // Kind 0 adds a coin to both the level and total counters, then checks for an
                    // extra life.
                    GameScreen2.levelCoins++;
                    GameScreen2.coins++;
                    checkExtraLife();
                    pickup.active = false;
                    break;
                // Kind 1 fills the meter and sets powerActive. The kind changes only for kinds 1,
                // 2, 3 and 5 with no jump running; input is locked until powerUpPlayer releases
                // it. The pickup stays active until its animation ends.
                case 1:
                    engine.powerMeter = GameConstants.fullPower;
                    GameScreen2.powerActive = true;
                    if ((player.kind != 3 && player.kind != 2 && player.kind != 1 && player.kind != 5) || rightHopActive || straightJumpActive || leftHopActive) {
                        break;
                    }
                    GameScreen2.inputLocked = true;
                    saveFrameSize();
                    powerUpPlayer();
                    alignPlayerToGround();
                    break;
                case 2:
                    // Kind 2 adds ScoreRules.bonusPoints to the bonus score counted in coinScore.
                    engine.bonusScore += ScoreRules.bonusPoints;
                    pickup.active = false;
                    break;
                case 3:
                    // Kind 3 clears all damage, refilling the health bar.
                    engine.damage = 0;
                    pickup.active = false;
                    break;
                default:
                    break;
            }
            // Starts the pickup animation drawn by drawPickupAnimation.
            GameScreen2.pickupAnimating = true;
            // pickup.timer restarts at each collection.
            pickup.timer = 0;
        }
    }

    /**
     * The player is hidden in phase 27.
     */
    public void drawPlayer(Graphics g) {
        if (GameScreen2.phase != 27) {
            player.paintFrame(g);
        }
    }

    /** Draws the platforms and resolves landings and platform hits. */
    public void updateTrackCollisions(Graphics g) {
        // falling marks the fall state of the kind group, 8 for kinds 1 to 3 and 5 for kinds 4 to
        // 6. Landings are ignored while it is set.
        int falling = 0;
        switch (player.kind) {
            case 1:
            case 2:
            case 3:
                if (player.state == 8) {
                    falling = 1;
                }
                break;
            case 4:
            case 5:
            case 6:
                if (player.state == 5) {
                    falling = 1;
                }
                break;
            default:
                break;
        }
        // probeWide reaches 16 pixels left, 24 right and 14 above the body and is used for landing
        // tests. probe reaches 6 left, 4 right and 10 below and is used for hazard damage.
        Bounds probe = new Bounds();
        Bounds probeWide = new Bounds();
        probeWide.x = player.bounds.x - 16;
        probeWide.y = player.bounds.y - 14;
        probeWide.width = player.bounds.width + 40;
        probeWide.height = player.bounds.height + 14;
        probe.x = player.bounds.x - 6;
        probe.y = player.bounds.y;
        probe.width = player.bounds.width + 10;
        probe.height = player.bounds.height + 10;
        // In auto-scroll with scrolling on, the player drifts autoScrollStep per frame: down in
        // direction 0, up in direction 1.
        if ((GameScreen2.mode == 2 || GameScreen2.levelType == 2) && GameScreen2.scrollEnabled) {
            // In mode 2, climbing in direction 1, a player above the top edge goes off track.
            if (GameScreen2.climbDirection == 1 && GameScreen2.mode == 2 && player.offset.y < 0) {
                onTrack = false;
            }
            switch (GameScreen2.climbDirection) {
                case 0:
                    player.offset.y += GameConstants.autoScrollStep;
                    break;
                case 1:
                    player.offset.y -= GameConstants.autoScrollStep;
                    break;
                default:
                    break;
            }
        }
        // The body rectangle is refreshed after the drift so the probes below would see it on the
        // next frame.
        player.prevBounds.y = player.bounds.y;
        player.prevBounds.width = player.bounds.width;
        player.prevBounds.height = player.bounds.height;
        player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
        player.bounds.x += player.offset.x;
        player.bounds.y += player.offset.y;
        // The engine gets the updated body rectangle and clip rectangle.
        engine.updateBounds(player.bounds);
        engine.copyToClip(player.bounds);
        // In direction 0, platforms below the player's bottom edge are hidden before painting.
        for (int row = startRow; row < GameConstants.platformRows; row++) {
            for (int col = 0; col < platforms[row].length; col++) {
                if (platforms[row][col] != null && platforms[row][col].posY > player.offset.y + player.offset.height && GameScreen2.climbDirection == 0) {
                    platforms[row][col].drawable = false;
                }
            }
        }
        // Platforms are painted in every phase, but the landing and hazard tests are skipped in
        // phases 32, 27, 2 and 29.
        for (int row = startRow; row < GameConstants.platformRows; row++) {
            for (int col = 0; col < platforms[row].length; col++) {
                if (platforms[row][col] != null) {
                    platforms[row][col].paint(g);
                    if (GameScreen2.phase != 32 && GameScreen2.phase != 27 && GameScreen2.phase != 2 && GameScreen2.phase != 29) {
                        // A landing needs the player off state 8, no jump running, no fall, and
                        // overlap with probeWide.
                        if (player.state != 8 && !rightHopActive && !straightJumpActive && !leftHopActive
                                && engine.intersects(probeWide, platforms[row][col].getBounds()) && falling == 0) {
                            onTrack = true;
                            platforms[row][col].drawable = true;
                            // An active platform that is not finished becomes the hit platform. On
                            // a moving platform offset.x snaps to its posX, and bounds and hitbox
                            // X are rebuilt.
                            if (platforms[row][col].active && !platforms[row][col].finished) {
                                hitRow = row;
                                hitCol = col;
                                if (platforms[row][col].moving) {
                                    player.offset.x = platforms[row][col].posX;
                                    player.prevBounds.y = player.bounds.y;
                                    player.prevBounds.width = player.bounds.width;
                                    player.prevBounds.height = player.bounds.height;
                                    player.bounds = player.frameSprite.getPosition(player.state, player.frame, GameConstants.bodyLayer, player.mirrored);
                                    player.bounds.x += player.offset.x;
                                    player.bounds.y += player.offset.y;
                                    player.hitbox.x = player.offset.x + player.frameHitbox.x;
                                }
                            } else if (platforms[row][col].active && platforms[row][col].visited) {
                                onTrack = true;
                                hitRow = row;
                            } else {
                                // Any other platform hit by the wide probe leaves the player off
                                // track.
                                onTrack = false;
                            }
                            // Kinds 1 to 3 are placed from the hit platform: posX plus half its
                            // image width minus the full frame width.
                            if (player.kind == 3 || player.kind == 2 || player.kind == 1) {
                                player.offset.x = platforms[hitRow][hitCol].posX + (platforms[hitRow][hitCol].image.getWidth() / 2 - player.frameSprite.animations[player.state].frameWidth);
                            }
                        }
                        // Platform types 1 and 2 hurt only after their animation passes a quarter
                        // of hazardFrames and while the player stands on them. Each hit adds
                        // hazardDamage to the damage.
                        if ((platforms[row][col].type == 1 || platforms[row][col].type == 2) && platforms[row][col].animFrame > GameConstants.hazardFrames >> 2 && onTrack
                                && engine.intersects(probe, platforms[row][col].getBounds())
                                && (player.kind == 3 || player.kind == 5 || player.kind == 2 || player.kind == 1)) {
                            GameScreen2.playerHurt = true;
                            engine.damage = engine.damage + GameConstants.hazardDamage;
                        }
                        // Platforms that end up below the player after this test are hidden again
                        // in direction 0.
                        if (platforms[row][col].posY > player.offset.y + player.offset.height && GameScreen2.climbDirection == 0) {
                            platforms[row][col].drawable = false;
                        }
                    }
                }
            }
        }
        // An inactive platform makes its whole row be laid out again, once for each inactive
        // platform in that row.
        for (int row = startRow; row < GameConstants.platformRows; row++) {
            for (int col = 0; col < platforms[row].length; col++) {
                if (platforms[row][col] != null && !platforms[row][col].active) {
                    layOutTrackRow(row);
                }
            }
        }
    }

    /**
     * Empty body; key input enters through onKeyPressed.
     */
    @Override
    public void handleKey(int key) {
    }

    /** Draws the transform effect around the player. */
    public void drawTransformEffect(Graphics g) {
        if (transformState.active) {
            // Kinds 1 and 3 shift the transform effect 40 pixels right.
            int shift = player.kind != 1 && player.kind != 3 && player.kind != 3 ? 0 : 40;
            // The effect's right and bottom edges line up with the player's frame, before the
            // 40-pixel shift.
            int x = player.offset.x
                    - (transformSprite.animations[transformState.state].frameWidth - player.frameSprite.animations[player.state].frameWidth) + shift;
            int y = player.offset.y
                    - (transformSprite.animations[transformState.state].frameHeight - player.frameSprite.animations[player.state].frameHeight);
            transformSprite.drawAnimation(g, GameScreen2.viewport, false, transformState.state,
                    transformState.frame, x, y, 0);
        }
    }

    /** Draws the level clear animations and then the stats panel. */
    public void drawResultScreen(Graphics g) {
        // The header is drawn at y 0 and x -20 on every frame.
        resultHeaderY = 0;
        // resultHeaderBottom is only updated while bonusSprite is set.
        if (bonusSprite != null) {
            resultHeaderBottom = resultHeaderY + scoreSprite.animations[0].frameHeight + 40;
        }
        resultHeaderHold = 15;
        resultHeaderSprite.drawAnimation(g, GameScreen2.viewport, false, 0, resultHeaderState.frame,
                -20, resultHeaderY, 0);
        // The header animation is drawn at a fixed offset, and the score animation is centered on
        // a 220-pixel width.
        int x = GameScreen2.centerX - (220 >> 1);
        scoreSprite.drawAnimation(g, GameScreen2.viewport, false, 0, scoreState.frame, x,
                GameConstants.resultOffsetY + resultHeaderSprite.getAnimationHeight(0), 0);
        // The stats appear only after the score animation reaches its last frame; the header
        // animation keeps looping.
        if (scoreState.frame < scoreSprite.animations[0].frameCount - 1) {
            scoreState.frame++;
        } else {
            drawStatsPanel(g);
        }
        if (resultHeaderState.frame >= resultHeaderSprite.animations[0].frameCount - 1) {
            resultHeaderState.frame = 0;
        } else {
            resultHeaderState.frame++;
        }
    }

    /** Releases scene resources and cached references. */
    public void release() {
        // Unlike releaseResources(4), this keeps the player, pickup and HUD images.
        if (bgLayer != null) {
            bgLayer = null;
        }
        platforms = null;
        clearObstacleImages();
        clearCutsceneImages();
    }

    /** Sets an obstacle's direction and speeds for the current level. */
    public void configureObstacle(int kind, int obstacleIndex) {
        // Speeds by level band: randomInt gives an inclusive speedY range. Types 0 and 2 drift
        // sideways at obstacleSideSpeed, 0 starting left (direction 1) and 2 starting right
        // (direction 2). Types 1 and 3 fall straight with speedX 0.
        switch (GameScreen2.level) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Levels 0 to 3: types 0 and 2 fall at 2 or 3 pixels per frame.
                switch (kind) {
                    case 0:
                        obstacles[obstacleIndex].direction = 1;
                        obstacles[obstacleIndex].speedY = randomInt(2, 3);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    case 2:
                        obstacles[obstacleIndex].direction = 2;
                        obstacles[obstacleIndex].speedY = randomInt(2, 3);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    default:
                        break;
                }
                break;
            // Levels 4 to 7: types 1 and 3 fall at 2 to 5.
            case 4:
            case 5:
            case 6:
            case 7:
                switch (kind) {
                    case 1:
                        obstacles[obstacleIndex].direction = 3;
                        obstacles[obstacleIndex].speedY = randomInt(2, 5);
                        obstacles[obstacleIndex].speedX = 0;
                        break;
                    case 3:
                        obstacles[obstacleIndex].direction = 3;
                        obstacles[obstacleIndex].speedY = randomInt(2, 5);
                        obstacles[obstacleIndex].speedX = 0;
                        break;
                    default:
                        break;
                }
                break;
            // Levels 8 to 11: types 0 and 2 fall at 3 to 8, and type 1 at 4 to 8.
            case 8:
            case 9:
            case 10:
            case 11:
                switch (kind) {
                    case 0:
                        obstacles[obstacleIndex].direction = 1;
                        obstacles[obstacleIndex].speedY = randomInt(3, 8);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    case 1:
                        obstacles[obstacleIndex].direction = 3;
                        obstacles[obstacleIndex].speedY = randomInt(4, 8);
                        obstacles[obstacleIndex].speedX = 0;
                        break;
                    case 2:
                        obstacles[obstacleIndex].direction = 2;
                        obstacles[obstacleIndex].speedY = randomInt(3, 8);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    default:
                        break;
                }
                break;
            // Levels 12 to 15: types 0 and 2 fall at 4 to 6, and type 3 at 6 to 8.
            case 12:
            case 13:
            case 14:
            case 15:
                switch (kind) {
                    case 0:
                        obstacles[obstacleIndex].direction = 1;
                        obstacles[obstacleIndex].speedY = randomInt(4, 6);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    case 2:
                        obstacles[obstacleIndex].direction = 2;
                        obstacles[obstacleIndex].speedY = randomInt(4, 6);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    case 3:
                        obstacles[obstacleIndex].direction = 3;
                        obstacles[obstacleIndex].speedY = randomInt(6, 8);
                        obstacles[obstacleIndex].speedX = 0;
                        break;
                    default:
                        break;
                }
                break;
            // Levels 16 to 19: all four types fall at 6 to 8.
            case 16:
            case 17:
            case 18:
            case 19:
                switch (kind) {
                    case 0:
                        obstacles[obstacleIndex].direction = 1;
                        obstacles[obstacleIndex].speedY = randomInt(6, 8);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    case 1:
                        obstacles[obstacleIndex].direction = 3;
                        obstacles[obstacleIndex].speedY = randomInt(6, 8);
                        obstacles[obstacleIndex].speedX = 0;
                        break;
                    case 2:
                        obstacles[obstacleIndex].direction = 2;
                        obstacles[obstacleIndex].speedY = randomInt(6, 8);
                        obstacles[obstacleIndex].speedX = GameConstants.obstacleSideSpeed;
                        break;
                    case 3:
                        obstacles[obstacleIndex].direction = 3;
                        obstacles[obstacleIndex].speedY = randomInt(6, 8);
                        obstacles[obstacleIndex].speedX = 0;
                        break;
                    default:
                        break;
                }
                break;
            // Other levels, and types missing from a band, keep their previous direction and
            // speeds.
            default:
                break;
        }
    }

    /**
     * Drawn at the player's offset with a full-screen clip while explosionState is active.
     */
    public void drawExplosion(Graphics g) {
        if (explosionState.active) {
            g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            explosionSprite.drawAnimation(g, GameScreen2.viewport, false, explosionState.state,
                    explosionState.frame, player.offset.x, player.offset.y, 0);
        }
    }

    /** Loads the resources needed by a phase; the loading step selects the part for phase 4. */
    public void loadSceneResources(int step, int phase) {
        // Phase 2 reloads the menu focus images.
        switch (phase) {
            case 2:
                menuView.releaseFocusImages();
                menuView.loadFocusImages();
                break;
            case 4:
                switch (step) {
                    // Step 1 frees the menu images and loads pickup and platform images.
                    case 1:
                        menuView.releaseImages();
                        loadPickupImages();
                        loadPlatformImages();
                        return;
                    // Step 3 loads the HUD images and the explosion sprite.
                    case 3:
                        loadHudImages();
                        loadExplosionSprite();
                        return;
                    // Step 5 loads the intro sprites and their copies from cloneWithFrame(255),
                    // once.
                    case 5:
                        if (introSprites == null) {
                            introSprites = Resources.loadSprites(28673);
                            introSpritesFaded = new Sprite[introSprites.length];
                            for (int i = 0; i < introSprites.length; i++) {
                                introSpritesFaded[i] = introSprites[i].cloneWithFrame(255);
                            }
                        }
                        return;
                    default:
                        return;
                }
            // Case 4 returns on every step, so it never falls through into case 30.
            case 30:
                if (titleCenterImage == null) {
                    titleCenterImage = Resources.getImage(47104);
                }
                if (titleLowerImage == null) {
                    titleLowerImage = Resources.getImage(49152);
                }
                if (titleUpperImage == null) {
                    titleUpperImage = Resources.getImage(47105);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gameplay updates run before drawing, except in phases 32, 27, 2 and 29, which draw without
     * updateCurrentState.
     */
    public void paintScene(Graphics g) {
        if (GameScreen2.phase != 32 && GameScreen2.phase != 27 && GameScreen2.phase != 2 && GameScreen2.phase != 29) {
            updateCurrentState();
        }
        paintState(g);
    }

    /** Draws the loading animation while the loading counter runs up. */
    public void drawLoadingScreen(Graphics g) {
        // Clears the screen to black before drawing the loading animation.
        g.setColor(0);
        g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        // The loading bar fills in 20 frames; loadingTicks 10 gives 50.
        loadingProgress = (int) (GameScreen2.loadingTicks * 100 / 20);
        if (loadingProgress >= 100) {
            loadingProgress = 100;
        }
        g.setColor(16777215);
        // The loading animation is created on first use and released when loading ends.
        if (engine.loadingAnimation == null) {
            engine.loadingAnimation = new SpriteData();
            engine.loadingAnimation.loadFrame(2049);
            engine.loadingAnimation.readData(2048);
        }
        // The animation advances one frame every second tick. After its last frame it is drawn on
        // that frame once and then starts over.
        if (loadingProgress < 100) {
            if (loadingAnimFrame < engine.loadingAnimation.animations[0].frameCount) {
                engine.loadingAnimation.drawAnimation(g, GameScreen2.viewport, false, 0, loadingAnimFrame,
                        GameScreen2.screenWidth - engine.loadingAnimation.getAnimationWidth(0) >> 1,
                        GameScreen2.screenHeight - engine.loadingAnimation.getAnimationHeight(0) >> 1, 1);
            } else {
                engine.loadingAnimation.drawAnimation(g, GameScreen2.viewport, false, 0,
                        engine.loadingAnimation.animations[0].frameCount - 1,
                        GameScreen2.screenWidth - engine.loadingAnimation.getAnimationWidth(0) >> 1,
                        GameScreen2.screenHeight - engine.loadingAnimation.getAnimationHeight(0) >> 1,
                        1);
                loadingAnimFrame = 0;
            }
            // loadingTicks rises once per frame until progress reaches 100, which takes 20 ticks.
            GameScreen2.loadingTicks++;
            if (GameScreen2.loadingTicks % 2 == 0) {
                loadingAnimFrame++;
            }
        } else {
            // At full progress, loading ends: phase 4 starts, the tick counter resets and the
            // animation is released.
            GameScreen2.phase = 4;
            GameScreen2.loading = false;
            GameScreen2.loadingTicks = 0;
            if (engine.loadingAnimation != null) {
                engine.loadingAnimation.release();
                engine.loadingAnimation = null;
            }
        }
    }

    /** Draws the centered loading text. */
    public void drawLoadingText(Graphics g) {
        // At full progress the screen is cleared and the clip reset first.
        if (loadingProgress >= 100) {
            g.setColor(0);
            g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        // String 55 is wrapped to the full screen width.
        GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable.getString(55), GameScreen2.screenWidth);
        MenuView.textHeight = GameScreen.textLayout.getHeight();
        // This parses as (screenHeight - barHeight - textHeight) >> 1, centering the text in the
        // space above the bottom bar.
        MenuView.textY = GameScreen2.screenHeight - GameScreen2.barImage.getHeight() - MenuView.textHeight >> 1;
        // The x position centers the string by its advance width.
        GameScreen.textLayout.draw(g, GameScreen2.screenWidth - GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(55)) >> 1, MenuView.textY, 20);
    }

    /** Returns to the parent menu level if there is one. */
    void menuBack() {
        // Levels without a parent ignore the back key.
        if (menuView.hasExtra(menuLevel)) {
            enterMenuLevel(menuView.getExtraIndex(menuLevel), false);
        }
    }

    /** Draws the screen of the current phase. */
    void paintState(Graphics g) {
        // Draws the screen of the current phase; phases not listed draw nothing.
        switch (GameScreen2.phase) {
            // Phase 1 draws the playfield only.
            case 1:
                renderFrame(g);
                break;
            case 2:
                // Menu levels 1 and 3 draw the playfield behind the menu.
                if (menuLevel == 1 || menuLevel == 3) {
                    renderFrame(g);
                }
                menuView.drawEntry(g, menuLevel);
                break;
            case 4:
                renderFrame(g);
                // The pause icon loads lazily, and other code sets it to null, so it is fetched
                // again when needed.
                if (GameScreen2.pauseIcon == null) {
                    GameScreen2.pauseIcon = Resources.getImage(29696);
                }
                // In the normal layout the bar sits at the bottom-left and the icon is centered on
                // cellSize. The mirrored layout flips the bar to the right edge and centers the
                // icon one cell from the right.
                if (!GameMIDlet.mirroredLayout) {
                    g.drawImage(GameScreen2.barImage, 0, GameScreen2.screenHeight - GameScreen2.barImage.getHeight(), 20);
                    g.drawImage(GameScreen2.pauseIcon, GameConstants.cellSize - (GameScreen2.pauseIcon.getWidth() >> 1),
                            GameScreen2.screenHeight - GameScreen2.barImage.getHeight() + ((GameScreen2.barImage.getHeight() >> 1) - (GameScreen2.pauseIcon.getHeight() >> 1)), 20);
                    break;
                }
                GameScreen2.drawMirrored(g, GameScreen2.barImage, GameScreen2.screenWidth - GameScreen2.barImage.getWidth(), GameScreen2.screenHeight - GameScreen2.barImage.getHeight(),
                        GameScreen2.barImage.getWidth(), GameScreen2.barImage.getHeight(), 0, 0, GameScreen2.MIRROR_HORIZONTAL);
                g.drawImage(GameScreen2.pauseIcon, GameScreen2.screenWidth - (GameConstants.cellSize << 1) + (GameConstants.cellSize - (GameScreen2.pauseIcon.getWidth() >> 1)),
                        GameScreen2.screenHeight - GameScreen2.barImage.getHeight() + ((GameScreen2.barImage.getHeight() >> 1) - (GameScreen2.pauseIcon.getHeight() >> 1)), 20);
                break;
            // Phase 7 draws the cutscene and its soft keys.
            case 7:
                drawLevelIntro(g);
                engine.drawSoftKeys(39, -1, g, false);
                break;
            // Phase 11 draws the level clear screen on black.
            case 11:
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                drawResultScreen(g);
                engine.drawSoftKeys(39, -1, g, false);
                break;
            // Phase 18 updates and draws the high-score entry on black.
            case 18:
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                GameScreen2.highScores.update();
                GameScreen2.highScores.draw(g);
                break;
            // Phase 25 shows string 12 in a centered box.
            case 25:
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                drawCenteredMessage(g, GameScreen.stringTable.getString(12));
                break;
            // Phase 26 shows string 60 in a box centered vertically, with its own soft keys.
            case 26: {
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
                GameScreen.textLayout.layout(GameScreen.textRenderer, GameScreen.stringTable.getString(60), GameScreen2.screenWidth);
                int boxHeight = GameScreen.textRenderer.getStringHeight("A") << 1;
                int boxY = (GameScreen2.screenHeight >> 1) - (boxHeight >> 1);
                engine.drawBorderedBox(g, 0, boxY, GameScreen2.screenWidth, boxHeight + 22, 0);
                GameScreen.textLayout.draw(g, GameScreen2.screenWidth - GameScreen.textLayout.getWidth() >> 1, (GameScreen.textRenderer.measureCharHeight('R') >> 1) + boxY, 17);
                engine.drawSoftKeys(62, -1, g, false);
                break;
            }
            // Phase 27 draws the playfield with string 76 while lives remain, or string 80 with
            // none.
            case 27:
                renderFrame(g);
                if (GameScreen2.lives > 0) {
                    drawCenteredMessage(g, GameScreen.stringTable.getString(76));
                } else {
                    drawCenteredMessage(g, GameScreen.stringTable.getString(80));
                }
                engine.drawSoftKeys(2, 3, g, false);
                break;
            // Phase 28 draws the playfield with the stats panel.
            case 28:
                renderFrame(g);
                drawStatsPanel(g);
                engine.drawSoftKeys(39, -1, g, false);
                break;
            // Phase 29 shows the playfield and stats when the total is positive, and string 80 on
            // black otherwise.
            case 29:
                if (GameScreen2.totalScore > 0L) {
                    renderFrame(g);
                    drawStatsPanel(g);
                    engine.drawSoftKeys(35, 48, g, false);
                    break;
                }
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                drawCenteredMessage(g, GameScreen.stringTable.getString(80));
                engine.drawSoftKeys(48, 7, g, false);
                break;
            // Phase 30 draws the title. The center image goes left of centerX with its mirrored
            // copy to the right, and the upper and lower images sit two of their heights above and
            // below center.
            case 30: {
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                int centerLeft = GameScreen2.centerX - titleCenterImage.getWidth();
                int centerTop = GameScreen2.centerY - (titleCenterImage.getHeight() >> 1);
                g.drawImage(titleCenterImage, centerLeft, centerTop, 20);
                GameScreen2.drawMirrored(g, titleCenterImage, GameScreen2.centerX, centerTop, titleCenterImage.getWidth(), titleCenterImage.getHeight(), 0, 0, 0);
                int upperX = GameScreen2.centerX - (titleUpperImage.getWidth() >> 1);
                int upperY = GameScreen2.centerY - (titleUpperImage.getHeight() >> 1) - (titleUpperImage.getHeight() + titleUpperImage.getHeight());
                g.drawImage(titleUpperImage, upperX, upperY, 20);
                int lowerX = GameScreen2.centerX - (titleLowerImage.getWidth() >> 1);
                int lowerY = GameScreen2.centerY - (titleLowerImage.getHeight() >> 1) + (titleLowerImage.getHeight() + titleLowerImage.getHeight());
                g.drawImage(titleLowerImage, lowerX, lowerY, 20);
                engine.drawSoftKeys(39, -1, g, false);
                // titleFrames counts up to 10 frames, once two characters are unlocked.
                if (titleFrames < 10 && GameScreen2.unlockedCharacters == 2) {
                    titleFrames++;
                }
                break;
            }
            // Phase 31 draws the loading text.
            case 31:
                drawLoadingText(g);
                break;
            // Phase 32 shows string 77 in a centered box with its soft keys.
            case 32:
                g.setColor(0);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                drawCenteredMessage(g, GameScreen.stringTable.getString(77));
                engine.drawSoftKeys(2, 3, g, false);
                break;
            default:
                break;
        }
    }

    /**
     * drawCutscene clears the screen black, so the background painted here is covered; the call
     * still runs checkLevelEnd.
     */
    public void drawLevelIntro(Graphics g) {
        drawBackground(g);
        drawCutscene(g);
    }

    /** Draws the current cutscene and its text. */
    public void drawCutscene(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        // Each index draws the images loadCutsceneImages loaded for the same index.
        switch (GameScreen2.cutsceneIndex) {
            case 0:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                // The center image sits cutsceneOffsetX left of screen center, 10 pixels above the
                // back image's bottom. Index 0 draws the right image above it, and index 1 the
                // left image.
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2 - GameConstants.cutsceneOffsetX, cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - 10, 20);
                g.drawImage(cutsceneRightImage, GameScreen2.screenWidth / 2 - cutsceneCenterImage.getWidth() - 2,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - cutsceneLeftImage.getHeight() - 10, 20);
                break;
            case 1:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2 - GameConstants.cutsceneOffsetX, cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - 10, 20);
                g.drawImage(cutsceneLeftImage, GameScreen2.screenWidth / 2 - cutsceneCenterImage.getWidth() - 2,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - cutsceneRightImage.getHeight() - 10, 20);
                break;
            // Indices 2 and 3 draw only the center image, centered on the back image's bottom.
            case 2:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2 - cutsceneCenterImage.getWidth() / 2,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight(), 20);
                break;
            case 3:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2 - cutsceneCenterImage.getWidth() / 2,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight(), 20);
                break;
            // Index 4 draws the left image above the center image.
            case 4:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2 - GameConstants.cutsceneOffsetX, cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - 10, 20);
                g.drawImage(cutsceneLeftImage, GameScreen2.screenWidth / 2 - cutsceneCenterImage.getWidth() - 2,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - cutsceneLeftImage.getHeight() - 10, 20);
                break;
            // Indices 5 and 6 add the top-left image at the origin.
            case 5:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneTopLeftImage, 0, 0, 20);
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() / 2 - cutsceneCenterImage.getHeight(), 20);
                break;
            case 6:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneTopLeftImage, 0, 0, 20);
                g.drawImage(cutsceneCenterImage, GameScreen2.screenWidth / 2 - cutsceneCenterImage.getWidth(),
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - cutsceneCenterImage.getHeight() / 4, 20);
                break;
            // Indices 7 and 8 add the top-right image at the back image's right edge; index 8 also
            // draws the center image 20 pixels right of that image's left edge.
            case 7:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneTopRightImage, cutsceneBackImage.getWidth() - cutsceneTopRightImage.getWidth(), 0, 20);
                break;
            case 8:
                g.drawImage(cutsceneBackImage, 0, 0, 20);
                g.drawImage(cutsceneTopRightImage, cutsceneBackImage.getWidth() - cutsceneTopRightImage.getWidth(), 0, 20);
                g.drawImage(cutsceneCenterImage, cutsceneBackImage.getWidth() - cutsceneTopRightImage.getWidth() + 20,
                        cutsceneBackImage.getHeight() - cutsceneCenterImage.getHeight() - cutsceneCenterImage.getHeight() / 2, 20);
                break;
            default:
                break;
        }
        // The text box is drawn after the images, below the back image.
        drawMessageBox(g, GameScreen.stringTable.getString(GameScreen2.cutsceneIndex + 82));
    }

    /** Draws the level result table with the score lines. */
    public void drawStatsPanel(Graphics g) {
        GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
        GameScreen.textRenderer.getStringHeight("A");
        GameScreen.textRenderer.getStringHeight("A");
        // The panel starts under the header animation, at resultOffsetY plus its height.
        int panelTop = GameConstants.resultOffsetY + resultHeaderSprite.getAnimationHeight(0);
        // Lines are spaced one and a quarter line heights apart.
        int lineStep = GameScreen.textRenderer.getStringHeight("A") + (GameScreen.textRenderer.getStringHeight("A") >> 2);
        // The panel is the screen width minus 140, centered, with a 5-pixel inner margin. Labels
        // are drawn at left and values at left + innerWidth. On a 240-pixel screen, left is 75 and
        // values are drawn at x 165.
        int panelWidth = GameScreen2.screenWidth - 140;
        int left = (GameScreen2.screenWidth - panelWidth >> 1) + 5;
        int top = panelTop + 5;
        int innerWidth = panelWidth - (5 << 1);
        // The heading combines strings 91 and 92 with the 1-based level number, centered two line
        // heights above the panel top.
        GameScreen.textRenderer.drawString(g,
                GameScreen.stringTable.getString(91) + " " + (GameScreen2.level + 1) + " " + GameScreen.stringTable.getString(92),
                GameScreen2.screenWidth - GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(91) + " " + (GameScreen2.level + 1) + " " + GameScreen.stringTable.getString(92)) >> 1,
                top - (GameScreen.textRenderer.getStringHeight(GameScreen.stringTable.getString(50)) << 1), 20);
        // The level, distance and coin lines follow, each one lineStep lower.
        int levelY = top + lineStep;
        GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(78), left, levelY, 20);
        String levelText = Integer.toString(levelScore);
        GameScreen.textRenderer.drawString(g, levelText, left + innerWidth, levelY, 24);
        int distanceY = levelY + lineStep;
        GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(79), left, distanceY, 20);
        String distanceText = Integer.toString(distanceScore);
        GameScreen.textRenderer.drawString(g, distanceText, left + innerWidth, distanceY, 24);
        int coinY = distanceY + lineStep;
        GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(93), left, coinY, 20);
        String coinText = Integer.toString(coinScore);
        GameScreen.textRenderer.drawString(g, coinText, left + innerWidth, coinY, 24);
        // The two totals sit two line heights lower, each under a separator line drawn half a line
        // height above it.
        int levelTotalY = coinY + (GameScreen.textRenderer.getStringHeight("A") + GameScreen.textRenderer.getStringHeight("A"));
        g.setColor(3394146);
        g.drawLine(left - 5 + 4, levelTotalY - (GameScreen.textRenderer.getStringHeight("A") >> 1), GameScreen2.screenWidth - (140 >> 1) - 4, levelTotalY - (GameScreen.textRenderer.getStringHeight("A") >> 1));
        GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(58), left, levelTotalY, 20);
        // The level total line shows attemptScore, the points of the current attempt.
        String levelTotalText = Long.toString(GameScreen2.attemptScore);
        GameScreen.textRenderer.drawString(g, levelTotalText, left + innerWidth, levelTotalY, 24);
        int totalY = levelTotalY + (GameScreen.textRenderer.getStringHeight("A") + GameScreen.textRenderer.getStringHeight("A"));
        g.setColor(7156248);
        g.drawLine(left - 5 + 4, totalY - (GameScreen.textRenderer.getStringHeight("A") >> 1), GameScreen2.screenWidth - (140 >> 1) - 4, totalY - (GameScreen.textRenderer.getStringHeight("A") >> 1));
        GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(61), left, totalY, 20);
        // The last line shows totalScore, the overall running total.
        String totalText = Long.toString(GameScreen2.totalScore);
        GameScreen.textRenderer.drawString(g, totalText, left + innerWidth, totalY, 24);
    }
}
