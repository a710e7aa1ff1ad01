package unnamed;

import java.lang.reflect.Field;

/**
 * Starting a game from the menu, and the running game scene: its rows of platforms and the
 * player. Moves are touches on the thirds of the screen, as a player makes them.
 */
class Game
{
	/**
	 * Centres of the thirds of the 480-wide screen: 0-160, 160-320 and 320-480.
	 */
	static final int LEFT = 80, MIDDLE = 240, RIGHT = 400;

	static GameScene scene() throws ReflectiveOperationException
	{
		return (GameScene) current();
	}

	/** The scene the scheduler runs. */
	static Scene current() throws ReflectiveOperationException
	{
		// The private field is read by name, so renaming it breaks this only at run time.
		Field current = SceneListener.class.getDeclaredField("current");
		current.setAccessible(true);
		return (Scene) current.get(GameScreen.current.scheduler);
	}

	/** The cheat of the Help page: the corner taps * # * #, from the main menu and back. */
	static void cheat() throws Exception
	{
		Menu.left();
		Menu.left();
		Menu.label();
		// Near the top-left and top-right corners, in the order left, right, left, right.
		for (int corner : new int[] {50, 430, 50, 430})
		{
			Play.tap(corner, 50);
		}
		// The cheat's message holds keys; taps before it ends would be lost.
		Menu.afterCheat();
		Play.back();
		// Two rights undo the two lefts, so the carousel is back on Play.
		Menu.right();
		Menu.right();
	}

	/** With the cheat on: the touch at the bottom centre fills the progress meter. */
	static void completeLevel() throws InterruptedException
	{
		Play.tap(250, 785);
		// Phase 11 is the level-complete tally.
		Play.waitUntil(() -> GameScreen2.phase == 11, 3000);
		Play.waitFor(1500);
		Play.tap(25, 780);
	}

