package unnamed;

/**
 * Open/status/commit/close contract for a channel.
 */
public interface Channel
{
	boolean stop();

	int getStatus();

	boolean play(boolean p0);

	void close();
}
