package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Sound bank over the media players: one player per slot, played from a WAV copy in the media
 * cache. Ends reported by the players are applied to the channels in run(), on the game thread.
 */
public class DeviceAudioManager extends AudioManager
{
	private final MediaPlayer2[] sounds;
	/**
	 * Slot playing on each channel, -1 when idle.
	 */
	private final int[] channels;
	/**
	 * Slots whose end (or error) was reported since the last run().
	 */
	private final boolean[] ended;
	private boolean enabled = true;

	public DeviceAudioManager(final GameCanvas owner, final int count)
	{
		// One count sizes both slots and channels, so both run from 0 to count - 1.
		this.sounds = new MediaPlayer2[count];
		this.channels = new int[count];
		this.ended = new boolean[count];
		for (int i = 0; i < count; i++)
		{
			// Channels start idle; 0 would mean slot 0 is playing.
			this.channels[i] = -1;
		}
		// The canvas drives run(), the pause stop and the shutdown through this field.
		owner.audio = this;
	}

	public synchronized boolean isLoaded(final int slot)
	{
		return this.sounds[slot] != null;
	}

	public synchronized void load(final int slot, final int resId, final int a, final int b)
	{
		final byte[] data = Resources.getBytes(resId);
		if (data == null)
		{
			// A missing resource leaves the slot as it was, old sound included.
			return;
		}
		if (this.sounds[slot] != null)
		{
			// The old player is closed before it is replaced, so its cache file is not left
			// behind.
			this.sounds[slot].close();
		}
		final MediaPlayer2 player = ResourceLoader.loadFromStream(new ByteArrayInputStream(data), "wav");
		// Only a Task player reports its end; for any other player the channel stays busy until
		// stop is called.
		if (player instanceof Task)
		{
			((Task) player).setListener(new EventHandler()
			{
				public void handle(final MediaPlayer2 source, final String event, final Object value)
				{
					if ("endOfMedia".equals(event) || "error".equals(event))
					{
						markEnded(slot);
					}
				}
			});
		}
		this.sounds[slot] = player;
	}

	private void markEnded(final int slot)
	{
		// Takes only the ended lock, not the manager's, so a report does not wait for a manager
		// call in progress.
		synchronized (this.ended)
		{
			this.ended[slot] = true;
		}
	}

	public synchronized boolean isPlaying(final int channel)
	{
		return this.channels[channel] >= 0;
	}

	/**
	 * Does nothing while disabled or for an empty slot; a failed start leaves the channel idle.
	 */
	public synchronized void play(final int channel, final int slot)
	{
		final MediaPlayer2 player = this.sounds[slot];
		if (!this.enabled || player == null)
		{
			return;
		}
		// Frees the channel first, stopping whatever slot it was playing.
		stop(channel);
		synchronized (this.ended)
		{
			// Clears an end reported for an earlier play, so it cannot free the channel of this
			// one.
			this.ended[slot] = false;
		}
		try
		{
			// A player still started ignores start, so it is stopped to play from the beginning.
			if (player.getState() == 400)
			{
				player.stop();
			}
			player.start();
			this.channels[channel] = slot;
		}
		catch (Exception e)
		{
			// A sound that cannot play is skipped; the game goes on silently.
			this.channels[channel] = -1;
		}
	}

	public synchronized void stop(final int channel)
	{
		// Any negative channel stops every channel, not only -1.
		if (channel < 0)
		{
			for (int i = 0; i < this.channels.length; i++)
			{
				stop(i);
			}
			return;
		}
		final int slot = this.channels[channel];
		if (slot >= 0)
		{
			// Marked idle before stopping, so a failing stop still frees the channel.
			this.channels[channel] = -1;
			try
			{
				this.sounds[slot].stop();
			}
			catch (Exception e)
			{
				// The channel is free either way.
			}
		}
	}

	public synchronized void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
		// Disabling stops everything; enabling again does not restart earlier sounds.
		if (!enabled)
		{
			stop(-1);
		}
	}

	public synchronized void run()
	{
		synchronized (this.ended)
		{
			for (int i = 0; i < this.channels.length; i++)
			{
				final int slot = this.channels[i];
				// A channel is freed only when its slot's end was reported since the last run.
				if (slot >= 0 && this.ended[slot])
				{
					this.channels[i] = -1;
				}
			}
			// Reports for slots that no channel plays are dropped as well.
			for (int i = 0; i < this.ended.length; i++)
			{
				this.ended[i] = false;
			}
		}
	}

	/**
	 * Closes every player (which deletes its cache file) and empties the media cache.
	 */
	public synchronized void shutdown()
	{
		stop(-1);
		for (int i = 0; i < this.sounds.length; i++)
		{
			if (this.sounds[i] != null)
			{
				try
				{
					this.sounds[i].close();
				}
				catch (Exception e)
				{
					// Closing goes on with the other players.
				}
				// The slot is emptied even when close failed.
				this.sounds[i] = null;
			}
		}
		MediaSources.clearCache();
	}
}
