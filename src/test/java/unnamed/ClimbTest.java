package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Play a level: touching the thirds hops left, hops right or jumps up to the next row; each
 * landing scrolls the world by a row and moves the progress meter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class ClimbTest
{
	@Test
	public void touchesClimbRowByRow() throws Exception
	{
		GameScene scene = Game.startAdventure();
		int lives = GameScreen2.lives;
		// Each landing scrolls the world, so the standing platform returns to this same screen y.
		int standY = Game.standing(scene).posY;
		for (int row = 1; row <= 4; row++)
		{
			Game.climb(scene);
			assertEquals("no life lost on row " + row, lives, GameScreen2.lives);
			assertEquals("the world moved down a row", standY, Game.standing(scene).posY);
			// The meter grows by exactly one step per row: after row 3 it holds 3 * meterStep.
			assertEquals(row * scene.meterStep, scene.meterFill);
		}
		assertTrue(scene.meterFill > 0);
	}
}
