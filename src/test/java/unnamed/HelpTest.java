/*
 * Drives the Help page through its touch zones: the bottom and top arrows scroll the text one line
 * at a time, and the four-corner sequence turns the cheat on and then off again.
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
 * Help: the text scrolls with its arrows, and the corner taps switch the cheat on and off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class HelpTest
{
	@Test
	public void helpScrollsAndTheCornerTapsToggleTheCheat() throws Exception
	{
		Play.toMainMenu(false);
		Menu.left();
		Menu.left();
		Menu.label();
		assertEquals(2, GameScreen3.page);
		ScrollingText text = GameScreen.current.scrollingText;
		assertTrue(text.canScrollDown);
		// The bottom arrow scrolls down one line, so the offset goes negative by exactly
		// lineHeight.
		Play.tap(240, 750);
		assertEquals(-text.lineHeight, text.scrollOffset);
		Play.tap(240, 10);
		assertEquals(0, text.scrollOffset);

		int[][] cheatOn = {{50, 50}, {430, 50}, {50, 50}, {430, 50}};
		for (int[] corner : cheatOn)
		{
			Play.tap(corner[0], corner[1]);
		}
		assertTrue(GameScreen2.debugFlag);
		// The cheat's message holds input for 20 frames; without this wait the taps that follow
		// would be dropped.
		Menu.afterCheat();
		for (int i = 3; i >= 0; i--)
		{
			// The index (i + 1) % 4 runs 0, 3, 2, 1, giving x 50, 430, 50, 430, the same sequence
			// again, which switches the cheat off.
			Play.tap(cheatOn[(i + 1) % 4][0], 50);
		}
		assertFalse(GameScreen2.debugFlag);

		Menu.afterCheat();
		Play.back();
		assertEquals(0, GameScreen3.page);
	}
}
