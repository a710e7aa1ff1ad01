/*
 * Checks scene switching in SceneListener on its own, with counting scenes and no running game,
 * then the menu's frame rate in the running game. A key in the first scene asks for scene 1, but
 * the unload, switch and load happen only at the next paint, and a second key before then does not
 * reach the scene.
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
 * The scheduler switches at once when asked by the game, but a scene's own request waits for the
 * next frame, so the scene can finish the call that asked; a scene's frames keep its delay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class SceneListenerTest
{
	/**
	 * Counts loads, unloads and keys; every key asks for scene 1 through setState, so a second key
	 * shows whether the request is still pending.
	 */
	static class Counting extends Scene
	{
		int loads;
		int unloads;
		int keys;

		@Override
		protected void load(boolean keep)
		{
			loads++;
		}

		@Override
		protected void unload(boolean keep)
		{
			unloads++;
		}

		@Override
		protected void onKeyPressed(int key)
		{
			keys++;
			setState(1, false);
		}
	}

	@Test
	public void aSceneRequestSwitchesAtTheNextFrame()
	{
		SceneListener scheduler = new SceneListener();
		scheduler.attach(2, null);
		Counting first = new Counting();
		Counting second = new Counting();
		scheduler.addScene(0, first, null);
		scheduler.addScene(1, second, null);
		scheduler.switchScene(0, false);
		assertEquals(1, first.loads);

		scheduler.pressKey(21);
		assertEquals(0, scheduler.getCurrentIndex());
		assertEquals(0, first.unloads);
		scheduler.pressKey(21);
		assertEquals("keys wait for the switch", 1, first.keys);

		// A paint, even with no graphics, carries out the pending switch: one unload of scene 0
		// and one load of scene 1.
		scheduler.paint(null);
		assertEquals(1, scheduler.getCurrentIndex());
		assertEquals(1, first.unloads);
		assertEquals(1, second.loads);
	}

	@Test
	public void theMenuKeepsItsFrameDelay() throws Exception
	{
		Play.toMainMenu(false);
		Scene menu = Game.current();
		long start = System.currentTimeMillis();
		int ticks = menu.ticks;
		Play.waitFor(2000);
		int frames = menu.ticks - ticks;
		long span = System.currentTimeMillis() - start;
		// Over 2000 ms at most 2000 / 70 + 1 = 29 ticks are allowed, so each tick must take about
		// 70 ms or more.
		assertTrue(frames + " frames in " + span + " ms", frames <= span / 70 + 1);
	}
}
