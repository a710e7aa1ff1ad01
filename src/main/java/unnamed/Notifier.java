package unnamed;

/**
 * Wake-up for an operation waiting on the media player: seekCompleted ends it, signal aborts it.
 */
public interface Notifier
{
	void signal();

	void seekCompleted();
}
