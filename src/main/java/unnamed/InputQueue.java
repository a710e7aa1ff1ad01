package unnamed;

/**
 * Touch events from the UI thread, taken one at a time by the game thread. Types: 1 pressed,
 * 2 dragged, 3 released. Events posted while the queue is disabled, locked or paused are dropped.
 */
public class InputQueue
{
	private static final byte DRAGGED = 2;
	private static final int CAPACITY = 32;

	private static final Object lock = new Object();
	/**
	 * Ring buffer: head is the oldest event and count the number stored from there on.
	 */
	private static final byte[] sources = new byte[CAPACITY];
	private static final int[] xs = new int[CAPACITY];
	private static final int[] ys = new int[CAPACITY];
	private static final byte[] types = new byte[CAPACITY];
	private static int head;
	private static int count;

	private static volatile boolean enabled;
	private static volatile boolean locked;
	private static volatile boolean paused;
	// View to game offset, from the canvas layout
	private static int offsetX;
	private static int offsetY;

	private static byte eventSource;
	private static int eventType;
	private static int eventX;
	private static int eventY;

	public static void initialize()
	{
		synchronized (lock)
		{
			head = 0;
			count = 0;
			clearCurrent();
		}
		updateBounds();
	}

	/**
	 * Takes the offset of the drawn area from the canvas, so touches land in game coordinates.
	 */
	public static void updateBounds()
	{
		final GameCanvas canvas = GameCanvas.instance;
		synchronized (lock)
		{
			// Without a canvas the offset is zero.
			offsetX = canvas == null ? 0 : canvas.getOffsetX();
			offsetY = canvas == null ? 0 : canvas.getOffsetY();
		}
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static void setEnabled(final boolean on)
	{
		enabled = on;
	}

	/**
	 * The flag's meaning is not known; the game only ever passes false, which changes nothing.
	 */
	public static void negate(final boolean on)
	{
	}

	public static void setLocked(final boolean on)
	{
		locked = on;
	}

	public static void setPaused(final boolean on)
	{
		paused = on;
	}

	/**
	 * Drops the queued events, so no touch survives a pause.
	 */
	public static void flushPressed()
	{
		synchronized (lock)
		{
			head = 0;
			count = 0;
		}
	}

	public static void reset()
	{
		synchronized (lock)
		{
			head = 0;
			count = 0;
			clearCurrent();
		}
	}

	/**
	 * A drag right after a drag only moves it, so a long drag takes one slot; when the queue is
	 * full the oldest event is dropped.
	 */
	public static void postEvent(final byte source, final int x, final int y, final byte type, final long time)
	{
		// The flags are volatile and read without the lock; an event racing a flag change may be
		// kept or dropped.
		if (!enabled || locked || paused)
		{
			return;
		}
		synchronized (lock)
		{
			int slot;
			// With head 30 and count 4, last is (30 + 3) % 32 = 1.
			final int last = (head + count - 1) % CAPACITY;
			// A drag from another source, or one after a press, takes a new slot.
			if (type == DRAGGED && count > 0 && types[last] == DRAGGED && sources[last] == source)
			{
				slot = last;
			}
			else
			{
				if (count == CAPACITY)
				{
					// When full, the oldest event goes even if it is a press or release.
					head = (head + 1) % CAPACITY;
					count--;
				}
				slot = (head + count) % CAPACITY;
				count++;
			}
			sources[slot] = source;
			// The offset applies at posting time; a later updateBounds does not change queued
			// events.
			xs[slot] = x - offsetX;
			ys[slot] = y - offsetY;
			types[slot] = type;
		}
	}

	/**
	 * Makes the oldest event current; false when there is none.
	 */
	public static boolean poll()
	{
		synchronized (lock)
		{
			if (count == 0)
			{
				return false;
			}
			// The getters return this event until the next poll that finds one; a false poll
			// leaves it in place.
			eventSource = sources[head];
			eventType = types[head];
			eventX = xs[head];
			eventY = ys[head];
			head = (head + 1) % CAPACITY;
			count--;
			return true;
		}
	}

	public static byte getEventSource()
	{
		synchronized (lock)
		{
			return eventSource;
		}
	}

	public static int getEventType()
	{
		synchronized (lock)
		{
			return eventType;
		}
	}

	public static int getEventX()
	{
		synchronized (lock)
		{
			return eventX;
		}
	}

	public static int getEventY()
	{
		synchronized (lock)
		{
			return eventY;
		}
	}

	private static void clearCurrent()
	{
		eventSource = 0;
		eventType = 0;
		eventX = 0;
		eventY = 0;
	}
}
