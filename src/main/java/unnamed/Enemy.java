package unnamed;

/**
 * A platform of a track row. It stands in one of the laneCount lanes, scrolls with the world
 * by the same steps as the pickup (Missile) and leaves play once it is past the screen edge in
 * the climbing direction; GameScene then lays it out again as a new row.
 * Type 0 is a plain platform. Types 1 and 2 are hazards that hurt once animFrame passes a quarter
 * of hazardFrames: type 1 cycles for ever, type 2 starts when the player touches it and falls away
 * (finished) when its animation ends.
 */
public class Enemy
{
	short column;
	int posX;
	int posY;
	GameImage image;
	byte type;
	boolean moving;
	boolean movingLeft;
	boolean active;
	boolean drawable;
	boolean visited;
	boolean finished;
	int animFrame;

	/**
	 * Start rows: row index is placed index rows from the bottom when climbing up (climbDirection 0),
	 * or from the top when climbing down.
	 */
	public Enemy(short column, short index, short count, short y, boolean movingRow, boolean mayBeHazard)
	{
		if (GameScreen2.climbDirection == 0)
		{
			// With screenHeight 320 and rowSpan 40, index 0 lands at y + 300 and index 1 at y +
			// 260, each in the middle of its row.
			y += GameScreen2.screenHeight - (index + 1) * GameConstants.rowSpan + (GameConstants.rowSpan >> 1);
		}
		else
		{
			// Index 0 sits half a row below the top: with rowSpan 40, at y + 20.
			y += index * GameConstants.rowSpan + (GameConstants.rowSpan >> 1);
		}
		configure(column, index, count, y, movingRow, mayBeHazard);
	}

	/**
	 * Lays the platform out in lane column at height y. Only rows laid with mayBeHazard set may be
	 * hazards; a moving row gets a moving platform.
	 */
	public void configure(short column, short index, short count, short y, boolean movingRow, boolean mayBeHazard)
	{
		this.column = column;
		type = 0;
		if (mayBeHazard && !movingRow)
		{
			// Rolls 3 and 4 give hazard types 1 and 2; any lower roll keeps a plain platform.
			int roll = GameScene.randomInt(0, 4);
			if (roll >= 3)
			{
				type = (byte) (roll - 2);
			}
		}
		// Both images are loaded once and shared by every platform.
		if (GameScreen2.plainPlatformImage == null)
		{
			GameScreen2.plainPlatformImage = Resources.getImage(52245);
		}
		if (GameScreen2.hazardPlatformImage == null)
		{
			GameScreen2.hazardPlatformImage = Resources.getImage(52227);
		}
		image = type == 0 ? GameScreen2.plainPlatformImage : GameScreen2.hazardPlatformImage;
		int lane = GameScreen2.screenWidth / GameConstants.laneCount;
		// With a 240-pixel screen, 4 lanes and a 40-pixel image, column 1 gives 60 + 10 = 70,
		// centred in its lane.
		posX = column * lane + ((lane - image.getWidth()) >> 1);
		posY = y;
		moving = movingRow;
		movingLeft = GameScene.randomInt(0, 1) == 0;
		// A cycling hazard starts at a random point of its cycle.
		animFrame = type == 1 ? GameScene.randomInt(0, GameConstants.hazardFrames - 1) : 0;
		// Every flag is reset, since configure also lays out again a platform that has left play.
		active = true;
		drawable = true;
		visited = false;
		finished = false;
	}

	public int getCenterX()
	{
		return posX + image.getWidth() / 2;
	}

	public Bounds getBounds()
	{
		Bounds bounds = new Bounds();
		bounds.set(posX, posY, image.getWidth(), image.getHeight());
		return bounds;
	}

	/**
	 * Moves with the world, runs the hazard, then draws. Nothing moves in the pause, fail and
	 * resume phases.
	 */
	public void paint(Graphics g)
	{
		GameScreen2 engine = (GameScreen2) Scene.defaultData;
		if (GameScreen2.phase != 32 && GameScreen2.phase != 27 && GameScreen2.phase != 2 && GameScreen2.phase != 29)
		{
			int step = 0;
			// Auto-scroll modes move a fixed step each tick while scrolling is on; the others move
			// a whole row height only while the world scrolls.
			if (GameScreen2.mode == 2 || GameScreen2.levelType == 2)
			{
				if (GameScreen2.scrollEnabled)
				{
					step = GameConstants.autoScrollStep;
				}
			}
			else if (GameScreen2.worldScrolling)
			{
				step = GameConstants.rowHeight;
			}
			// Climbing up moves the world down the screen; climbing down moves it up.
			posY += GameScreen2.climbDirection == 0 ? step : -step;
			if (moving)
			{
				// Same 4 pixels per tick as a pickup riding on it; turns at the screen edges.
				posX += movingLeft ? -4 : 4;
				// The turn comes after the step, so a platform can stand up to 4 pixels past an
				// edge for one tick.
				if (posX < 0 || posX + image.getWidth() > GameScreen2.screenWidth)
				{
					movingLeft = !movingLeft;
				}
			}
			if (type == 1)
			{
				animFrame = (animFrame + 1) % GameConstants.hazardFrames;
			}
			else if (type == 2 && !finished && (animFrame > 0 || engine.intersects(engine.getBounds(), getBounds())))
			{
				if (++animFrame >= GameConstants.hazardFrames)
				{
					finished = true;
				}
			}
		}
		// Checked even while frozen, so a platform already off screen still leaves play.
		if (GameScreen2.climbDirection == 0 ? posY > GameScreen2.screenHeight : posY + image.getHeight() < 0)
		{
			active = false;
		}
		if (drawable && !finished)
		{
			g.drawImage(image, posX, posY, 20);
			// With hazardFrames 40 the hazard shows from frame 11 on, since 40 >> 2 is 10.
			if (type != 0 && animFrame > GameConstants.hazardFrames >> 2 && engine.hazardAnimation != null)
			{
				SpriteData hazard = engine.hazardAnimation;
				// The frame wraps at the first animation's frame count, and the effect is centred
				// on top of the platform.
				hazard.drawAnimation(g, GameScreen2.viewport, false, 0, animFrame % hazard.animations[0].frameCount, posX + ((image.getWidth() - hazard.getAnimationWidth(0)) >> 1), posY - hazard.getAnimationHeight(0), 0);
			}
		}
	}
}
