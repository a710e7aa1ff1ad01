// Small working replacement for the porting library's activity, which is not available.
package com.javaground.android;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import unnamed.AppActivity;
import unnamed.KeyMapper;
import unnamed.MidletHost;
import unnamed.ScreenView;
import unnamed.ViewCalls;

/**
 * Runs the MIDlet in a SurfaceView and forwards surface, touch and key events to the current
 * screen through ViewCalls. ViewCalls' names are swapped: fireTap reaches pointerPressed,
 * fireRelease pointerDragged, firePress pointerReleased and fireDrag sizeChanged; fireHide
 * reaches showNotify and fireShow hideNotify.
 */
public class AndroidBridgeActivity extends Activity implements SurfaceHolder.Callback, View.OnTouchListener
{
	/**
	 * MIDlet attributes, "Key: Value" lines on the classpath.
	 */
	private static final String ATTRIBUTES = "/game.jad";
	private static Map attributes;

	private ScreenView current;
	private boolean hasSurface;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnTouchListener(this);
		// The MIDlet reads both while it is built.
		AppActivity.setActivity(this);
		AppActivity.setView(view);

		new main.GameMIDlet();
		AppActivity.getHost().startApp();
	}

	/**
	 * Sets the screen that receives the events.
	 */
	public void a(final ScreenView screen)
	{
		this.current = screen;
	}

	public static synchronized Map z()
	{
		if (attributes == null)
		{
			final Map read = new Hashtable();
			try (InputStream in = AndroidBridgeActivity.class.getResourceAsStream(ATTRIBUTES))
			{
				if (in == null)
				{
					throw new IllegalStateException(ATTRIBUTES + " is missing");
				}
				final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				String line;
				while ((line = reader.readLine()) != null)
				{
					final int colon = line.indexOf(':');
					if (colon > 0)
					{
						read.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
					}
				}
			}
			catch (IOException e)
			{
				throw new IllegalStateException("Cannot read " + ATTRIBUTES, e);
			}
			attributes = read;
		}
		return attributes;
	}

	public void finishApp()
	{
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppActivity.getHost().setPaused(false);
		// With no surface yet, surfaceCreated shows the screen.
		if (this.hasSurface)
		{
			ViewCalls.fireHide(this.current);
		}
	}

	@Override
	protected void onPause()
	{
		ViewCalls.fireShow(this.current);
		AppActivity.getHost().setPaused(true);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		AppActivity.getHost().destroyApp();
		super.onDestroy();
	}

	public void surfaceCreated(final SurfaceHolder holder)
	{
		AppActivity.setSurfaceHolder(holder);
		this.hasSurface = true;
		ViewCalls.fireHide(this.current);
	}

	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
	{
		ViewCalls.fireDrag(this.current, width, height);
	}

	public void surfaceDestroyed(final SurfaceHolder holder)
	{
		ViewCalls.fireShow(this.current);
		this.hasSurface = false;
		AppActivity.setSurfaceHolder(null);
	}

	public boolean onTouch(final View view, final MotionEvent event)
	{
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				ViewCalls.fireTap(this.current, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				ViewCalls.fireRelease(this.current, x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ViewCalls.firePress(this.current, x, y);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * BACK goes to the game and never closes the activity; other keys also go to the system, so
	 * the volume keys still work.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		final int code = KeyMapper.mapKey(keyCode, event);
		if (code != 0)
		{
			ViewCalls.fireAction(this.current, code);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		final int code = KeyMapper.mapKey(keyCode, event);
		if (code != 0)
		{
			ViewCalls.fireCommand(this.current, code);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}
}
