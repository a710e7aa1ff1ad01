/*
 * Seeds a saved record with scores, opens High Scores, and switches the mode tabs. The drawn
 * frames are compared, so each mode's table must differ and returning must redraw the first table
 * pixel for pixel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * High scores: the table of each mode from the saved record, changed by touching the middle of
 * the tab arrows beside the title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class HighScoresTest
{
	@Test
	public void highScoresShowEachModesTable() throws Exception
	{
		// Two named scores and one empty slot are written, so the table has entries before the
		// menu loads.
		Play.writeRecord(0, 0, new String[] {"BOB", "ANN", ""}, new long[] {1200, 800, 0});
		Play.toMainMenu(false);
		Menu.right();
		Menu.label();
		assertEquals(6, GameScreen3.page);
		assertEquals(0, GameScreen2.mode);
		assertTrue(GameScreen2.highScores.hasEntries());
		Bitmap adventure = Play.frame();
		// The touch falls inside the arrow button, 12 across and 5 down from its corner.
		Play.tap(GameScreen.buttonX[GameScreen.arrowRightButton] + 12, GameScreen.buttonY[GameScreen.arrowRightButton] + 5);
		assertEquals(1, GameScreen2.mode);
		Bitmap arcade = Play.frame();
		assertFalse("another table is drawn", adventure.sameAs(arcade));
		Play.tap(GameScreen.buttonX[GameScreen.arrowLeftButton] + 12, GameScreen.buttonY[GameScreen.arrowLeftButton] + 5);
		assertEquals(0, GameScreen2.mode);
		// Coming back to mode 0 gives an identical frame, so the drawing depends only on the mode
		// and the record.
		assertTrue(adventure.sameAs(Play.frame()));
		Play.back();
		assertEquals(0, GameScreen3.page);
	}
}
