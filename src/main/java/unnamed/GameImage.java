package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image over an Android bitmap. Images made by create are mutable and can be drawn on; decoded
 * and RGB images are not.
 */
public class GameImage
{
	private final Bitmap bitmap;

	private GameImage(final Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * A size below 1 gives a 1-pixel side, since a bitmap cannot be empty.
	 */
	public static GameImage create(final int width, final int height, final Bitmap.Config config)
	{
		return new GameImage(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config));
	}

	/**
	 * Decodes PNG (or any format BitmapFactory reads); null when the data cannot be decoded.
	 */
	public static GameImage createImage(final byte[] data, final int offset, final int length)
	{
		if (data == null)
		{
			return null;
		}
		final Bitmap decoded = BitmapFactory.decodeByteArray(data, offset, length);
		return decoded == null ? null : new GameImage(decoded);
	}

	/**
	 * Pixels are 0xAARRGGBB; without alpha every pixel is made opaque.
	 */
	public static GameImage createRGBImage(final int[] argb, final int width, final int height, final boolean alpha)
	{
		int[] pixels = argb;
		if (!alpha)
		{
			// A copy, so the caller's array keeps its own alpha bytes.
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++)
			{
				// argb must hold at least width * height pixels.
				pixels[i] = argb[i] | 0xFF000000;
			}
		}
		return new GameImage(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	public Bitmap getBitmap()
	{
		return this.bitmap;
	}

	/**
	 * A new Graphics on each call: no translation, clip over the whole image.
	 */
	public Graphics getGraphics()
	{
		// Colour, clip and translation are not carried over from an earlier Graphics.
		return new Graphics(this.bitmap);
	}

	public int getWidth()
	{
		return this.bitmap.getWidth();
	}

	public int getHeight()
	{
		return this.bitmap.getHeight();
	}
}
