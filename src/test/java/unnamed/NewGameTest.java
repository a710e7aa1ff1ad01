/*
 * Plays a new game from the main menu through Play's helpers: selecting the menu label opens page
 * 5, selecting it again waits for game phase 7 in scene 2, then taps through two cutscenes and
 * checks the first level's starting values. Each step relies on the tap or wait before it having
 * been taken by the game thread.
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
 * New game: Play opens the mode page, Adventure starts the story with its cutscenes, and the
 * first level starts with full lives on its start row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class NewGameTest
{
	@Test
	public void adventureShowsTheCutscenesThenTheFirstLevel() throws Exception
	{
		// False answers the sound question with no, so nothing plays during this run.
		Play.toMainMenu(false);
		Menu.label();
		assertEquals("the mode page", 5, GameScreen3.page);
		Menu.label();
		// waitUntil returns false on timeout rather than throwing, so assertTrue turns a stalled
		// game into a failure.
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 7, 5000));
		Play.waitFor(500);
		assertEquals(2, GameScreen.current.scheduler.getCurrentIndex());
		assertEquals(0, GameScreen2.mode);
		// Checking the index before each tap catches a tap that skipped a cutscene or was not
		// taken.
		for (int cutscene = 0; cutscene < 2; cutscene++)
		{
			assertEquals(cutscene, GameScreen2.cutsceneIndex);
			Play.tap(25, 780);
		}
		// A third tap leaves the last cutscene; phase 4 alone is not enough while loading is still
		// set.
		Play.tap(25, 780);
		assertTrue(Play.waitUntil(() -> GameScreen2.phase == 4 && !GameScreen2.loading, 10000));
		GameScene scene = Game.scene();
		assertEquals(0, GameScreen2.level);
		assertEquals(GameConstants.defaultLives, GameScreen2.lives);
		assertEquals(GameConstants.initialRow, scene.hitRow);
		assertEquals(1, scene.player.kind);
	}
}
