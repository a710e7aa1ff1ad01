/*
 * Checks the drawing layer on small bitmaps: how anchors place images, how colours without an
 * alpha byte come out opaque, how glyph advances measure text, how a clip is replaced and moves
 * with translation, and how region transforms and alpha apply. Each test reads pixels back with
 * getPixel, which returns ARGB.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class GraphicsTest
{
	private static final int RED = 0xFFFF0000;
	private static final int BLUE = 0xFF0000FF;
	private static final int WHITE = 0xFFFFFFFF;

	/** A 2x1 image: red on the left, blue on the right. */
	private static GameImage redBlue()
	{
		return GameImage.createRGBImage(new int[] { RED, BLUE }, 2, 1, false);
	}

	@Test
	public void anchorsPlaceImagesAndColourIsOpaque()
	{
		GameImage target = GameImage.create(20, 20, Bitmap.Config.ARGB_8888);
		Graphics g = target.getGraphics();
		// The alpha byte is 0, but (5,5) reads opaque white, so setColor drops the alpha byte.
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, 20, 20);
		GameImage dot = redBlue();
		// The centre anchor on a 2x1 image puts its left pixel at x 9 and its right at x 10; with
		// a height of 1, y stays 10.
		g.drawImage(dot, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		// Right and bottom anchoring at (20,20) covers x 18..19 on row 19.
		g.drawImage(dot, 20, 20, Graphics.RIGHT | Graphics.BOTTOM);
		// Anchor 0 acts as top-left.
		g.drawImage(dot, 0, 0, 0);

		Bitmap b = target.getBitmap();
		assertEquals(WHITE, b.getPixel(5, 5));
		assertEquals(RED, b.getPixel(9, 10));
		assertEquals(BLUE, b.getPixel(10, 10));
		assertEquals(RED, b.getPixel(18, 19));
		assertEquals(BLUE, b.getPixel(19, 19));
		assertEquals(RED, b.getPixel(0, 0));
	}

	@Test
	public void textIsMeasuredByItsAdvance()
	{
		Font font = Font.getFont(0, 0, 0);
		// Widths come from the advance, so a blank glyph still has width and a trailing space adds
		// to "Play".
		assertTrue("a space has a width", font.measureChars(new char[] {' '}, 0, 1) > 0);
		char[] text = "Play ".toCharArray();
		assertTrue("a trailing space counts", font.measureChars(text, 0, 5) > font.measureChars(text, 0, 4));
	}

	@Test
	public void clipIsReplacedAndFollowsTranslation()
	{
		GameImage target = GameImage.create(10, 10, Bitmap.Config.ARGB_8888);
		Graphics g = target.getGraphics();
		g.translate(2, 2);
		// The second setClip replaces the first: their device rectangles (2..3 and 4..6) do not
		// meet, yet red appears at (4,4).
		g.setClip(0, 0, 2, 2);
		g.setClip(2, 2, 3, 3);
		// getClipY reports the clip in translated coordinates, 2 and not the device 4.
		assertEquals(2, g.getClipY());
		g.setColor(0xFF0000);
		// Translated, this covers device pixels 0..9, so only the clip's 4..6 square turns red.
		g.fillRect(-2, -2, 10, 10);

		Bitmap b = target.getBitmap();
		assertEquals(0, b.getPixel(2, 2));
		assertEquals(RED, b.getPixel(4, 4));
		assertEquals(RED, b.getPixel(6, 6));
		assertEquals(0, b.getPixel(7, 7));
	}

	@Test
	public void regionTransformsMirrorAndFlip()
	{
		GameImage target = GameImage.create(4, 4, Bitmap.Config.ARGB_8888);
		Graphics g = target.getGraphics();
		GameImage pair = redBlue();
		// Transform 0 copies the region as it is; anchor 20 is top and left.
		g.drawRegion(pair, 0, 0, 2, 1, 0, 0, 0, 20);
		// Transform 2 mirrors horizontally, so row 1 reads blue then red.
		g.drawRegion(pair, 0, 0, 2, 1, 2, 0, 1, 20);
		g.setAlpha(0);
		// At alpha 0 nothing is painted, so row 3 stays transparent.
		g.drawRegion(pair, 0, 0, 2, 1, 0, 0, 3, 20);

		Bitmap b = target.getBitmap();
		assertEquals(RED, b.getPixel(0, 0));
		assertEquals(BLUE, b.getPixel(1, 0));
		assertEquals(BLUE, b.getPixel(0, 1));
		assertEquals(RED, b.getPixel(1, 1));
		assertEquals(0, b.getPixel(0, 3));
	}
}
