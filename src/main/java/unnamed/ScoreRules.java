package unnamed;

/**
 * Points and rewards of the pickups.
 */
public class ScoreRules
{
	/** A life is added each time the coin total reaches a multiple of this. */
	public static int coinsPerLife = 50;
	/** Added to the level's coin score by a bonus pickup. */
	public static int bonusPoints = 50;
}
