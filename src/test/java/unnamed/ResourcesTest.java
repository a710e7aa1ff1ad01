/*
 * Loads every listed resource id through its loader, then checks the glyph font, text layout and
 * palette checksum. Images, sprite tables, animation pairs, sounds and string tables are each read
 * by id; the font tests use the glyph table from sprite table 7168 and compare measured advances
 * with the pixels actually drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
public class ResourcesTest
{
	/**
	 * Ids read with Resources.getImage; each must give a non-null image.
	 */
	static final int[] IMAGES = {1024, 3072, 4096, 4097, 5120, 14336, 14337, 15360, 15361, 16384, 17408, 17409, 18434,
		19456, 19457, 20480, 21504, 22528, 23552, 24576, 25600, 25601, 25602, 26624, 27648, 27649, 27650, 27651, 27652,
		28675, 28676, 28678, 28679, 28680, 29696, 30720, 30721, 30722, 30723, 30724, 30725, 30726, 41984, 43008, 44032,
		45056, 47104, 47105, 49152, 50176, 51200, 52227, 52245, 53248, 53249, 53250, 53251, 57344, 58368, 59392, 60416,
		61440, 61441, 61442, 61443, 61444, 61445, 61446, 61447, 63488, 63489};
	/** Animation record and its frame image, as each caller pairs them. */
	static final int[][] ANIMATIONS = {{2048, 2049}, {18432, 18433}, {28672, 28677}, {31744, 31745}, {32768, 32769},
		{33792, 33793}, {34816, 34817}, {35840, 35841}, {36864, 36865}, {37888, 37889}, {39936, 39937}, {40960, 40961},
		{46080, 46081}, {52224, 52226}, {52225, 52244}};
	/**
	 * Ids read as raw bytes; each must begin with the four characters RIFF.
	 */
	static final int[] SOUNDS = {8192, 9216, 10240, 11264, 13312};

	@Test
	public void everyIdLoadsThroughItsLoader()
	{
		for (int id : IMAGES)
		{
			assertNotNull("image " + id, Resources.getImage(id));
		}
		// These three ids load as sprite tables rather than images.
		for (int id : new int[] {7168, 6144, 28673})
		{
			assertNotNull("sprite table " + id, Resources.loadSprites(id));
		}
		for (int[] pair : ANIMATIONS)
		{
			SpriteData sprite = new SpriteData();
			// readData takes the animation record and loadFrame its frame image, paired as
			// ANIMATIONS lists them.
			sprite.readData(pair[0]);
			sprite.loadFrame(pair[1]);
			assertTrue("animation " + pair[0], sprite.animationCount > 0 && sprite.animations[0].frameCount > 0);
			assertNotNull("frame image " + pair[1], sprite.frames[0].bitmap);
			// Releasing twice makes the test fail if a second release on an already released
			// sprite throws.
			sprite.release();
			sprite.release();
		}
		for (int id : SOUNDS)
		{
			assertEquals("sound " + id, "RIFF", new String(Resources.getBytes(id), 0, 4));
		}
		// String 13 of table 1026 must be Play; the names from 1025 must fill the reserved-name
		// array from ADMIN to a non-null last entry.
		assertEquals("Play", Resources.openStringTable(1026).getString(13));
		String[] names = new String[GameConstants.reservedNameCount];
		new TextInput(null).loadStrings(1025, names);
		assertEquals("ADMIN", names[0]);
		assertNotNull(names[GameConstants.reservedNameCount - 1]);
	}

	@Test
	public void glyphFontMeasuresAndDrawsText()
	{
		GlyphTextRenderer font = new GlyphTextRenderer();
		font.setGlyphTable(Resources.loadSprites(7168));
		assertEquals(20, font.getHeight());
		int advance = font.getStringAdvance("Play");
		// Appending a space must add exactly the space's advance, so advances simply add up
		// character by character.
		assertTrue(advance > 20 && advance < 80);
		assertEquals(advance + font.getStringAdvance(" "), font.getStringAdvance("Play "));
		// The offset and length must be honoured: measuring chars 2 to 3 of --Py equals measuring
		// Py.
		assertEquals(font.measureCharsHeight("Py".toCharArray(), 0, 2), font.measureCharsHeight("--Py".toCharArray(), 2, 2));

		GameImage target = GameImage.create(100, 30, Bitmap.Config.ARGB_8888);
		// Anchor 17 must centre the text on x 50, as the check below expects.
		font.drawString(target.getGraphics(), "Play", 50, 0, 17);
		Bitmap pixels = target.getBitmap();
		int inked = 0;
		int left = 100;
		for (int y = 0; y < 30; y++)
		{
			for (int x = 0; x < 100; x++)
			{
				// Only fully opaque white pixels count as glyph ink.
				if (pixels.getPixel(x, y) == 0xFFFFFFFF)
				{
					inked++;
					left = Math.min(left, x);
				}
			}
		}
		assertTrue("white glyph pixels drawn", inked > 30);
		// With an advance of 60, say, the leftmost ink must lie within 3 pixels of x 20.
		assertTrue("centred on x 50", Math.abs(left - (50 - advance / 2)) <= 3);
	}

	@Test
	public void aGlyphWiderThanTheLayoutGetsALineOfItsOwn() throws InterruptedException
	{
		GlyphTextRenderer font = new GlyphTextRenderer();
		font.setGlyphTable(Resources.loadSprites(7168));
		TextLayout layout = new TextLayout(null);
		// A daemon thread with a five-second join makes a layout that never ends fail the test
		// instead of hanging the run.
		Thread laying = new Thread(() -> layout.layout(font, "Play on", 5));
		laying.setDaemon(true);
		laying.start();
		laying.join(5000);
		assertFalse("layout ends", laying.isAlive());
		// A width of 5 is narrower than any glyph, so each of the six non-space characters of Play
		// on gets its own line.
		assertEquals(6, layout.getLineCount());
	}

	@Test
	public void framePaletteIsSwappedBackWithAValidChecksum()
	{
		byte[] palette = Resources.readPalette(2049);
		int end = palette.length - 4;
		// The last four bytes hold a big-endian CRC over the chunk type PLTE and the palette data,
		// as in a PNG chunk.
		int stored = (palette[end] & 255) << 24 | (palette[end + 1] & 255) << 16 | (palette[end + 2] & 255) << 8 | palette[end + 3] & 255;
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update("PLTE".getBytes());
		crc.update(palette, 0, end);
		// writeChecksum rewrites those four bytes; matching both the fresh CRC32 and the stored
		// value shows the stored checksum was already valid.
		GameCanvas.writeChecksum(palette);
		int computed = (palette[end] & 255) << 24 | (palette[end + 1] & 255) << 16 | (palette[end + 2] & 255) << 8 | palette[end + 3] & 255;
		assertEquals((int) crc.getValue(), computed);
		assertEquals(stored, computed);
		assertNotNull(Resources.decodeImage(2049, palette));
	}
}
