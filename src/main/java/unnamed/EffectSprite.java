package unnamed;

/**
 * Animated effect; the no-argument constructor takes its index from GameScreen2.startRow and loads
 * no sprite.
 */
public class EffectSprite extends PlayerData
{
	SpriteData frameSprite;
	int animTick;
	int frameOffset;
	
	public EffectSprite() {
		if(GameScreen2.startRow == 0) {
			this.index = 1;
			this.type = 1;
		}
		else if(GameScreen2.startRow == 1) {
			this.index = 3;
			this.type = 1;
		}
		else if(GameScreen2.startRow == 2) {
			this.index = 2;
			this.type = 1;
		}
	}
	
	public EffectSprite(int index) {
		this.index = index;
		this.loadFrame(index);
		this.resetState(index);
	}
	
	/**
	 * The argument is ignored and this.index picks the sprite; any other index leaves frameSprite
	 * null.
	 */
	public void loadFrame(int var) {
		if(this.index == 1) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(31744);
			this.frameSprite.loadFrame(31745);
		}
		else if(this.index == 3) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(33792);
			this.frameSprite.loadFrame(33793);
		}
		else if(this.index == 2) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(35840);
			this.frameSprite.loadFrame(35841);
		}
		else if(this.index == 5) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(32768);
			this.frameSprite.loadFrame(32769);
		}
		else if(this.index == 4) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(36864);
			this.frameSprite.loadFrame(36865);
		}
		else if(this.index == 6) {
			this.frameSprite = new SpriteData();
			this.frameSprite.readData(37888);
			this.frameSprite.loadFrame(37889);
		}
	}
	
	public void resetState(int var) {
		this.looping = false;
		this.position = 0;
		this.paused = true;
	}
	
	public void paintFrame(Graphics g) {
		// Draws only while paused is true, which resetState sets.
		if (paused) {
			if(GameScreen2.state2) {
				// blink: draw only on every second tick, stop after ten ticks
				animTick++;
				// Blink: drawn on ticks 2, 4, 6 and 8 only, so four frames are shown; tick 10 ends
				// the blink and resets the counter.
				if (animTick == 2 || animTick == 4 || animTick == 6 || animTick == 8) {
					this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.looping, this.type, this.position, this.queueHead.x, this.queueHead.y, 0);
				}
				if (animTick == 10) {
					GameScreen2.state2 = false;
					animTick = 0;
				}
			}
			else {
				if(this.type == 5) {
					if(!this.looping) {
						// A non-looping type 5 animation is drawn 27 pixels further left.
						this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.looping, this.type, this.position, this.queueHead.x - 27, this.queueHead.y, 0);
					}
					else {
						this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.looping, this.type, this.position, this.queueHead.x, this.queueHead.y, 0);
					}
				}
				else {
					this.frameSprite.drawAnimation(g, GameScreen2.viewport, this.looping, this.type, this.position, this.queueHead.x, this.queueHead.y, 0);
				}
			}
		}
	}
}
