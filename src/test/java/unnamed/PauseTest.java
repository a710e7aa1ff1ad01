/*
 * Starts an adventure and walks the pause menu: the lower-left button sets phase 2, and its rows
 * resume, toggle sound, open help and ask before leaving. Pausing and resuming the activity must
 * pause the game on its own, and the main menu item then leads back to scene 1 with loading
 * cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pause: the pause button opens the pause menu (resume, sound, help, main menu); leaving the app
 * and coming back pauses the game too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class PauseTest
{
	/**
	 * Taps 10 pixels below the top of the row's item, as GameScreen.itemY places it, so the test
	 * follows the layout the game computed.
	 */
	static void item(int row) throws InterruptedException
	{
		Play.tap(150, GameScreen.itemY[row] + 10);
	}

	@Test
	public void pauseMenuAndInterruption() throws Exception
	{
		Game.startAdventure();
		Play.tap(30, 785);
		assertEquals("paused", 2, GameScreen2.phase);
		item(0);
		assertEquals("resumed", 4, GameScreen2.phase);

		Play.tap(30, 785);
		item(1);
		assertTrue("sound switched on", GameScreen.soundEnabled);
		// Slot 3's player must already be started, so switching sound on plays at once.
		assertEquals("and plays at once", State.STARTED, Sounds.state(3));
		assertEquals(10, GameScreen2.soundLabelId);
		item(2);
		assertEquals("help", 2, GameScene.menuLevel);
		Play.back();
		assertEquals(0, GameScene.menuLevel);
		item(3);
		assertEquals("asks before leaving", 3, GameScene.menuLevel);
		// The lower-right tap declines, returning to menu level 0 with the game still paused.
		Play.tap(455, 780);
		assertEquals(0, GameScene.menuLevel);
		item(0);
		assertEquals(4, GameScreen2.phase);

		// Pausing and resuming the activity is the interruption; the game must come back in phase
		// 2 rather than playing on.
		Play.controller.pause();
		Play.waitFor(500);
		Play.controller.resume();
		assertTrue("an interruption pauses", Play.waitUntil(() -> GameScreen2.phase == 2, 5000));
		item(3);
		// The lower-left tap answers the question item 3 asked; scene 1 is the one toMainMenu
		// waits for.
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000));
		assertFalse(GameScreen2.loading);
	}
}
