package unnamed;

/**
 * Player state plus seven separate Bounds objects, each created with the holder.
 */
public class PlayerData
{
	byte		type;
	int			index;
	boolean		looping;
	boolean		paused;

	Bounds		queueHead			= new Bounds();
	Bounds		queueTail			= new Bounds();
	Bounds		pendingQueue		= new Bounds();
	Bounds		readyQueue			= new Bounds();
	Bounds		errorQueue			= new Bounds();
	Bounds		stopQueue			= new Bounds();
	Bounds		finishedQueue		= new Bounds();
	int			position;
}
