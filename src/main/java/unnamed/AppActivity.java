package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.javaground.android.AndroidBridgeActivity;


/**
 * Where the game finds the running activity, its view and surface, and the MIDlet. The activity
 * sets them before it creates the MIDlet.
 */
public final class AppActivity
{
	private static AndroidBridgeActivity activity;
	private static View view;
	/**
	 * Volatile, so a holder set or cleared on one thread is seen by the others without locking.
	 */
	private static volatile SurfaceHolder surfaceHolder;
	private static MidletHost host;

	private AppActivity()
	{
	}

	public static void setActivity(final AndroidBridgeActivity current)
	{
		activity = current;
	}

	public static AndroidBridgeActivity getActivity()
	{
		return activity;
	}

	/**
	 * getInstance and getContext return the same object as getActivity, seen as Activity and
	 * Context; all are null until setActivity.
	 */
	public static Activity getInstance()
	{
		return activity;
	}

	public static Context getContext()
	{
		return activity;
	}

	public static void setView(final View gameView)
	{
		view = gameView;
	}

	public static View getView()
	{
		return view;
	}

	public static void setSurfaceHolder(final SurfaceHolder holder)
	{
		surfaceHolder = holder;
	}

	/**
	 * Null while there is no surface.
	 */
	public static SurfaceHolder getSurfaceHolder()
	{
		return surfaceHolder;
	}

	public static void setHost(final MidletHost midlet)
	{
		host = midlet;
	}

	public static MidletHost getHost()
	{
		return host;
	}

	/**
	 * Screens, displays and players announce themselves; nothing needs to keep them.
	 */
	public static void register(final Object object)
	{
	}

	/**
	 * Does nothing: fonts are not tracked.
	 */
	public static void registerFont(final Font font)
	{
	}
}
