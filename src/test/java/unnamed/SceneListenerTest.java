package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The scheduler switches at once when asked by the game, but a scene's own request waits for the
 * next frame, so the scene can finish the call that asked.
 */
public class SceneListenerTest
{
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

		scheduler.paint(null);
		assertEquals(1, scheduler.getCurrentIndex());
		assertEquals(1, first.unloads);
		assertEquals(1, second.loads);
	}
}
