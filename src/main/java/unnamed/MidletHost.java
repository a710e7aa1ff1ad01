/*
 * Base for a MIDlet-style app hosted on Android: subclasses supply the start, destroy and pause
 * handling, while this class registers itself with AppActivity and sends exit and URL requests to
 * the current activity. Manifest attributes come from the map given to setManifest, or from
 * AndroidBridgeActivity.z() on the first lookup if no map has been set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.javaground.android.AndroidBridgeActivity;

import java.util.Map;

public abstract class MidletHost
{
	private Map manifest;

	public MidletHost()
	{
		AppActivity.setHost(this);
		// Name and version are read through getAttribute, which loads the manifest on first use.
		MediaSources.initCache(this.getAttribute("MIDlet-Name"), this.getAttribute("MIDlet-Version"));
	}

	public abstract void startApp();

	public abstract void destroyApp();

	public final void exit()
	{
		final Activity activity = AppActivity.getActivity();
		if (activity != null)
		{
			// Does nothing when no activity is available.
			activity.finish();
		}
	}

	public final void setManifest(final Map manifest)
	{
		this.manifest = manifest;
	}

	public final String getAttribute(final String key)
	{
		if (key == null)
		{
			throw new NullPointerException("The key must not be null");
		}
		if (this.manifest == null)
		{
			this.manifest = AndroidBridgeActivity.z();
		}
		// Keys the manifest lacks give null.
		return (String) this.manifest.get(key);
	}

	public final boolean openUrl(final String url)
	{
		final Activity activity = AppActivity.getActivity();
		if (activity != null)
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		// Returns false whether or not an activity was there to open the URL.
		return false;
	}

	public abstract void setPaused(boolean paused);

	/**
	 * Same as openUrl: false means the app need not exit first.
	 */
	public final boolean platformRequest(final String url)
	{
		return this.openUrl(url);
	}
}
