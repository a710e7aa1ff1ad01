package unnamed;

/**
 * Something that holds loaded data until release.
 */
public interface Releasable
{
	void release();
}
