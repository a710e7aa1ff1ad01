package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.javaground.android.AndroidBridgeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part: starts the launcher activity on a 480x800 portrait screen, keeps the main
 * looper running while the game thread plays, and follows a script given as -Dplay, e.g.
 * "wait 3000; shot intro; tap 240 400; key BACK". Frames go to target/play/NAME.png.
 * The tests drive the game through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-port-mdpi")
public class Play
{
	static ActivityController<AndroidBridgeActivity> controller;

	@Test
	public void play() throws Exception
	{
		start();
		for (String step : System.getProperty("play", "wait 6000; shot start").split(";"))
		{
			String[] word = step.trim().split("\\s+");
			switch (word[0])
			{
				case "wait":
					waitFor(Integer.parseInt(word[1]));
					break;
				case "tap":
					tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "down":
					touch(MotionEvent.ACTION_DOWN, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "up":
					touch(MotionEvent.ACTION_UP, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "key":
					back();
					break;
				case "shot":
					shot(word[1]);
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(step.trim() + " -> " + where());
		}
	}

	/**
	 * Builds the launcher activity as Android does and gives the game its surface.
	 */
	static AndroidBridgeActivity start()
	{
		// Robolectric plays no file it has no media info for; every sound is a short tone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		controller = Robolectric.buildActivity(AndroidBridgeActivity.class).setup();
		SurfaceView view = (SurfaceView) AppActivity.getView();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		return controller.get();
	}

	/**
	 * Lets the game thread play for ms while the main looper keeps running.
	 */
	static void waitFor(long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/**
	 * Plays until the condition holds, at most ms; true if it held.
	 */
	static boolean waitUntil(BooleanSupplier condition, long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			waitFor(40);
		}
		return true;
	}

	static void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * A touch down and up, with time for the game to take each of them.
	 */
	static void tap(int x, int y) throws InterruptedException
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(300);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(300);
	}

	static void back() throws InterruptedException
	{
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(300);
	}

	/**
	 * The frame the game drew last: the canvas's back buffer.
	 */
	static Bitmap frame() throws ReflectiveOperationException
	{
		Field buffer = BufferedScreen.class.getDeclaredField("buffer");
		buffer.setAccessible(true);
		return ((GameImage) buffer.get(GameScreen.instance2)).getBitmap();
	}

	static void shot(String name) throws Exception
	{
		File file = new File("target/play/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			frame().copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static String where()
	{
		GameScreen screen = GameScreen.instance2;
		if (screen == null || screen.scheduler == null)
		{
			return "loading";
		}
		return "scene " + screen.scheduler.getCurrentIndex() + ", menu page " + GameScreen3.state + ", game phase " + GameScreen2.phase + (controller.get().isFinishing() ? ", finishing" : "");
	}
}
