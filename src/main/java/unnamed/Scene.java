/*
 * Base class for screens. Its render, load, unload and key hooks do nothing until overridden.
 * setState forwards a state change to the static listener and records it in
 * GameScreen2.sceneIndex.
 */
package unnamed;

public class Scene
{
	static SceneListener	listener;
	public static Object	defaultData;

	protected Settings		settings			= new Settings();

	
	protected void render(Graphics g)
	{
	}

	protected void unload(boolean suspending)
	{
	}

	public void setState(int state, boolean stopAudio)
	{
		// sceneIndex is set even when there is no listener, and state is cut to a byte.
		if (listener != null)
			listener.changeState(state, stopAudio);
		GameScreen2.sceneIndex = (byte)state;
	}

	protected void reset2 ()
	{
	}

	protected void load(boolean resuming)
	{
	}

	protected Object getDefaultData()
	{
		// Every scene receives the same static object.
		return defaultData;
	}

	protected void onKeyPressed(int key)
	{
	}

	protected void handleKey(int key)
	{
	}

	protected void renderOverlay(Graphics g)
	{
	}

	public void destroy()
	{
	}

	int		ticks			= 0;

	int		nextState		= -1;
	boolean	enabled			= true;
	int		keyCode			= 0;
}
