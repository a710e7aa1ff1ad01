/*
 * Animated effect sprite for the selected character or an explicit kind. The kind picks a sprite
 * data pair, and resetState rewinds it to frame 0 and makes it visible. Each paintFrame call draws
 * the current state and frame at offset through GameScreen2.viewport. While the shared
 * GameScreen2.playerHurt flag is set it draws only on some calls and clears that flag after ten
 * calls.
 */
package unnamed;

/**
 * Animated effect; the no-argument constructor takes its kind from GameScreen2.character and loads
 * no sprite.
 */
public class EffectSprite extends PlayerData
{
	/**
	 * Set by loadFrame; paintFrame calls drawAnimation on it whenever visible is true.
	 */
	SpriteData frameSprite;
	/**
	 * Counts paint calls while the player is hurt; it runs 1 to 10 and then returns to 0.
	 */
	int blinkTick;
	int facing;
	
	public EffectSprite() {
		// Maps character 0, 1 and 2 to kinds 1, 3 and 2, each with state 1; any other value leaves
		// kind and state untouched.
		if(GameScreen2.character == 0) {
			this.kind = 1;
			this.state = 1;
		}
		else if(GameScreen2.character == 1) {
			this.kind = 3;
			this.state = 1;
		}
		else if(GameScreen2.character == 2) {
			this.kind = 2;
			this.state = 1;
		}
	}
	
	public EffectSprite(int kind) {
		this.kind = kind;
		// kind must be assigned first, because loadFrame reads this.kind and not its argument.
		this.loadFrame(kind);
		this.resetState(kind);
	}
	
	/**
	 * The argument is ignored and this.kind picks the sprite; any other kind leaves frameSprite
	 * null.
	 */
	public void loadFrame(int kind) {
		if(this.kind == 1) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(31744);
			this.frameSprite.loadFrame(31745);
		}
		else if(this.kind == 3) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(33792);
			this.frameSprite.loadFrame(33793);
		}
		else if(this.kind == 2) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(35840);
			this.frameSprite.loadFrame(35841);
		}
		else if(this.kind == 5) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(32768);
			this.frameSprite.loadFrame(32769);
		}
		else if(this.kind == 4) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(36864);
			this.frameSprite.loadFrame(36865);
		}
		else if(this.kind == 6) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(37888);
			this.frameSprite.loadFrame(37889);
		}
	}
	
	public void resetState(int kind) {
		// The argument is not used; the same reset applies to every kind.
		this.mirrored = false;
		this.frame = 0;
		this.visible = true;
	}
	
	public void paintFrame(Graphics g) {
		// Draws only while visible is true, which resetState sets.
		if (visible) {
			if(GameScreen2.playerHurt) {
				// blink: draw only on every second tick, stop after ten ticks
				blinkTick++;
				// Worked run: ticks 2, 4, 6 and 8 draw, and ticks 1, 3, 5, 7, 9 and 10 draw
				// nothing, so the sprite shows four times in ten calls.
				if (blinkTick == 2 || blinkTick == 4 || blinkTick == 6 || blinkTick == 8) {
					this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.mirrored, this.state, this.frame, this.offset.x, this.offset.y, 0);
				}
				if (blinkTick == 10) {
					// Clearing the shared flag sends the next call down the normal drawing branch.
					GameScreen2.playerHurt = false;
					blinkTick = 0;
				}
			}
			else {
				if(this.state == 5) {
					if(!this.mirrored) {
						// Unmirrored state 5 is drawn 27 pixels left of offset.x; mirrored state 5
						// uses the offset unchanged.
						this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.mirrored, this.state, this.frame, this.offset.x - 27, this.offset.y, 0);
					}
					else {
						this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.mirrored, this.state, this.frame, this.offset.x, this.offset.y, 0);
					}
				}
				else {
					this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.mirrored, this.state, this.frame, this.offset.x, this.offset.y, 0);
				}
			}
		}
	}
}
