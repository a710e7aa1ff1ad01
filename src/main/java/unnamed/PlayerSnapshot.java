package unnamed;

/**
 * Only type, looping and position are kept.
 */
public class PlayerSnapshot
{
	byte		type;
	boolean		looping;
	int			position;
}
