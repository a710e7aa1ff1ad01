package unnamed;

/**
 * Stop/status/play/close contract for a channel.
 */
public interface Channel
{
	boolean stop();

	int getStatus();

	boolean play(boolean looping);

	void close();
}
