package unnamed;

/**
 * Base player: the MediaPlayer2 calls are mapped onto the hooks a subclass fills in (start to
 * onRun, stop to onFinish, close to cleanup, realize and prefetch to onInit). States are the
 * player codes 0 closed, 100 unrealized, 200 realized, 300 prefetched, 400 started.
 */
public abstract class Task implements MediaPlayer2
{
	/**
	 * Loop count: 1 plays once, -1 loops forever.
	 */
	protected int state = 1;
	private EventHandler listener;

	protected Task(final String contentType, final int id)
	{
	}

	protected abstract void cleanup();

	protected abstract void onInit();

	protected abstract void onRun();

	protected abstract void onFinish();

	public long runFor(final long millis)
	{
		execute(millis);
		return millis;
	}

	public void setState(final int count)
	{
		applyState(count);
		this.state = count;
	}

	/**
	 * A loop count may not be 0 and may not change while started or after close.
	 */
	void applyState(final int count)
	{
		if (count == 0)
		{
			throw new IllegalArgumentException("Loop count must not be 0");
		}
		final int current = getState();
		if (current == 400 || current == 0)
		{
			throw new IllegalStateException("Loop count cannot change in state " + current);
		}
	}

	/**
	 * The players cannot seek; the media time is only checked against the state.
	 */
	void execute(final long millis)
	{
		final int current = getState();
		if (current == 0 || current == 100)
		{
			throw new IllegalStateException("No media time in state " + current);
		}
	}

	final void setListener(final EventHandler listener)
	{
		this.listener = listener;
	}

	/**
	 * Reports a player event ("endOfMedia", "error"); called on the thread the player reports on.
	 */
	void dispatch(final String event, final Object value)
	{
		final EventHandler handler = this.listener;
		if (handler != null)
		{
			handler.handle(this, event, value);
		}
	}

	public void realize()
	{
		onInit();
	}

	public void prefetch()
	{
		onInit();
	}

	public void start()
	{
		onRun();
	}

	public void stop()
	{
		onFinish();
	}

	public void close()
	{
		cleanup();
	}

	public void setLoopCount(final int count)
	{
		setState(count);
	}

	public long seek(final long time)
	{
		return runFor(time);
	}

}
