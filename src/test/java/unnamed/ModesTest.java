/*
 * Starts from a saved record at level 19 with the cheat on, finishes the story to its ending, and
 * checks the unlock. Arcade and Endless are then started from the Play menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Modes: Arcade and Endless stay locked until the story's ending unlocks them; then they start
 * and play as their own modes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class ModesTest
{
	@Test
	public void theEndingUnlocksTheOtherModes() throws Exception
	{
		// Level 19 is saved so that Continue leads straight to the last level of the story.
		Play.writeRecord(19, 0, new String[] {"", "", ""}, new long[3]);
		Play.toMainMenu(false);
		// completeLevel fills the meter only while the cheat is on.
		Game.cheat();
		Menu.label();
		Menu.right();
		// Play, one step right, then select reaches Arcade; while locked it shows page 5.
		Menu.label();
		assertEquals("Arcade is locked", 5, GameScreen3.page);

		Play.back();
		assertTrue(Game.continueSaved(true));
		assertEquals(19, GameScreen2.level);
		Game.completeLevel();
		// After the last level, phase 7 is a cutscene and not the next level.
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 7, 5000));
		Play.waitFor(500);
		Play.tap(25, 780);
		assertTrue("the ending", Play.waitUntil(() -> GameScreen2.phase == 30, 5000));
		assertEquals(2, GameScreen2.unlockedCharacters);
		Play.waitFor(500);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 18, 5000));
		// The unlock is stored at byte 23 of record 1.
		assertEquals("the unlock is saved", 2, GameScreen.current.readPersistent(1)[23]);
		Play.waitFor(500);
		// The right soft key leaves the name entry without saving a name and returns to the menu.
		Play.tap(455, 780);
		assertTrue(Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000));
		Play.waitFor(500);

		Menu.label();
		Menu.right();
		Menu.label();
		// Once unlocked, Arcade shows a confirmation page instead of the locked page.
		assertEquals("Arcade asks first", 12, GameScreen3.page);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen2.mode == 1 && GameScreen2.phase == 4 && !GameScreen2.loading, 10000));
		assertEquals(2, GameScreen.current.scheduler.getCurrentIndex());
		// Arcade plays as mode 1 from level 0.
		assertEquals(0, GameScreen2.level);

		Game.toMenu();
		Menu.label();
		Menu.right();
		Menu.right();
		Menu.label();
		assertEquals("Endless asks first", 13, GameScreen3.page);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen2.mode == 2 && GameScreen2.phase == 4 && !GameScreen2.loading, 10000));
		// A platform is tracked without any touch, so its change of posY shows that the screen
		// scrolls by itself.
		Enemy platform = Game.scene().platforms[0][0];
		int y = platform.posY;
		assertTrue("Endless keeps the screen moving", Play.waitUntil(() -> platform.posY != y, 2000));
	}
}
