package unnamed;

/**
 * Forwards view events, doing nothing when the view is null.
 */
public class ViewCalls
{
	public static void fireAction(final ScreenView screenView, final int a) {
		if (screenView != null) {
			screenView.keyPressed(a);
		}
	}

	/**
	 * Forwards a size change.
	 */
	public static void fireDrag(final ScreenView screenView, final int n, final int n2) {
		if (screenView != null) {
			screenView.sizeChanged(n, n2);
		}
	}

	public static void fireHide(final ScreenView screenView) {
		if (screenView != null) {
			screenView.showNotify();
		}
	}

	public static void fireCommand(final ScreenView screenView, final int a) {
		if (screenView != null) {
			screenView.keyReleased(a);
		}
	}

	public static void firePress(final ScreenView screenView, final int n, final int n2) {
		if (screenView != null) {
			screenView.pointerReleased(n, n2);
		}
	}

	public static void fireShow(final ScreenView screenView) {
		if (screenView != null) {
			screenView.hideNotify();
		}
	}

	public static void fireTap(final ScreenView screenView, final int n, final int n2) {
		if (screenView != null) {
			screenView.pointerPressed(n, n2);
		}
	}

	public static void fireRelease(final ScreenView screenView, final int n, final int n2) {
		if (screenView != null) {
			screenView.pointerDragged(n, n2);
		}
	}
}