	/** From play: the pause menu's Main Menu, confirmed. */
	static void toMenu() throws InterruptedException
	{
		Play.tap(30, 785);
		// Inside the fourth pause item, Main Menu.
		Play.tap(150, GameScreen.itemY[3] + 10);
		Play.tap(25, 780);
		// Scheduler index 1 is the menu scene.
		Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000);
		Play.waitFor(500);
	}

	/** From play: back to the main menu, then Exit, confirmed; the activity ends. */
	static void leave() throws InterruptedException
	{
		toMenu();
		Play.tap(455, 780);
		Play.tap(25, 780);
		Play.waitUntil(() -> !GameCanvas.getGameThread().isAlive(), 5000);
		// Takes the activity through pause, stop and destroy, so a later toMainMenu starts a new
		// one.
		Play.controller.pause().stop().destroy();
	}

	/**
	 * From the main menu with a saved game: Play, Adventure, and the answer to "Continue your saved
	 * game?"; true continues, false waits for the story to start again.
	 */
	static boolean continueSaved(boolean yes) throws InterruptedException
	{
		Menu.label();
		Menu.label();
		// Phase 32 is the Continue question; without a saved game it never appears.
		if (!Play.waitUntil(() -> GameScreen2.phase == 32, 5000))
		{
			return false;
		}
		Play.waitFor(500);
		Play.tap(yes ? 25 : 455, 780);
		// No leads to the cutscenes (phase 7) of a restarted story.
		return yes ? Play.waitUntil(() -> GameScreen2.phase == 4 && !GameScreen2.loading, 10000) : Play.waitUntil(() -> GameScreen2.phase == 7, 5000);
	}

	static GameScene startAdventure() throws Exception
	{
		Play.toMainMenu(false);
		return adventure();
	}

	/**
	 * From the main menu: Play, Adventure, then Next through the cutscenes until the level plays.
	 */
	static GameScene adventure() throws Exception
	{
		Menu.label();
		Menu.label();
		Play.waitUntil(() -> GameScreen2.phase == 7, 5000);
		// Each Next tap moves on one cutscene until the phase leaves 7.
		while (GameScreen2.phase == 7)
		{
			Play.tap(25, 780);
		}
		Play.waitUntil(() -> GameScreen2.phase == 4 && !GameScreen2.loading, 10000);
		Play.waitFor(500);
		return scene();
	}

	/** The platform the player stands on. */
	static Enemy standing(GameScene scene)
	{
		return scene.platforms[scene.hitRow][scene.hitCol];
	}

	/** The platforms of the row above the player's, one per lane, or null. */
	static Enemy[] nextRow(GameScene scene)
	{
		Enemy[] lanes = new Enemy[GameConstants.laneCount];
		// The row above lies rowSpan higher on screen, at a smaller y.
		int y = standing(scene).posY - GameConstants.rowSpan;
		for (Enemy[] row : scene.platforms)
		{
			for (Enemy platform : row)
			{
				if (platform != null && platform.posY == y)
				{
					// Lanes are indexed by column; a lane with no platform stays null.
					lanes[platform.column] = platform;
				}
			}
		}
		return lanes;
	}

	/**
	 * Touches the third that leads to the platform in lane, and waits until the player stands
	 * again or has lost a life.
	 */
	static void moveTo(GameScene scene, int lane) throws InterruptedException
	{
		Play.waitUntil(() -> ready(scene), 3000);
		int from = standing(scene).column;
		int lives = GameScreen2.lives;
		// The same lane jumps straight up, a lower lane hops left, a higher one hops right; -1 and
		// 3 hop off the board.
		Play.tap(lane == from ? MIDDLE : lane < from ? LEFT : RIGHT, 400);
		// Waiting for either outcome keeps a fall from running out the full 5 seconds.
		Play.waitUntil(() -> ready(scene) || GameScreen2.lives < lives, 5000);
	}

	/** Standing on a platform and taking moves: no jump, transformation or pickup running. */
	static boolean ready(GameScene scene)
	{
		return scene.onTrack && !scene.rightHopActive && !scene.leftHopActive && !scene.straightJumpActive && !scene.transformState.active && !GameScreen2.inputLocked;
	}

	/** Climbs one row, preferring a plain platform. */
	static void climb(GameScene scene) throws InterruptedException
	{
		Enemy[] next = nextRow(scene);
		int lane = -1;
		for (int i = 0; i < next.length; i++)
		{
			// Only lanes within one column are reachable; the first reachable is kept unless a
			// later one is a plain platform (type 0).
			if (next[i] != null && Math.abs(i - standing(scene).column) <= 1 && (lane < 0 || next[i].type == 0))
			{
				lane = i;
			}
		}
		moveTo(scene, lane);
	}

	/** Hops to a lane of the next row that has no platform, and waits for the life to go. */
	static void fall(GameScene scene) throws InterruptedException
	{
		Enemy[] next = nextRow(scene);
		int lane = standing(scene).column;
		int lives = GameScreen2.lives;
		// Prefers an empty neighbouring lane; with both neighbours taken it leaves the board, e.g.
		// from lane 0 with a platform in lane 1 it hops to -1.
		moveTo(scene, lane > 0 && next[lane - 1] == null ? lane - 1 : lane < 2 && next[lane + 1] == null ? lane + 1 : lane == 0 ? -1 : 3);
		Play.waitUntil(() -> GameScreen2.lives < lives, 8000);
		// Returns after the respawn, or once the last life ends play.
		Play.waitUntil(() -> scene.onTrack || GameScreen2.phase != 4, 3000);
	}

	/**
	 * Touches keypad keys of the name entry, quickly enough that repeats of a key cycle through
	 * its letters.
	 */
	static void type(int... digits) throws InterruptedException
	{
		for (int digit : digits)
		{
			// Keys 1-9 are consecutive buttons from key1Button (digit 5 is key1Button + 4); 0 has
			// its own button.
			int button = digit == 0 ? GameScreen.key0Button : GameScreen.key1Button + digit - 1;
			int x = GameScreen.buttonX[button] + 20;
			int y = GameScreen.buttonY[button] + 20;
			Play.touch(android.view.MotionEvent.ACTION_DOWN, x, y);
			// One frame between down and up and between keys keeps repeats fast enough to cycle
			// letters.
			Play.waitFrames(1);
			Play.touch(android.view.MotionEvent.ACTION_UP, x, y);
			Play.waitFrames(1);
		}
		// The pause ends the cycle, so the next type call starts a new letter.
		Play.waitFor(1200);
	}
}
