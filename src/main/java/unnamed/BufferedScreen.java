/*
 * Renders into an off-screen RGB_565 image and copies it to the activity's surface on flush.
 * getGraphics keeps that image matched to the view's current size, so flush posts whatever
 * getGraphics last drew into.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class BufferedScreen extends ScreenView {
    private Canvas canvas;
    private GameImage buffer;
    boolean transparent;
    private Rect bounds;

    protected BufferedScreen(boolean transparent) {
        this.transparent = transparent;
        this.bounds = new Rect();
        AppActivity.register(this);
    }

    // Recreates the back buffer only when its size changed
    private void ensureBuffer(int width, int height) {
        if (buffer != null) {
            if (buffer.getWidth() == width && buffer.getHeight() == height) {
                return;
            }

            // The old bitmap is recycled before it is replaced so its pixel memory is released
            // right away rather than waiting for garbage collection.
            buffer.getBitmap().recycle();
        }

        buffer = GameImage.create(width, height, Bitmap.Config.RGB_565);
    }

    protected Graphics getGraphics() {
        // Repeats ensureBuffer's size test so the call is skipped in the common case where the
        // size is unchanged.
        if (buffer == null || buffer.getHeight() != getHeight() || buffer.getWidth() != getWidth()) {
            ensureBuffer(getWidth(), getHeight());
        }

        return buffer.getGraphics();
    }

    public void flush() {
        // Nothing is drawn when there is no holder or lockCanvas returns null; unlockCanvasAndPost
        // runs only after a successful lock, as SurfaceHolder requires.
        SurfaceHolder holder = AppActivity.getSurfaceHolder();
        if (holder != null) {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(this.buffer.getBitmap(), 0, 0, null);
                holder.unlockCanvasAndPost(canvas);
            }

        }
    }
}
