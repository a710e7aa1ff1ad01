package unnamed;

/**
 * Open/status/commit/close contract for a channel.
 */
public interface Channel
{
	boolean isOpen();

	int getStatus();

	boolean commit(boolean p0);

	void close();
}
