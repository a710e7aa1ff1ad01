package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pickups apply when the player touches them: a coin counts (and every 50th gives a life), the
 * power-up turns the climber into its powered kind until its meter drains, the bonus adds points
 * and the heal clears the damage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class PickupTest
{
	/** Puts a pickup of the kind on the player, as if it rode its platform there. */
	static void touchPickup(GameScene scene, int kind, GameImage icon) throws InterruptedException
	{
		// Waits for an earlier pickup's animation to end, so the wait at the end sees this pickup
		// being taken.
		Play.waitUntil(() -> !GameScreen2.pickupAnimating, 3000);
		scene.pickup.image = icon;
		scene.pickup.setStyle((short) kind, false);
		scene.pickup.setPosition((short) scene.player.bounds.x, (short) scene.player.bounds.y);
		scene.pickup.setActive(true);
		// Row and column are the player's own cell, as well as its position.
		scene.pickupRow = scene.hitRow;
		scene.pickupCol = scene.hitCol;
		// Wait results are ignored here; if the pickup is never taken, the asserts after the call
		// fail.
		Play.waitUntil(() -> GameScreen2.pickupAnimating, 3000);
	}

	@Test
	public void pickupsApplyTheirEffects() throws Exception
	{
		GameScene scene = Game.startAdventure();
		int lives = GameScreen2.lives;
		// 49 plus the coin below makes 50, the count that gives a life.
		GameScreen2.coins = 49;
		touchPickup(scene, 0, GameScreen2.coinImage);
		assertEquals(50, GameScreen2.coins);
		assertEquals(1, GameScreen2.levelCoins);
		assertEquals("the 50th coin gives a life", lives + 1, GameScreen2.lives);

		touchPickup(scene, 2, GameScreen2.bonusImage);
		assertEquals(ScoreRules.bonusPoints, scene.engine.bonusScore);

		scene.engine.damage = 40;
		touchPickup(scene, 3, GameScreen2.healImage);
		assertEquals(0, scene.engine.damage);

		touchPickup(scene, 1, GameScreen2.powerUpImage);
		assertTrue(Play.waitUntil(() -> scene.player.kind == 6, 2000));
		assertTrue(GameScreen2.powerActive);
		// Read after the kind changed, so a lower value two seconds later is the meter draining.
		int meter = scene.engine.powerMeter;
		Play.waitFor(2000);
		assertTrue("the power meter drains", scene.engine.powerMeter < meter);
		assertTrue("the power-up ends", Play.waitUntil(() -> scene.player.kind == 1, 15000));
		assertFalse(GameScreen2.powerActive);
	}
}
