/*
 * A moving sprite cut from a horizontal strip of frameCount equal-width frames. Each render call
 * first shifts y by one scroll step, except in phases 32, 27, 2 and 29, then draws the frame
 * chosen by kind and the frame counter. The step comes from GameScreen2's static mode, levelType,
 * scroll flags and climbDirection. Leaving the screen vertically clears active and image. Several
 * methods read or clear GameScreen2 static fields, so every missile shares that state with the
 * screen. image must be set before draw or getBounds, because both dereference it.
 */
package unnamed;

public class Missile {
  boolean active;
  short kind;
  boolean onMovingPlatform;
  /**
   * Frames in the strip; one frame is the image width divided by this, e.g. 60 / 3 = 20 pixels.
   */
  int frameCount = 3;
  int margin = 5;
  /**
   * Recomputed by each getBounds call, so its initial value is never read.
   */
  int padding = 0;
  /**
   * Animation counter kept in 0..12; it advances only while GameScreen2.phase is 4.
   */
  short frame = 2;
  short x;
  short y;
  short timer;
  short speed;
  GameImage image;
  GameScreen2 game;

  /**
   * Starts with speed 8; image is left null here.
   */
  public Missile(GameScreen2 uiScreen) {
    // Constructing a missile clears GameScreen2.pickupAnimating and, through setActive, resets
    // GameScreen2.pickupFrame to 0.
    GameScreen2.pickupAnimating = false;
    setActive(true);
    this.game = uiScreen;
    this.speed = 8;
  }

