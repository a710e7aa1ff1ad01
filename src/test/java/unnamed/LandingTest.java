package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Landing: the player rides a moving platform, and a hop to a lane with no platform is a fall
 * that costs a life and puts the player back on a platform.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class LandingTest
{
	@Test
	public void ridesMovingPlatformsAndFallsBesideThem() throws Exception
	{
		GameScene scene = Game.startAdventure();
		Enemy platform = Game.standing(scene);
		int x = platform.posX;
		platform.movingLeft = true;
		// Made to move left until it has travelled more than 20 pixels, then stopped.
		platform.moving = true;
		Play.waitUntil(() -> platform.posX < x - 20, 3000);
		platform.moving = false;
		Play.waitFor(300);
		// The player's x is the platform centre minus the frame width of its current animation.
		assertEquals("the player rides along", platform.getCenterX() - scene.player.frameSprite.animations[scene.player.state].frameWidth, scene.player.offset.x);

		int lives = GameScreen2.lives;
		Enemy[] next = Game.nextRow(scene);
		int lane = Game.standing(scene).column;
		// Same choice of an empty lane as Game.fall.
		int empty = lane > 0 && next[lane - 1] == null ? lane - 1 : lane < 2 && next[lane + 1] == null ? lane + 1 : lane == 0 ? -1 : 3;
		Game.moveTo(scene, empty);
		assertTrue(Play.waitUntil(() -> GameScreen2.lives == lives - 1, 8000));
		assertTrue("respawned on a platform", Play.waitUntil(() -> scene.onTrack, 3000));
	}
}
