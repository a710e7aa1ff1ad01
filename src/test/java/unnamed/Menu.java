package unnamed;

/**
 * Touch zones of the menu carousel: the arrows at the bottom and the label row at the top.
 */
class Menu
{
	/**
	 * Carousel indices as GameScreen.defaultItem holds them.
	 */
	static final int PLAY = 0, HIGH_SCORES = 1, MORE_GAMES = 3, OPTIONS = 4, HELP = 5, ABOUT = 6;

	static void right() throws InterruptedException
	{
		Play.tap(400, 720);
	}

	static void left() throws InterruptedException
	{
		Play.tap(80, 720);
	}

	/** Touches the label row of the carousel. */
	static void label() throws InterruptedException
	{
		Play.tap(120, 62);
		// Lets the page open before the next step.
		Play.waitFor(300);
	}

	/** Plays until the menu takes keys again: the cheat's message holds them for 20 frames. */
	static void afterCheat() throws Exception
	{
		GameScreen3 menu = (GameScreen3) Game.current();
		Play.waitUntil(() -> menu.menu.cheatMessageFrames >= 20, 5000);
	}
}
