package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.javaground.android.AndroidBridgeActivity;

import java.util.Vector;

/**
 * Where the game finds the running activity, its view and surface, and the MIDlet. The activity
 * sets them before it creates the MIDlet.
 */
public final class AppActivity
{
	private static AndroidBridgeActivity activity;
	private static View view;
	private static volatile SurfaceHolder surfaceHolder;
	private static MidletHost host;
	/**
	 * Screens, displays, players and fonts created for the current activity.
	 */
	private static final Vector registered = new Vector();

	private AppActivity()
	{
	}

	/**
	 * A new activity starts a new registration list.
	 */
	public static void setActivity(final AndroidBridgeActivity current)
	{
		activity = current;
		registered.removeAllElements();
	}

	public static AndroidBridgeActivity getActivity()
	{
		return activity;
	}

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

	public static void register(final Object object)
	{
		registered.addElement(object);
	}

	public static void registerFont(final Font font)
	{
		registered.addElement(font);
	}
}
