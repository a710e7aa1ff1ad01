/*
 * Writes a saved record, reaches the main menu with sound on, moves three items left to Options,
 * toggles sound twice, then resets the record and reloads it to check that nothing is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Options: the sound toggle, and resetting the saved record after its confirmation page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class OptionsTest
{
	@Test
	public void optionsToggleSoundAndResetTheRecord() throws Exception
	{
		// Level 3, unlocked value 2 and a top score in the first two mode tables; the third table
		// stays empty.
		Play.writeRecord(3, 2, new String[] {"BOB", "ANN", ""}, new long[] {1200, 800, 0});
		Play.toMainMenu(true);
		Menu.left();
		Menu.left();
		Menu.left();
		assertEquals(Menu.OPTIONS, GameScreen.defaultItem);
		Menu.label();
		assertEquals(1, GameScreen3.page);
		Menu.label();
		// The first press turns sound off, because toMainMenu(true) had turned it on.
		assertFalse(GameScreen.soundEnabled);
		assertEquals(11, GameScreen2.soundLabelId);
		Menu.label();
		assertTrue(GameScreen.soundEnabled);

		Menu.right();
		Menu.label();
		assertEquals("reset asks first", 11, GameScreen3.page);
		// The lower-left tap answers the confirmation page, which returns to page 1.
		Play.tap(25, 780);
		assertEquals(1, GameScreen3.page);
		// Reloading reads the stored record, so the checks see what was written and not only
		// memory.
		GameScreen2.highScores.load();
		assertFalse(GameScreen2.highScores.hasEntries());
		assertEquals(0, GameScreen2.level);
		assertEquals(0, GameScreen2.unlockedCharacters);
	}
}
