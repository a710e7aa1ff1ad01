/*
 * Plain holder of a state byte, a kind, two flags, a frame and seven Bounds objects, all created
 * with the holder.
 */
package unnamed;

public class PlayerData
{
	byte		state;
	int			kind;
	boolean		mirrored;
	boolean		visible;

	Bounds		offset			= new Bounds();
	Bounds		bounds			= new Bounds();
	Bounds		prevBounds		= new Bounds();
	Bounds		hitbox			= new Bounds();
	Bounds		frameHitbox			= new Bounds();
	Bounds		footprint			= new Bounds();
	Bounds		finishedQueue		= new Bounds();
	int			frame;
}
