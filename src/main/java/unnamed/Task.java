package unnamed;

/**
 * Base player: the MediaPlayer2 calls are mapped onto the hooks a subclass fills in (start to
 * onStart, stop to onStop, close to cleanup, realize and prefetch to onInit). States are the
 * player codes 0 closed, 100 unrealized, 200 realized, 300 prefetched, 400 started.
 */
public abstract class Task implements MediaPlayer2
{
	/**
	 * Loop count: 1 plays once, -1 loops forever.
	 */
	protected int loopCount = 1;
	/**
	 * Set after construction; dispatch reads it into a local before use.
	 */
	private EventHandler listener;

	protected Task(final String contentType, final int id)
	{
	}

	protected abstract void cleanup();

	protected abstract void onInit();

	protected abstract void onStart();

	protected abstract void onStop();

	/**
	 * Nothing moves: the requested time is returned as is once the state check passes.
	 */
	public long setMediaTime(final long millis)
	{
		checkMediaTime(millis);
		return millis;
	}

	public void applyLoopCount(final int count)
	{
		// Checked before the assignment, so a rejected count leaves the previous one in place.
		checkLoopCount(count);
		this.loopCount = count;
	}

	/**
	 * A loop count may not be 0 and may not change while started or after close.
	 */
	void checkLoopCount(final int count)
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
	void checkMediaTime(final long millis)
	{
		final int current = getState();
		// Media time is allowed from realized (200) onward, including while started.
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
		// Read once into a local so a setListener between the null check and the call cannot leave
		// it null.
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

	/**
	 * Realize and prefetch both call onInit, so onInit must tolerate running twice.
	 */
	public void prefetch()
	{
		onInit();
	}

	public void start()
	{
		onStart();
	}

	public void stop()
	{
		onStop();
	}

	public void close()
	{
		cleanup();
	}

	public void setLoopCount(final int count)
	{
		applyLoopCount(count);
	}

	public long seek(final long time)
	{
		return setMediaTime(time);
	}

}
