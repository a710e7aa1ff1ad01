package unnamed;

/**
 * Latch for one asynchronous player operation; both calls mark it finished and wake any waiter.
 */
public class SimpleNotifier implements Notifier
{
	/**
	 * Set by either call and never cleared, so one notifier serves one operation.
	 */
	private boolean finished;

	public SimpleNotifier(final Object owner, final String operation)
	{
	}

	public synchronized void signal()
	{
		this.finished = true;
		notifyAll();
	}

	public synchronized void seekCompleted()
	{
		this.finished = true;
		notifyAll();
	}
}
