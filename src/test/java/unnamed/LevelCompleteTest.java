package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Level complete: a full progress meter (here filled with the cheat of the Help page) shows the
 * tally; Next starts the next level and saves the progress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class LevelCompleteTest
{
	@Test
	public void tallyThenNextLevelIsSaved() throws Exception
	{
		Play.toMainMenu(false);
		Game.cheat();
		GameScene scene = Game.adventure();
		Play.tap(250, 785);
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 11, 3000));
		// The tally is a 1000 bonus plus distance and coins, e.g. 1000 + 340 + 50 = 1390.
		assertEquals(1000 + scene.distanceScore + scene.coinScore, GameScreen2.levelTotal);
		// On the first level the running total equals the level's.
		assertEquals(GameScreen2.levelTotal, GameScreen2.totalScore);
		Play.waitFor(2000);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 4, 5000));
		assertEquals(1, GameScreen2.level);
		byte[] record = GameScreen.current.readPersistent(1);
		// Byte 3 is the low byte of the big-endian level int, now 1.
		assertEquals(1, record[3]);
	}
}
