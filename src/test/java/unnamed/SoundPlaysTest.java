package unnamed;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowMediaPlayer.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * With sound on, a sound of the bank starts its player; the player's end frees the channel, so
 * the same sound plays again next time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class SoundPlaysTest
{
	@Test
	public void soundsPlayAndPlayAgain() throws Exception
	{
		Play.start();
		assertTrue(Play.waitUntil(() -> IntroScene.mode == 4, 20000));
		Play.tap(25, 780);
		// Answering sound on starts the title music in slot 0.
		assertTrue("the title music plays", Play.waitUntil(() -> Sounds.state(0) == State.STARTED, 3000));
		// Each player's media lasts 1000 ms, as set in Play.start, so completion comes within the
		// 3 s wait.
		assertTrue(Play.waitUntil(() -> Sounds.state(0) == State.PLAYBACK_COMPLETED, 3000));
		// The completion frees the channel, which lets the tap below play slot 0 again.
		assertTrue(Play.waitUntil(() -> !GameScreen.current.audio.isPlaying(0), 3000));

		Play.tap(240, 400);
		assertTrue("the menu plays it again", Play.waitUntil(() -> Sounds.state(0) == State.STARTED, 3000));
		assertTrue("and hears its end", Play.waitUntil(() -> !GameScreen.current.audio.isPlaying(0), 5000));
	}
}