  /**
   * Maps frame to a strip column and draws only that column. The clip is one frame wide at (x, y),
   * and the image is shifted left by the column times the frame width. Style 0 holds each column
   * longer (frames 0-4, 5-8, 9-12). Styles 1-3 share one mapping that switches column every two
   * ticks. Other style values draw nothing.
   */
  void draw(Graphics graphics, short style) {
    if (active) {
      if (GameScreen2.phase == 4) {
        // Wraps after 12, giving a 13-tick cycle.
        if (frame >= 12) {
          frame = 0;
        } else {
          frame++;
        }
      }

      switch (style) {
        case 0:
          switch (frame) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x, y, 20);
              // The clip is restored to the full screen after each draw so later painting is not
              // confined to this frame.
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 5:
            case 6:
            case 7:
            case 8:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - image.getWidth() / frameCount, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 9:
            case 10:
            case 11:
            case 12:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              // Division binds tighter than the shift, so this is two frame widths; with a
              // 60-pixel strip the image is drawn at x - 40, exposing its third frame.
              graphics.drawImage(image, x - (image.getWidth() / frameCount << 1), y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
          }
          break;
        case 1:
          switch (frame) {
            case 0:
            case 1:
            case 6:
            case 7:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 2:
            case 3:
            case 8:
            case 9:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - image.getWidth() / frameCount, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - (image.getWidth() / frameCount << 1), y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
          }
          break;
        case 2:
          switch (frame) {
            case 0:
            case 1:
            case 6:
            case 7:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 2:
            case 3:
            case 8:
            case 9:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - image.getWidth() / frameCount, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - (image.getWidth() / frameCount << 1), y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
          }
          break;
        case 3:
          switch (frame) {
            case 0:
            case 1:
            case 6:
            case 7:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 2:
            case 3:
            case 8:
            case 9:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - image.getWidth() / frameCount, y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
              graphics.setClip(x, y, image.getWidth() / frameCount, image.getHeight());
              graphics.drawImage(image, x - (image.getWidth() / frameCount << 1), y, 20);
              graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
              break;
          }
      }
    }
  }

  /**
   * kind selects the draw timing in draw and the padding in getBounds.
   */
  void setStyle(short style, boolean onMovingPlatform) {
    this.kind = style;
    this.onMovingPlatform = onMovingPlatform;
  }

  void setPosition(short x, short y) {
    this.x = x;
    this.y = y;
  }

  /**
   * The GameScreen2 images are static, so resetting one missile clears them for every user of
   * those fields.
   */
  void reset() {
    image = null;
    GameScreen2.coinImage = null;
    GameScreen2.powerUpImage = null;
    GameScreen2.bonusImage = null;
    GameScreen2.healImage = null;
    GameScreen2.pickupAnimation = null;
  }

  /**
   * In modes 0 and 1 with two slots the step is autoScrollStep, otherwise rowHeight; mode 2 always
   * uses autoScrollStep.
   */
  void moveDown() {
    // Each call moves by one whole step; for a mode other than 0, 1 or 2, y is unchanged but the
    // bottom check still runs.
    switch (GameScreen2.mode) {
      case 0:
      case 1:
        if (GameScreen2.levelType == 2) {
          y += GameConstants.autoScrollStep;
        } else {
          y += GameConstants.rowHeight;
        }
        break;
      case 2:
        y += GameConstants.autoScrollStep;
    }

    // Strictly greater, so a missile whose y equals screenHeight stays active.
    if (y > GameScreen2.screenHeight) {
      active = false;
      image = null;
    }
  }

  void moveUp() {
    switch (GameScreen2.mode) {
      case 0:
      case 1:
        // Unlike moveDown, the small step here also requires scrollEnabled.
        if (GameScreen2.levelType == 2 && GameScreen2.scrollEnabled) {
          y -= GameConstants.autoScrollStep;
        } else {
          y -= GameConstants.rowHeight;
        }
        break;
      case 2:
        y -= GameConstants.autoScrollStep;
    }

    // Deactivates only below zero; a y of 0 stays active.
    if (y < 0) {
      active = false;
      image = null;
    }
  }

  /**
   * The box grows by twice padding on each horizontal side and by padding on each vertical side.
   * Example: kind 0 at x 50, y 40 with a 60x20 image gives padding 3, so x 44, y 37, width 20 + 12
   * = 32 and height 26.
   */
  public Bounds getBounds() {
    if (kind == 0) {
      padding = 3;
    } else {
      padding = 2;
    }

    Bounds bounds = new Bounds();
    bounds.x = x - (padding << 1);
    bounds.y = y - padding;
    bounds.width = image.getWidth() / frameCount + (padding << 2);
    bounds.height = image.getHeight() + (padding << 1);
    return bounds;
  }

  void render(Graphics graphics) {
    // Movement is skipped in these four phases, but the draw below still happens.
    if (GameScreen2.phase != 32
        && GameScreen2.phase != 27
        && GameScreen2.phase != 2
        && GameScreen2.phase != 29) {
      switch (GameScreen2.mode) {
        case 0:
        case 1:
          // In modes 0 and 1 the missile scrolls when levelType is 2 with scrolling enabled, or
          // otherwise when the world is scrolling.
          if (GameScreen2.levelType == 2 && GameScreen2.scrollEnabled) {
            // climbDirection 0 moves down and 1 moves up; any other value leaves it in place.
            switch (GameScreen2.climbDirection) {
              case 0:
                moveDown();
                break;
              case 1:
                moveUp();
                break;
            }
          } else if (GameScreen2.worldScrolling) {
            switch (GameScreen2.climbDirection) {
              case 0:
                moveDown();
                break;
              case 1:
                moveUp();
                break;
            }
          }
          break;
        // Mode 2 moves only while scrollEnabled is set.
        case 2:
          switch (GameScreen2.climbDirection) {
            case 0:
              if (GameScreen2.scrollEnabled) {
                moveDown();
              }
              break;
            case 1:
              if (GameScreen2.scrollEnabled) {
                moveUp();
              }
              break;
          }
      }
    }

    draw(graphics, kind);
  }

  /**
   * Every call, activating or not, zeroes the shared pickupFrame; moveDown and moveUp write active
   * directly, so they leave it alone.
   */
  void setActive(boolean state) {
    this.active = state;
    GameScreen2.pickupFrame = 0;
  }
}
