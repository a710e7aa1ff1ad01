/*
 * Tests the static touch queue directly, without Robolectric. Events are posted and then polled
 * one at a time, and the enabled, locked and paused flags gate posting. The queue is shared static
 * state, so setup and teardown reset it for each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InputQueueTest
{
	@Before
	public void start()
	{
		InputQueue.initialize();
		// The queue drops posts while disabled, so it is enabled before each test.
		InputQueue.setEnabled(true);
	}

	@After
	public void end()
	{
		// Every flag is cleared and the queue emptied, so nothing carries over to the next test.
		InputQueue.setEnabled(false);
		InputQueue.setLocked(false);
		InputQueue.setPaused(false);
		InputQueue.reset();
	}

	@Test
	public void touchesArePolledOneAtATimeInOrder()
	{
		InputQueue.postEvent((byte) 0, 10, 20, (byte) 1, 0L);
		InputQueue.postEvent((byte) 0, 11, 21, (byte) 2, 0L);
		InputQueue.postEvent((byte) 0, 12, 22, (byte) 2, 0L);
		InputQueue.postEvent((byte) 0, 13, 23, (byte) 3, 0L);

		assertTrue(InputQueue.poll());
		assertEquals(1, InputQueue.getEventType());
		assertEquals(10, InputQueue.getEventX());
		assertEquals(20, InputQueue.getEventY());
		// The two drags became one, at the last position
		assertTrue(InputQueue.poll());
		assertEquals(2, InputQueue.getEventType());
		assertEquals(12, InputQueue.getEventX());
		assertTrue(InputQueue.poll());
		assertEquals(3, InputQueue.getEventType());
		assertEquals(23, InputQueue.getEventY());
		// Four posts gave three events, because the two drags merged into one.
		assertFalse(InputQueue.poll());
	}

	@Test
	public void touchesAreDroppedWhileDisabledLockedOrPaused()
	{
		InputQueue.setEnabled(false);
		InputQueue.postEvent((byte) 0, 1, 1, (byte) 1, 0L);
		InputQueue.setEnabled(true);
		InputQueue.setLocked(true);
		InputQueue.postEvent((byte) 0, 2, 2, (byte) 1, 0L);
		InputQueue.setLocked(false);
		InputQueue.setPaused(true);
		InputQueue.postEvent((byte) 0, 3, 3, (byte) 1, 0L);
		InputQueue.setPaused(false);
		// Each of the three gated posts was dropped rather than held for later.
		assertFalse(InputQueue.poll());

		InputQueue.postEvent((byte) 0, 4, 4, (byte) 1, 0L);
		// flushPressed discards the queued press, leaving poll nothing.
		InputQueue.flushPressed();
		assertFalse(InputQueue.poll());
	}
}
