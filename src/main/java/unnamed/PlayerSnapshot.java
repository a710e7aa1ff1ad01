package unnamed;

/**
 * Only state, active and frame are kept.
 */
public class PlayerSnapshot
{
	byte		state;
	boolean		active;
	int			frame;
}
