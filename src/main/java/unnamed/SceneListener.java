package unnamed;

/**
 * Scene scheduler: holds the scenes by index, runs the current one each frame and hands it the
 * keys. Switches asked for by a scene (changeState) wait for the start of the next frame, so the
 * scene that asked can finish its own call first. The current scene's frames come at least its
 * settings' delay apart.
 */
public class SceneListener
{
	private Scene[] scenes;
	private Scene current;
	private int currentIndex = -1;
	private int pendingIndex = -1;
	private boolean pendingStopAudio;
	private boolean suspended;
	private long lastFrame;

	/**
	 * Must run before any scene is built, since scenes read the default data in their
	 * constructors.
	 */
	public void attach(int capacity, Object data)
	{
		scenes = new Scene[capacity];
		Scene.listener = this;
		Scene.defaultData = data;
	}

	public void addScene(int index, Scene scene, Settings settings)
	{
		if (settings != null)
		{
			// Copied into the scene's own settings object.
			scene.settings.copyFrom(settings);
		}
		scene.reset2();
		scenes[index] = scene;
	}

	/**
	 * Unloads the current scene and loads the one at index at once.
	 */
	public void switchScene(int index, boolean stopAudio)
	{
		if (stopAudio)
		{
			GameScreen.current.stopSounds();
		}
		if (current != null)
		{
			// The old scene unloads before the new one loads; the flag is false here and true on
			// suspend and resume.
			current.unload(false);
		}
		current = scenes[index];
		currentIndex = index;
		// The incoming scene starts with no ticks, no pending state and no key.
		current.ticks = 0;
		current.nextState = -1;
		current.keyCode = 0;
		current.enabled = true;
		current.load(false);
	}

	public void changeState(int index, boolean stopAudio)
	{
		pendingIndex = index;
		pendingStopAudio = stopAudio;
		if (current != null)
		{
			// The current scene sees where it is going before the switch happens.
			current.nextState = index;
		}
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public void suspend()
	{
		if (!suspended && current != null)
		{
			suspended = true;
			current.unload(true);
		}
	}

	/**
	 * Does nothing unless suspended, since hide and show do not always come in pairs.
	 */
	public void resume()
	{
		if (suspended)
		{
			suspended = false;
			// current is set here: suspend only marks suspended while there is a current scene.
			current.load(true);
		}
	}

	public void pressKey(int key)
	{
		// Keys are ignored while a switch is pending, so a scene gets nothing after asking to
		// leave.
		if (!suspended && pendingIndex == -1 && current != null && current.enabled)
		{
			current.keyCode = key;
			current.onKeyPressed(key);
		}
	}

	public void releaseKey(int key)
	{
		if (!suspended && pendingIndex == -1 && current != null)
		{
			current.handleKey(key);
		}
	}

	public void paint(Graphics g)
	{
		if (suspended)
		{
			return;
		}
		// A scene must have been switched to or requested before the first paint.
		if (pendingIndex != -1)
		{
			int index = pendingIndex;
			pendingIndex = -1;
			switchScene(index, pendingStopAudio);
		}
		// With delay 50 and 20 ms since the last frame it sleeps 30 ms; a late frame does not
		// wait.
		long wait = current.settings.delay - (System.currentTimeMillis() - lastFrame);
		if (wait > 0)
		{
			GameCanvas.sleep((int) wait);
		}
		// Taken after the sleep, so the spacing counts from the start of drawing.
		lastFrame = System.currentTimeMillis();
		current.render(g);
		current.renderOverlay(g);
		current.ticks++;
	}
}
