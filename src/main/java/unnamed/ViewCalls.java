/*
 * Static helpers that let other code in this package call a ScreenView's protected key, pointer,
 * size and notify hooks, doing nothing when the view is null.
 */
package unnamed;

public class ViewCalls
{
	public static void fireAction(final ScreenView screenView, final int keyCode) {
		if (screenView != null) {
			// Calls keyPressed with the key code.
			screenView.keyPressed(keyCode);
		}
	}

	/**
	 * Forwards a size change.
	 */
	public static void fireDrag(final ScreenView screenView, final int width, final int height) {
		if (screenView != null) {
			screenView.sizeChanged(width, height);
		}
	}

	public static void fireHide(final ScreenView screenView) {
		if (screenView != null) {
			// fireHide reaches showNotify.
			screenView.showNotify();
		}
	}

	public static void fireCommand(final ScreenView screenView, final int keyCode) {
		if (screenView != null) {
			// fireCommand reaches keyReleased.
			screenView.keyReleased(keyCode);
		}
	}

	public static void firePress(final ScreenView screenView, final int x, final int y) {
		if (screenView != null) {
			// firePress calls pointerReleased with the given point.
			screenView.pointerReleased(x, y);
		}
	}

	public static void fireShow(final ScreenView screenView) {
		if (screenView != null) {
			// fireShow reaches hideNotify.
			screenView.hideNotify();
		}
	}

	public static void fireTap(final ScreenView screenView, final int x, final int y) {
		if (screenView != null) {
			// fireTap calls pointerPressed with the given point.
			screenView.pointerPressed(x, y);
		}
	}

	public static void fireRelease(final ScreenView screenView, final int x, final int y) {
		if (screenView != null) {
			// fireRelease calls pointerDragged with the given point.
			screenView.pointerDragged(x, y);
		}
	}
}
