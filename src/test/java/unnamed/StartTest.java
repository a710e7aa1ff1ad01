/*
 * Starts the app and answers the sound question at the title: yes and a tap on the title reach the
 * main menu with its label drawn; no and then BACK finish the activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class StartTest
{
	@Test
	public void startReachesTheMainMenuAfterTheSoundQuestion() throws Exception
	{
		Play.start();
		assertTrue(Play.waitUntil(() -> IntroScene.mode == 4, 20000));
		// The lower-left tap answers yes, so sound is on and the intro moves from mode 4 to 3.
		Play.tap(25, 780);
		assertTrue(GameScreen.soundEnabled);
		assertEquals(3, IntroScene.mode);
		Play.tap(240, 400);
		assertTrue(Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000));
		Play.waitFor(500);
		assertEquals(0, GameScreen3.page);
		Bitmap frame = Play.frame();
		int label = 0;
		// Counts non-black pixels in a 180 by 50 box near the top, masking off alpha; more than
		// 100 means the label was drawn.
		for (int y = 30; y < 80; y++)
		{
			for (int x = 150; x < 330; x++)
			{
				if ((frame.getPixel(x, y) & 0xFFFFFF) != 0)
				{
					label++;
				}
			}
		}
		assertTrue("the menu label is drawn", label > 100);
	}

	@Test
	public void backOnTheTitleLeavesTheApp() throws Exception
	{
		Play.start();
		assertTrue(Play.waitUntil(() -> IntroScene.mode == 4, 20000));
		Play.tap(455, 780);
		assertEquals(3, IntroScene.mode);
		Play.back();
		// The activity hands BACK to the game instead of closing, so finishing here shows the game
		// itself chose to leave.
		assertTrue(Play.waitUntil(() -> Play.controller.get().isFinishing(), 3000));
	}
}
