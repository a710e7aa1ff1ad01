package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Health: a falling obstacle that hits the player and the spikes of a hazard platform add damage;
 * a full health bar of damage makes the player fall and costs a life.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class DamageTest
{
	@Test
	public void obstaclesAndHazardsCostHealth() throws Exception
	{
		GameScene scene = Game.startAdventure();
		KeyState obstacle = scene.obstacles[0];
		Bounds hit = scene.player.hitbox;
		// Stilled and placed on the player's hitbox, the obstacle hits on the next frame wherever
		// it would have fallen.
		obstacle.speedX = 0;
		obstacle.speedY = 0;
		obstacle.state = 0;
		obstacle.bounds.set(hit.x, hit.y, hit.width, hit.height);
		obstacle.active = true;
		assertTrue(Play.waitUntil(() -> scene.engine.damage >= GameConstants.obstacleDamage, 3000));

		Enemy platform = Game.standing(scene);
		// Type 1 turns the standing platform into a hazard; it is set back to 0 so the spikes stop
		// adding damage.
		platform.type = 1;
		// Strictly above the sum: the spikes added damage on top of the obstacle's.
		assertTrue("the spikes hurt", Play.waitUntil(() -> scene.engine.damage > GameConstants.obstacleDamage + GameConstants.hazardDamage, 5000));
		platform.type = 0;

		int lives = GameScreen2.lives;
		// A full bar of damage must make the player fall and cost exactly one life.
		scene.engine.damage = GameConstants.maxHealth;
		assertTrue(Play.waitUntil(() -> GameScreen2.lives == lives - 1, 8000));
		// Phase 4 shows play goes on after the lost life.
		assertEquals(4, GameScreen2.phase);
		assertTrue("respawned on a platform", Play.waitUntil(() -> scene.onTrack, 3000));
	}
}
