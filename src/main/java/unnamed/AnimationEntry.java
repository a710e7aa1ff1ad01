package unnamed;

/**
 * One animation of a SpriteData: its frames and its box, height stored first.
 */
public class AnimationEntry
{
	/**
	 * Enemy takes its frame index modulo this count, so it must not be 0.
	 */
	short frameCount;
	short frameWidth;
	short frameHeight;
	AnimationFrame[] animFrames;
}
