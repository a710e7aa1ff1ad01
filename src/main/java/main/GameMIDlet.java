package main;

import unnamed.GameCanvas;
import unnamed.GameScreen;
import unnamed.MidletHost;
import unnamed.ScreenManager;

/**
 * The game's MIDlet: reads its flags from the MIDlet attributes and shows the game screen.
 */
public class GameMIDlet extends MidletHost
{
	public static GameMIDlet instance;
	/**
	 * "true" shows an extra splash first; never null.
	 */
	public static String extraSplash = "false";
	/**
	 * Adds the "more games" item to the main menu.
	 */
	public static boolean extraItemEnabled;
	public static boolean softKeysSwapped;
	public static boolean swapSoftKeys;
	public static boolean mirroredLayout;

	private GameScreen screen;

	public GameMIDlet()
	{
		instance = this;
		final String splash = getAttribute("Extra-Splash");
		// A missing attribute keeps "false", so extraSplash is never null and can be compared with
		// equals directly.
		extraSplash = splash == null ? "false" : splash;
		extraItemEnabled = isSet("More-Games-Enabled");
		softKeysSwapped = isSet("Soft-Keys-Swapped");
		swapSoftKeys = isSet("Swap-Soft-Keys");
		mirroredLayout = isSet("Mirrored-Layout");
	}

	public static GameMIDlet getInstance()
	{
		return instance;
	}

	private boolean isSet(final String key)
	{
		// Only the text "true", in any case, turns a flag on; a missing attribute gives false.
		return "true".equalsIgnoreCase(getAttribute(key));
	}

	/**
	 * Builds and shows the game screen on the first call only.
	 */
	public void startApp()
	{
		// Later calls, such as a resume, keep the same screen instead of building a second one.
		if (this.screen == null)
		{
			this.screen = new GameScreen(this);
			ScreenManager.getInstance(this).setScreen(this.screen);
		}
	}

	/**
	 * Pause and resume reach the screen from the activity's surface events, so nothing more is
	 * needed here.
	 */
	public void setPaused(final boolean paused)
	{
	}

	public void destroyApp()
	{
		quit(false);
	}

	/**
	 * Stops the game: audio is shut down and the activity finishes. Does nothing once stopped.
	 */
	public void quit(final boolean unconditional)
	{
		final GameCanvas canvas = GameCanvas.instance;
		// Without a canvas there is nothing to stop, and quit returns quietly.
		if (canvas != null)
		{
			canvas.setGameState(3);
		}
	}
}
