/*
 * Reaches the main menu with sound declined, checks that all five sound slots stay idle, then
 * opens Options, switches sound on and checks that slot 3 starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowMediaPlayer.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * With sound off nothing plays; switching it on in Options plays at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class SoundOffTest
{
	@Test
	public void silentUntilSwitchedOn() throws Exception
	{
		Play.toMainMenu(false);
		// IDLE means no slot's player was ever started; a slot with no player would report END
		// instead.
		for (int slot = 0; slot < 5; slot++)
		{
			assertEquals("slot " + slot, State.IDLE, Sounds.state(slot));
		}
		Menu.left();
		Menu.left();
		Menu.left();
		Menu.label();
		Menu.label();
		assertTrue(GameScreen.soundEnabled);
		assertEquals(State.STARTED, Sounds.state(3));
	}
}
