package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Resource archive with one classpath file per id, res/<id>; records are cached until
 * clearCache.
 */
public class ArchiveStore extends Resettable
{
	private final HashMap<Integer, byte[]> cache = new HashMap<Integer, byte[]>();

	@Override
	synchronized byte[] getBytes(int id)
	{
		byte[] bytes = cache.get(id);
		if (bytes == null)
		{
			try (InputStream in = ArchiveStore.class.getResourceAsStream(getRecordName(id)))
			{
				if (in == null)
				{
					// A missing record is not cached, so it is looked up again on every call.
					return null;
				}
				bytes = in.readAllBytes();
			}
			catch (IOException e)
			{
				// A read failure is not cached either; the next call tries again.
				return null;
			}
			cache.put(id, bytes);
		}
		return bytes;
	}

	/**
	 * A missing record gives an empty stream, never null.
	 */
	@Override
	DataInputStream openStream(int id)
	{
		byte[] bytes = getBytes(id);
		return new DataInputStream(new ByteArrayInputStream(bytes == null ? new byte[0] : bytes));
	}

	@Override
	int getSize(int id)
	{
		byte[] bytes = getBytes(id);
		return bytes == null ? 0 : bytes.length;
	}

	/**
	 * A palette is swapped into a copy of the PNG, so the cached record keeps its own.
	 */
	@Override
	GameImage decodeImage(int id, byte[] palette)
	{
		byte[] bytes = getBytes(id);
		if (bytes == null)
		{
			return null;
		}
		if (palette != null)
		{
			bytes = bytes.clone();
			Resources.swapPalette(bytes, 0, palette);
		}
		return Resources.imageFromBytes(bytes, 0, bytes.length);
	}

	/**
	 * Points GameCanvas's input buffer at the record, which SpriteData.readData then reads.
	 */
	@Override
	int loadInputBuffer(int id)
	{
		// inBuffer becomes null for a missing record, yet 0 is still returned; the base class
		// returns -1.
		GameCanvas.inBuffer = getBytes(id);
		GameCanvas.inPos = 0;
		return 0;
	}

	@Override
	String getRecordName(int id)
	{
		// Id 5 reads the classpath resource /res/5.
		return "/res/" + id;
	}

	@Override
	synchronized void clearBuffers()
	{
		cache.clear();
	}
}
