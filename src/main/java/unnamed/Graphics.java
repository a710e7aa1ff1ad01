/*
 * Draws on one bitmap through an Android Canvas, using phone-style anchors, translation and clip.
 * Each draw call adds translateX and translateY to its coordinates and then subtracts the anchor
 * offset from anchorX or anchorY, so (x, y) is the anchored point of the box. The clip is one
 * canvas save level that setClip restores and saves again, so each clip replaces the last one.
 * Fill colour lives in one paint and image opacity in another; text uses the font's own paint,
 * which is given the colour on every call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drawing on an image's bitmap with the phone-style rules: anchors, region transforms, a clip
 * that replaces the previous one, and a translation applied to every coordinate.
 */
public class Graphics
{
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	/**
	 * Save count holding the current clip; restoring to it drops the clip.
	 */
	private int clipSave;
	private final Paint fill = new Paint();
	private final Paint images = new Paint();
	private final Matrix matrix = new Matrix();
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private int color = 0xFF000000;
	private int alpha = 255;
	private int translateX;
	private int translateY;
	// Clip in bitmap coordinates
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	private Font font;

	Graphics(final Bitmap bitmap)
	{
		this.canvas = new Canvas(bitmap);
		this.fill.setAntiAlias(false);
		this.fill.setStyle(Paint.Style.FILL);
		this.fill.setColor(this.color);
		this.images.setAntiAlias(false);
		this.images.setFilterBitmap(false);
		// This first save is taken before any clip, so it is the level setClip restores to; until
		// then the clip covers the whole bitmap.
		this.clipSave = this.canvas.save();
		this.clipWidth = bitmap.getWidth();
		this.clipHeight = bitmap.getHeight();
	}

	/**
	 * The top byte is ignored: colours are always opaque.
	 */
	public void setColor(final int rgb)
	{
		// The top byte is forced to FF, so setColor(0x00FF0000) still draws opaque red.
		this.color = 0xFF000000 | rgb;
		this.fill.setColor(this.color);
	}

