/*
 * Tracks the time between update calls and a frame rate sampled over a window of interval ms,
 * which is one second by default. Call update once per frame; reset restarts both the window and
 * the frame clock.
 */
package unnamed;

public class FrameTimer {
	private int count;
	private long lastTime;
	private long lastFrameTime;
	private int deltaTime;
	private int lastDelta;
	private int fps;
	private long elapsed;

	public boolean updated;

	private int interval, resolution = 1000;


	public FrameTimer() {
		setSampleSeconds(1);
		reset();
	}


	public int getDeltaTime() { return deltaTime; }

	/**
	 * Time in ms since the last update, that is, how long the current frame has run so far.
	 */
	public int elapsed() { return (int)(System.currentTimeMillis() - lastFrameTime); }

	public void reset() {
		count = 0;
		lastTime = lastFrameTime = System.currentTimeMillis();
		updated = false;
		elapsed = 0;
	}

	public void update() {
		long	now = System.currentTimeMillis();

		count++;
		elapsed = now - lastTime;
		if (elapsed > interval) {
			long td = (now - lastTime);
			if (td > 0)
				fps = (int)(count * resolution / td);
			count = 0;
			lastTime = now;
		}
		// deltaTime is measured from the previous update, whether or not the sampling window
		// closed.
		deltaTime = (int)((now - lastFrameTime));
		lastDelta = deltaTime;
		lastFrameTime = now;
	}

	public void setSampleSeconds(int seconds) {
		interval = resolution * seconds;
	}

}
