package unnamed;

/**
 * Position of one background row or decoration item of a Scroller.
 */
public class Cell
{
	final Scroller owner;
	int posX;
	int posY;
	boolean visible;

	public Cell(Scroller owner)
	{
		this.owner = owner;
	}
}
