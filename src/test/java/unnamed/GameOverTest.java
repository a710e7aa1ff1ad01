package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Game over when the last life is lost; declining the retry opens the name entry. Its keypad
 * types letters and deletes them, a name from the refused list is refused, and a saved name
 * shows in the high-score table and in the saved record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class GameOverTest
{
	@Test
	public void gameOverThenNameEntryRecordsTheScore() throws Exception
	{
		GameScene scene = Game.startAdventure();
		scene.pickup.setActive(false);
		GameScreen2.levelCoins = 3;
		while (GameScreen2.phase == 4)
		{
			// Falls until the lives run out and play leaves phase 4.
			Game.fall(scene);
		}
		// Phase 27 is the game-over retry question.
		assertEquals(27, GameScreen2.phase);
		assertEquals(0, GameScreen2.lives);
		Play.waitFor(500);
		// The right soft key declines the retry; phase 18 is the name entry.
		Play.tap(455, 780);
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 18, 3000));
		HighScoreScreen entry = GameScreen2.highScores;

		// Multi-tap: 2=A, 3=D, 6=M, 444=I, 66=N.
		Game.type(2, 3, 6, 4, 4, 4, 6, 6);
		assertEquals("ADMIN", entry.getText());
		Play.tap(25, 780);
		// Phase 26 is the refusal; dismissing it returns to an emptied entry.
		assertEquals("refused", 26, GameScreen2.phase);
		Play.tap(25, 780);
		assertEquals(18, GameScreen2.phase);
		assertEquals("", entry.getText());

		// 2, 2 gives B and 9 gives W.
		Game.type(2, 2, 9);
		assertEquals("BW", entry.getText());
		Play.tap(GameScreen.buttonX[GameScreen.deleteButton] + 20, GameScreen.buttonY[GameScreen.deleteButton] + 20);
		assertEquals("delete", "B", entry.getText());
		// 666 gives O and 22 gives B, making "BOB".
		Game.type(6, 6, 6, 2, 2);
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000));
		assertEquals("the high-score table", 6, GameScreen3.page);
		assertTrue(HighScoreScreen.entryAdded);
		// ISO-8859-1 maps each byte to one char, so the name is found in the raw bytes.
		String record = new String(GameScreen.current.readPersistent(1), "ISO-8859-1");
		assertTrue(record.contains("BOB"));
	}
}
