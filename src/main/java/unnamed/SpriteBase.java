package unnamed;

/**
 * Base type with a protected constructor, so it is never created directly.
 */
public abstract class SpriteBase
{
	protected SpriteBase ()
	{
	}
}
