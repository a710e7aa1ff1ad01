/*
 * Checks that a finished story lets the player pick a climber on the Characters page and that the
 * game starts with that climber. Only saved progress is set up beforehand, and the rest is reached
 * through menu touches.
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
 * Character choice: once the story is finished, the Characters page starts the story with the
 * climber shown on its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class CharacterTest
{
	@Test
	public void theChosenCharacterClimbs() throws Exception
	{
		// The record is written before the menu opens, so the menu reads it at start; the second
		// value 2 matches the unlock value that ModesTest reads back after the ending.
		Play.writeRecord(0, 2, new String[] {"", "", ""}, new long[3]);
		Play.toMainMenu(false);
		// Two steps right from Play lands on the item after High Scores, which opens page 10.
		Menu.right();
		Menu.right();
		Menu.label();
		assertEquals(10, GameScreen3.page);
		Menu.right();
		assertEquals("the second character's page", 2, GameScreen2.character);
		// The left soft key at the bottom corner confirms the choice.
		Play.tap(25, 780);
		// Scheduler index 2 is the game scene, phase 4 is play, and the level's loading must end
		// before the player exists.
		assertTrue(Play.waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 2 && GameScreen2.phase == 4 && !GameScreen2.loading, 10000));
		assertEquals(2, Game.scene().player.kind);
	}
}
