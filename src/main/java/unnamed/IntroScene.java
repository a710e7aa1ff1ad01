/*
 * Runs the intro as a series of modes. Mode 2 shows one image and then gives way to mode 1. Mode 1
 * shows another image and then gives way to mode 4, where a text prompt with soft keys waits for a
 * sound on or off choice. That choice leads to mode 3, which shows a title image with blinking
 * text until key 21 moves to state 1. Modes 1 and 2 advance on accumulated frame time. Every
 * switch resets elapsed and calls unload(false) and then load(false), so the new mode's images are
 * fetched.
 */
package unnamed;

import main.GameMIDlet;

public class IntroScene extends Scene
{
	GameImage		mainImage, cornerImage;
	int				frameTime = 30;
	int				duration = 3600;
	/**
	 * Captured from the static GameScreen.current when the scene is constructed; onKeyPressed uses
	 * it.
	 */
	GameScreen		game = GameScreen.current;
	/**
	 * Static, so the mode outlives this instance; the constructor only overwrites it when
	 * extraSplash is non-null, with "true" giving 2 and any other value giving 1.
	 */
	public static byte		mode = 0;
	/**
	 * Milliseconds counted in modes 1 and 2, compared against duration (3600).
	 */
	int				elapsed;

	GameScreen2	data;
	/**
	 * Mode 3 blink counter. It climbs to frameLimit and then wraps to 0, and the text shows while
	 * it is in the upper half; with a limit of 20 that is frames 10 to 20.
	 */
	public static int		frame = 0;
	public static int		frameLimit = 20;
	
	public IntroScene()
	{
		settings.skipIntro = true;
		settings.delay = 70;
		elapsed = 0;
		// The shared default data must be a GameScreen2, or this cast throws.
		data = (GameScreen2) getDefaultData();
		if (GameMIDlet.extraSplash != null)
		{
			if (GameMIDlet.extraSplash.equals("true"))
				mode = 2;
			else
				mode = 1;
		}
	}

	@Override
	public void render(Graphics g)
	{
		// A pending pause is cleared on every render, so the intro keeps running.
		if (GameScreen.paused) {
			GameScreen.paused = false;
			GameScreen.waitingForTouch = false;
		}
		
		switch (mode) {
		case 1:
			GameScreen2.frameTimer.update();
			// frames longer than a second are not counted
			if (GameScreen2.frameTimer.getDeltaTime() > 1000)
				elapsed += 0;
			else
				elapsed += GameScreen2.frameTimer.getDeltaTime();
			// After 3600 counted ms, mode 1 hands over to mode 4 and reloads; the return skips
			// drawing this frame.
			if (elapsed >= duration) {
				elapsed = 0;
				mode = 4;
				unload(false);
				load(false);
				return;
			}
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			g.drawImage(mainImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1,
					3);
			break;
		case 2:
			GameScreen2.frameTimer.update();
			if (GameScreen2.frameTimer.getDeltaTime() > 1000)
				elapsed += 0;
			else
				elapsed += GameScreen2.frameTimer.getDeltaTime();
			// Mode 2 hands over to mode 1, giving the order 2, 1, 4, 3.
			if (elapsed >= duration) {
				elapsed = 0;
				mode = 1;
				unload(false);
				load(false);
				return;
			}
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			g.drawImage(mainImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1,
					3);
			break;
		case 3: {
			g.setColor(0x100800);
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			g.drawImage(mainImage, (GameScreen2.screenWidth >> 1) - (mainImage.getWidth() >> 1),
					GameScreen2.screenHeight, 36);
			g.drawImage(cornerImage, GameScreen2.screenWidth - cornerImage.getWidth(), 3, 20);
			if (frame < frameLimit) frame++;
			else frame = 0;
			if (frame >= frameLimit>>1) {
			g.setColor(0);
			// A black box sized from string 53's advance and height, plus 2 pixels, is drawn
			// before the text.
			g.fillRect(GameScreen2.screenWidth
					- GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(53)) - 12,
					GameScreen2.screenHeight - GameScreen.textRenderer.getStringHeight(GameScreen.stringTable.getString(53))
							* 3 - 12, GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(53)) + 2,
					GameScreen.textRenderer.getStringHeight(GameScreen.stringTable.getString(53)) + 2);
			GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(53), GameScreen2.screenWidth
					- GameScreen.textRenderer.getStringAdvance(GameScreen.stringTable.getString(53)) - 10, GameScreen2.screenHeight
					- (GameScreen.textRenderer.getStringHeight(GameScreen.stringTable.getString(53)) << 1) - 10, 36);
			}
			break;
		}
		case 4:
			g.setColor(0);
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			// The glyph table is switched to textFont before string 9 is drawn.
			GameScreen.textRenderer.setGlyphTable(GameScreen.textFont);
			GameScreen.textRenderer.drawString(g, GameScreen.stringTable.getString(9), GameScreen2.screenWidth >> 1,
					GameScreen2.screenHeight - GameScreen2.textFontHeight >> 1, 17);
			data.drawSoftKeys(2, 3, g, false);
			break;
		}
	}

	@Override
	public void unload(boolean suspending)
	{
		// Nothing is released when suspending.
		if (!suspending) {
			// Clearing the references matters because load only fetches an image into a null
			// field.
			if (mainImage != null)
				mainImage = null;
			if (cornerImage != null)
				cornerImage = null;
			if (GameScreen.layer != null)
				GameScreen.layer = null;
		} 
	}

	@Override
	public void load(boolean resuming)
	{
		// The frame timer is reset first so the first delta after a reload does not count load
		// time.
		GameScreen2.frameTimer.reset();
		// Each mode loads only its own images; mode 4 draws text alone and loads none.
		if (!resuming) {
			if (mode == 1) {
				if (mainImage == null)
					mainImage = Resources.getImage(4096);
				Resources.clearCache();
			} else if (mode == 2) {
				if (mainImage == null)
					mainImage = Resources.getImage(3072);
				Resources.clearCache();
			} else if (mode == 4) {
				Resources.clearCache();
			} else if (mode == 3) {
				if (mainImage == null)
					mainImage = Resources.getImage(5120);
				if (cornerImage == null)
					cornerImage = Resources.getImage(4097);
				Resources.clearCache();
			}
		} 
	}

	@Override
	protected void onKeyPressed(int key)
	{
		// Key 15 is checked before the mode switch, so the mode handling below still runs for it.
		if (key == 15) {
			game.started = false;
			game.setGameState(3);
		}
		switch (mode) {
		case 3:
			switch (key) {
			// Key 21 in mode 3 leaves the intro: state 1, sceneIndex 1, sounds stopped.
			case 21:
				setState(1, true);
				GameScreen2.sceneIndex = 1;
				game.stopSounds();
				break;
			}
			break;
		case 4:
			switch (key) {
			case 27:
				GameScreen2.soundLabelId = 10;
				GameScreen.soundEnabled = true;
				
				elapsed = 0;
				// Both choices lead to mode 3 and differ only in the sound flag and the
				// soundLabelId value.
				mode = 3;
				unload(false);
				load(false);
				// A sound plays only on the sound-on choice, after the reload.
				game.playSound((byte) 0);
				break;
			case 29:
				GameScreen.soundEnabled = false;
				GameScreen2.soundLabelId = 11;

				elapsed = 0;
				mode = 3;
				unload(false);
				load(false);
				break;
			}
			break;
		}
	}

	@Override
	public void destroy() {
	}	
}
