package unnamed;

/**
 * Sound bank: numbered slots hold loaded sounds, numbered channels play them.
 */
public abstract class AudioManager
{
	public abstract boolean isLoaded(int slot);

	/**
	 * Loads resource resId into a slot; the meaning of the last two values is unknown (always 1).
	 */
	public abstract void load(int slot, int resId, int a, int b);

	public abstract boolean isPlaying(int channel);

	/**
	 * A channel says where a sound plays and a slot which sound; they are numbered separately.
	 */
	public abstract void play(int channel, int slot);

	/**
	 * Stops one channel, or all of them for -1.
	 */
	public abstract void stop(int channel);

	public abstract void setEnabled(boolean enabled);

	/**
	 * Per-frame housekeeping on the game thread.
	 */
	public abstract void run();

	public abstract void shutdown();
}
