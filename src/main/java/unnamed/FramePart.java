package unnamed;

/**
 * One region of a frame image drawn at an offset, optionally flipped.
 */
public class FramePart
{
	short x;
	short y;
	short regionIndex;
	boolean flipped;
	byte groupIndex;
}
