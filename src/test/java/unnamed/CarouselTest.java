package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main menu carousel: the arrow zones at the bottom move the selection, the label row selects,
 * the Exit soft key asks first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class CarouselTest
{
	@Test
	public void carouselMovesSelectsAndExitAsks() throws Exception
	{
		Play.toMainMenu(false);
		assertEquals(Menu.PLAY, GameScreen.defaultItem);
		Menu.right();
		assertEquals(Menu.HIGH_SCORES, GameScreen.defaultItem);
		// From HIGH_SCORES, one left reaches PLAY and the next wraps to ABOUT, the last item.
		Menu.left();
		Menu.left();
		assertEquals("the carousel wraps", Menu.ABOUT, GameScreen.defaultItem);
		Menu.label();
		assertEquals(3, GameScreen3.page);
		Play.back();
		assertEquals(0, GameScreen3.page);
		// The right soft key is Exit on the main menu; page 4 is its confirmation.
		Play.tap(455, 780);
		assertEquals("Exit asks first", 4, GameScreen3.page);
	}
}
