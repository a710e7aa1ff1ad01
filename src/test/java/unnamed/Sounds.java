/*
 * Reads the private sound array of the game's audio manager by reflection to reach each slot's
 * MediaPlayer, and reports the state its Robolectric shadow keeps.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android MediaPlayer behind each slot of the game's sound bank, and the state it reports.
 */
class Sounds
{
	/**
	 * getDeclaredField finds only fields declared on type itself, so type must be the declaring
	 * class; reflection failures become IllegalStateException.
	 */
	static Object field(Object owner, Class<?> type, String name)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static MediaPlayer player(int slot)
	{
		Object task = ((Object[]) field(GameScreen.current.audio, DeviceAudioManager.class, "sounds"))[slot];
		return ((MediaPlayerWrapper) field(task, FileTask.class, "worker")).mediaPlayer;
	}

	static ShadowMediaPlayer.State state(int slot)
	{
		MediaPlayer player = player(slot);
		// A slot whose wrapper holds no player reports END, so callers compare states without a
		// null check.
		return player == null ? ShadowMediaPlayer.State.END : shadowOf(player).getState();
	}
}
