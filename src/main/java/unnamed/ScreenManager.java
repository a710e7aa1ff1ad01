/*
 * Switches what the activity shows between ScreenView screens and Showable dialogs, keeping one
 * shared instance per MidletHost. getInstance reuses the instance only while the host matches and
 * otherwise builds and registers a new one. A screen and a dialog exclude each other: showing a
 * screen hides the dialog, and showing a dialog sends the screen hideNotify.
 */
package unnamed;

import com.javaground.android.AndroidBridgeActivity;

public class ScreenManager {
    private static ScreenManager instance;
    private ScreenView currentScreen;
    private MidletHost host;
    private Showable currentDialog;

    private ScreenManager() {
        AppActivity.register(this);
    }

    public static ScreenManager getInstance(MidletHost host) {
        // Asking with a different host drops the old instance, so the new host never sees the
        // previous host's screen or dialog.
        if (instance != null && instance.getHost() != host) {
            instance = null;
        }

        if (instance == null) {
            instance = new ScreenManager();
            instance.setHost(host);
        }

        return instance;
    }

    private MidletHost getHost() {
        return this.host;
    }

    public void setScreen(Drawable drawable) {
        if (drawable instanceof ScreenView) {
            if (this.currentDialog != null) {
                this.currentDialog.hide();
                this.currentDialog = null;
            }

            ScreenView screen = (ScreenView)drawable;
            // Only the first screen is attached to the activity view; later screens just notify the
            // current one that it is shown.
            if (this.currentScreen == null) {
                this.currentScreen = screen;
                AndroidBridgeActivity activity = AppActivity.getActivity();
                activity.a(screen);
                activity.setContentView(AppActivity.getView());
            } else {
                // The passed screen is not stored, so currentScreen remains the first screen ever
                // set.
                this.currentScreen.showNotify();
            }
        } else {
            if (this.currentScreen != null) {
                this.currentScreen.hideNotify();
            }

            // Any drawable that is not a ScreenView must implement Showable, or this cast throws
            // ClassCastException.
            this.currentDialog = (Showable)drawable;
            this.currentDialog.show();
        }

    }

    public void setHost(MidletHost host) {
        this.host = host;
    }
}
