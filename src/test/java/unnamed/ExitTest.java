package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Exit: BACK and the Exit soft key ask first; No stays, Yes finishes the app and its game thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class ExitTest
{
	@Test
	public void exitAsksAndYesFinishesTheApp() throws Exception
	{
		Play.toMainMenu(false);
		// A key the game has no use for, such as page up, is passed by.
		Play.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
		Play.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP));
		assertEquals(0, GameScreen3.page);
		Play.back();
		assertEquals("BACK asks first", 4, GameScreen3.page);
		// On the confirmation the right soft key is No, back to the main menu.
		Play.tap(455, 780);
		assertEquals(0, GameScreen3.page);
		// Exit again, then the left soft key for Yes.
		Play.tap(455, 780);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> Play.controller.get().isFinishing(), 3000));
		// Finishing the activity must also end the game thread, not only the screen.
		assertTrue(Play.waitUntil(() -> !GameCanvas.getGameThread().isAlive(), 3000));
	}
}
