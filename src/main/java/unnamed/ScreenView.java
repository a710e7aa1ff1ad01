/*
 * Adapts a canvas-style screen to Android. Size and visibility are read from the shared view that
 * AppActivity holds. The key, pointer, size and notify methods are empty hooks for subclasses, and
 * ViewCalls invokes them.
 */
package unnamed;

import android.util.AndroidRuntimeException;
import android.view.View;

public abstract class ScreenView extends Drawable
{
	private static boolean initialized = false;

	protected ScreenView()
	{
	}

	protected void hideNotify()
	{
	}

	protected void showNotify()
	{
	}

	@Override
	protected void sizeChanged(final int width, final int height)
	{
	}

	protected void pointerPressed(final int x, final int y)
	{
	}

	public void closeAppIfVisible(final boolean b)
	{
		if (b)
		{
			try
			{
				// An AndroidRuntimeException thrown while finishing is swallowed, so the app stays
				// open.
				AppActivity.getActivity().finishApp();
			}
			catch (AndroidRuntimeException ex)
			{
			}
		}
	}

	protected void pointerReleased(final int x, final int y)
	{
	}

	protected void pointerDragged(final int x, final int y)
	{
	}

	@Override
	public int getHeight()
	{
		return AppActivity.getView().getHeight();
	}

	@Override
	public int getWidth()
	{
		return AppActivity.getView().getWidth();
	}

	@Override
	public boolean isShown()
	{
		final View view = AppActivity.getView();
		// Counts as shown only when the view is visible and has a nonzero width and height, so a
		// view that has not been laid out yet reports false.
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
	}

	/**
	 * The activity owns full screen (no title, fullscreen window flag).
	 */
	public void setFullScreenMode(final boolean fullScreen)
	{
	}

	protected void keyPressed(final int keyCode)
	{
	}

	protected void keyReleased(final int keyCode)
	{
	}
}
