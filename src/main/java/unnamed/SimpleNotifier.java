package unnamed;

/**
 * Latch for one asynchronous player operation; both calls mark it finished and wake any waiter.
 */
public class SimpleNotifier implements Notifier
{
	private final Object owner;
	private final String operation;
	private boolean finished;

	public SimpleNotifier(final Object owner, final String operation)
	{
		this.owner = owner;
		this.operation = operation;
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

	@Override
	public String toString()
	{
		return this.operation + (this.finished ? " finished on " : " pending on ") + this.owner;
	}
}
