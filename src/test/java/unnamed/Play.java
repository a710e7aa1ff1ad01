package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.javaground.android.AndroidBridgeActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
	static Display display;

	@Test
	public void play() throws Exception
	{
		start();
		// Steps split on ';' and then on whitespace: "tap 240 400" gives tap, 240, 400. An empty
		// step, as after a trailing ';', reaches default and throws.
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
			// Prints where the game is after each step, even before it has a scheduler.
			System.out.println(step.trim() + " -> " + where());
		}
	}

	/**
	 * Builds the launcher activity as Android does and gives the game its surface.
	 */
	static AndroidBridgeActivity start()
	{
		// Robolectric plays no file it has no media info for; every sound is a short tone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() runs the activity through create, start and resume; AppActivity then holds the
		// view it built.
		controller = Robolectric.buildActivity(AndroidBridgeActivity.class).setup();
		SurfaceView view = (SurfaceView) AppActivity.getView();
		display = new Display(view.getWidth(), view.getHeight());
		// The holder callbacks are called here with display as the holder, so the game's
		// lockCanvas draws into display's bitmap.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
		{
			callback.surfaceCreated(display);
			callback.surfaceChanged(display, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		}
		return controller.get();
	}

	/**
	 * The surface: each frame the game posts is kept whole in screen.
	 */
	static class Display extends ShadowSurfaceView.FakeSurfaceHolder
	{
		/**
		 * The game draws into drawing; screen keeps the copy taken at the last post, so a shot
		 * never shows a frame still being drawn.
		 */
		final Bitmap drawing;
		Bitmap screen;
		/**
		 * Written on the game thread and read by waitFrames on the test thread.
		 */
		volatile int frames;

		Display(int width, int height)
		{
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// A blank copy at first, so frame() works before the first post.
			screen = drawing.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public Canvas lockCanvas()
		{
			// A new canvas on the same bitmap each time: the last frame's pixels stay until the
			// game draws over them.
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas)
		{
			// frame() copies screen under the same lock.
			synchronized (this)
			{
				screen = drawing.copy(Bitmap.Config.ARGB_8888, false);
			}
			frames++;
		}
	}

	/**
	 * Starts the game, answers the sound question and touches the title: the main menu shows.
	 */
	static AndroidBridgeActivity toMainMenu(boolean sound) throws InterruptedException
	{
		AndroidBridgeActivity activity = start();
		// Mode 4 is where the taps below are taken as the sound answer; 20 s allows for loading.
		waitUntil(() -> IntroScene.mode == 4, 20000);
		// 25 answers sound on, 455 off.
		tap(sound ? 25 : 455, 780);
		tap(240, 400);
		// Wait results are ignored here; callers check where the game is.
		waitUntil(() -> GameScreen.current.scheduler.getCurrentIndex() == 1, 5000);
		waitFor(500);
		return activity;
	}

	/**
	 * Writes a saved record as an earlier run would have left it: progress, the unlocked modes and
	 * one score at the top of each mode's table.
	 */
	static void writeRecord(int level, int unlocked, String[] names, long[] scores) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(level);
		out.writeLong(0);
		out.writeLong(0);
		out.writeInt(unlocked);
		out.writeInt(3);
		out.writeInt(7);
		out.writeLong(0);
		out.writeInt(3);
		out.writeInt(7);
		out.writeInt(0);
		out.writeInt(0);
		// names and scores need an entry for each of the three modes.
		for (int mode = 0; mode < 3; mode++)
		{
			for (int slot = 0; slot < 10; slot++)
			{
				out.writeUTF(slot == 0 ? names[mode] : "");
				out.writeLong(slot == 0 ? scores[mode] : 0);
			}
		}
		// Padded with zeros to 512 bytes: the fields above take 56 bytes and the 30 slots 10 bytes
		// each plus the names, so names over 156 bytes in all are cut off.
		byte[] record = Arrays.copyOf(bytes.toByteArray(), 512);
		// Mode 0 is MODE_PRIVATE; the file replaces any earlier record.
		try (FileOutputStream file = RuntimeEnvironment.getApplication().openFileOutput("JgDataPersistence1", 0))
		{
			file.write(record);
		}
	}

	/**
	 * Lets the game thread play for ms while the main looper keeps running.
	 */
	static void waitFor(long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			// idleFor runs the main looper's due tasks, and the sleep lets the game thread run in
			// real time; the loop ends on wall-clock time.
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
		// Checked before any waiting, so a condition that already holds returns true at once; the
		// last step may overshoot ms by 40.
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
	 * Plays until the game has posted count more frames (at most two seconds), so an event given
	 * before has been taken and drawn.
	 */
	static void waitFrames(int count) throws InterruptedException
	{
		// If no frames come, it goes on after two seconds without failing.
		int target = display.frames + count;
		waitUntil(() -> display.frames >= target, 2000);
	}

	/**
	 * A touch down and up, each taken by the game before the next step.
	 */
	static void tap(int x, int y) throws InterruptedException
	{
		// Each half waits for two posted frames, so the game takes down and up as separate events.
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(150);
		waitFrames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(150);
		waitFrames(2);
	}

	static void back() throws InterruptedException
	{
		// Down and up both, since the activity handles each separately.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(300);
	}

	/**
	 * The frame the game drew last: its back buffer as the canvas posted it to the display.
	 */
	static Bitmap frame()
	{
		// Copied so the caller's bitmap does not change when the next frame is posted.
		synchronized (display)
		{
			return display.screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	static void shot(String name) throws IOException
	{
		File file = new File("target/play/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static String where()
	{
		GameScreen screen = GameScreen.current;
		// Before the game has built its screen and scheduler there is nothing to report.
		if (screen == null || screen.scheduler == null)
		{
			return "loading";
		}
		return "scene " + screen.scheduler.getCurrentIndex() + ", menu page " + GameScreen3.page + ", game phase " + GameScreen2.phase + (controller.get().isFinishing() ? ", finishing" : "");
	}
}
