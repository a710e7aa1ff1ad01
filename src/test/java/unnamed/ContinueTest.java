package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Continue: the start of each level is saved; after leaving and starting the app again, Adventure
 * offers the saved game, Yes continues at the saved level with the saved lives and coins, and No
 * restarts the story.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class ContinueTest
{
	@Test
	public void savedGameContinuesAfterARestart() throws Exception
	{
		Play.toMainMenu(false);
		// The cheat lets completeLevel fill the meter without climbing the whole level.
		Game.cheat();
		GameScene scene = Game.adventure();
		// One fall costs a life, so the lives saved at the next level show the current count, not
		// a fresh one.
		Game.fall(scene);
		Game.completeLevel();
		assertTrue(Play.waitUntil(() -> GameScreen2.level == 1 && GameScreen2.phase == 4, 5000));
		// Ends the activity, so the next toMainMenu starts the app again and reads only the saved
		// record.
		Game.leave();
		DataInputStream record = new DataInputStream(new ByteArrayInputStream(GameScreen.current.readPersistent(1)));
		assertEquals("saved level", 1, record.readInt());
		// The level int is bytes 0-3; skipping 16 + 12 + 8 = 36 more bytes puts lives at bytes
		// 40-43.
		record.skip(16 + 12 + 8);
		assertEquals("saved lives", 4, record.readInt());

		Play.toMainMenu(false);
		assertTrue("the saved game is offered", Game.continueSaved(true));
		assertEquals(1, GameScreen2.level);
		assertEquals(4, GameScreen2.lives);
		Game.leave();

		Play.toMainMenu(false);
		assertTrue("the story starts again", Game.continueSaved(false));
		assertEquals(0, GameScreen2.level);
		// Byte 3 is the low byte of the big-endian level int; 0 shows No reset the saved level.
		assertEquals(0, GameScreen.current.readPersistent(1)[3]);
	}
}
