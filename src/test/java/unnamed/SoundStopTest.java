/*
 * Follows the sound bank through the activity's life: after the intro the media cache holds five
 * files, pausing stops slot 0, and leaving through the main menu ends the game thread, clears
 * every slot and deletes the cache folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Leaving the app for a while stops the sounds; exiting releases every player and empties the
 * media cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class SoundStopTest
{
	@Test
	public void pauseStopsAndExitReleases() throws Exception
	{
		Play.start();
		assertTrue(Play.waitUntil(() -> IntroScene.mode == 4, 20000));
		// The cache folder lies under the app's cache directory, with one file for each of the
		// five sound slots.
		File cache = new File(Play.controller.get().getCacheDir(), "1.0.0/media");
		assertEquals("a cache file per sound", 5, cache.list().length);
		Play.tap(25, 780);
		assertEquals(State.STARTED, Sounds.state(0));
		Play.controller.pause();
		assertTrue(Play.waitUntil(() -> Sounds.state(0) == State.STOPPED, 3000));
		Play.controller.resume();
		Play.waitFor(1500);
		Play.tap(240, 400);
		assertTrue(Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000));
		Play.waitFor(500);

		// After these two taps the game thread must end within five seconds before the release
		// checks run.
		Play.tap(455, 780);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> !GameCanvas.getGameThread().isAlive(), 5000));
		for (int slot = 0; slot < 5; slot++)
		{
			// A null entry in the private sounds array means that slot's player was released.
			assertNull("slot " + slot + " released", ((Object[]) Sounds.field(GameScreen.current.audio, DeviceAudioManager.class, "sounds"))[slot]);
		}
		assertFalse(cache.exists());
	}
}
