package unnamed;

/**
 * One frame of an animation: a header of five shorts and its parts.
 */
public class AnimationFrame
{
	short partCount;
	short width;
	short startX;
	short startY;
	short duration;
	FramePart[] parts;
}