	public void setColor(final int red, final int green, final int blue)
	{
		setColor((red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
	}

	public int getColor()
	{
		return this.color & 0xFFFFFF;
	}

	/**
	 * Opacity (0 to 255) of the images drawn from now on.
	 */
	public void setAlpha(final int alpha)
	{
		// Clamped to 0 to 255, so 300 gives 255 and -5 gives 0.
		this.alpha = Math.max(0, Math.min(255, alpha));
		this.images.setAlpha(this.alpha);
	}

	public int getAlpha()
	{
		return this.alpha;
	}

	public Font getFont()
	{
		if (this.font == null)
		{
			this.font = Font.getDefaultFont();
		}
		return this.font;
	}

	public void setFont(final Font font)
	{
		this.font = font;
	}

	public void translate(final int x, final int y)
	{
		this.translateX += x;
		this.translateY += y;
	}

	/**
	 * Replaces the clip; the rectangle is in translated coordinates.
	 */
	public void setClip(final int x, final int y, final int width, final int height)
	{
		this.clipX = x + this.translateX;
		this.clipY = y + this.translateY;
		this.clipWidth = Math.max(0, width);
		this.clipHeight = Math.max(0, height);
		// Restoring first drops the old clipRect; otherwise clipRect would intersect with it, and
		// a clip could only ever shrink.
		this.canvas.restoreToCount(this.clipSave);
		this.clipSave = this.canvas.save();
		this.canvas.clipRect(this.clipX, this.clipY, this.clipX + this.clipWidth, this.clipY + this.clipHeight);
	}

	public int getClipY()
	{
		// The clip is stored in bitmap coordinates, so the translation is taken off again: setClip
		// at y 10 under translateY 5 stores 15 and reports 10.
		return this.clipY - this.translateY;
	}

	public int getClipHeight()
	{
		return this.clipHeight;
	}

	public void fillRect(final int x, final int y, final int width, final int height)
	{
		if (width > 0 && height > 0)
		{
			final int left = x + this.translateX;
			final int top = y + this.translateY;
			this.canvas.drawRect(left, top, left + width, top + height, this.fill);
		}
	}

	/**
	 * One pixel wide, both end points included.
	 */
	public void drawLine(final int x1, final int y1, final int x2, final int y2)
	{
		// The half-pixel shift centres the one-pixel stroke on the pixel grid.
		final float ax = x1 + this.translateX + 0.5f;
		final float ay = y1 + this.translateY + 0.5f;
		final float bx = x2 + this.translateX + 0.5f;
		final float by = y2 + this.translateY + 0.5f;
		this.canvas.drawLine(ax, ay, bx, by, this.fill);
		// Plotting the end point makes sure both end points are included.
		this.canvas.drawPoint(bx, by, this.fill);
	}

	public void drawImage(final GameImage image, final int x, final int y, final int anchor)
	{
		final int width = image.getWidth();
		final int height = image.getHeight();
		final int left = x + this.translateX - anchorX(anchor, width);
		final int top = y + this.translateY - anchorY(anchor, height);
		this.canvas.drawBitmap(image.getBitmap(), left, top, this.images);
	}

	/**
	 * Draws part of an image with a transform: 0 none, 1 vertical flip, 2 mirror, 3 both (a
	 * rotation by 180 degrees).
	 */
	public void drawRegion(final GameImage image, final int srcX, final int srcY, final int width, final int height,
			final int transform, final int x, final int y, final int anchor)
	{
		if (width <= 0 || height <= 0)
		{
			return;
		}
		final int left = x + this.translateX - anchorX(anchor, width);
		final int top = y + this.translateY - anchorY(anchor, height);
		final boolean mirror = (transform & 2) != 0;
		final boolean flip = (transform & 1) != 0;
		this.src.set(srcX, srcY, srcX + width, srcY + height);
		this.dst.set(0, 0, width, height);
		// A scale of -1 mirrors about 0 and moves the region to -width..0, so the translation adds
		// width back. For a mirror with width 16 at left 40, source x 0 lands at 56 and x 16 at
		// 40.
		this.matrix.setScale(mirror ? -1 : 1, flip ? -1 : 1);
		this.matrix.postTranslate(left + (mirror ? width : 0), top + (flip ? height : 0));
		// The save sits above the clip level, so restoring to it drops the matrix but keeps the
		// clip.
		final int saved = this.canvas.save();
		this.canvas.concat(this.matrix);
		this.canvas.drawBitmap(image.getBitmap(), this.src, this.dst, this.images);
		this.canvas.restoreToCount(saved);
	}

	/**
	 * Text in the current font and colour; a TOP anchor puts the font's ascent at y.
	 */
	public void drawChars(final char[] chars, final int offset, final int length, final int x, final int y, final int anchor)
	{
		final Font current = getFont();
		final Paint paint = current.getPaint();
		paint.setColor(this.color);
		int left = x + this.translateX;
		// Text is measured only when the anchor needs its width; with LEFT or no horizontal flag,
		// left stays at x.
		if ((anchor & (HCENTER | RIGHT)) != 0)
		{
			left -= anchorX(anchor, Math.round(paint.measureText(chars, offset, length)));
		}
		int baseline = y + this.translateY;
		if ((anchor & BASELINE) == 0)
		{
			// Text is drawn at its baseline, so a TOP anchor moves down by the font baseline, and
			// BOTTOM also subtracts the full height. With baseline 12 and height 16, BOTTOM gives
			// y - 4.
			baseline += current.getBaseline() - anchorY(anchor, current.getHeight());
		}
		this.canvas.drawText(chars, offset, length, left, baseline, paint);
	}

	private static int anchorX(final int anchor, final int width)
	{
		if ((anchor & HCENTER) != 0)
		{
			// HCENTER wins over RIGHT, and odd widths round down: width 15 gives 7.
			return width >> 1;
		}
		return (anchor & RIGHT) != 0 ? width : 0;
	}

	private static int anchorY(final int anchor, final int height)
	{
		if ((anchor & VCENTER) != 0)
		{
			return height >> 1;
		}
		return (anchor & BOTTOM) != 0 ? height : 0;
	}
}
