package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Base of the resource stores: subclasses drop their buffers in clearBuffers; the record methods
 * answer "no record" until a store overrides them.
 */
public abstract class Resettable
{
	abstract void clearBuffers();

	DataInputStream openStream(int id)
	{
		// An empty stream instead of null, so a reader gets EOFException rather than a
		// NullPointerException.
		return new DataInputStream(new ByteArrayInputStream(new byte[0]));
	}

	int getSize(int id)
	{
		return 0;
	}

	byte[] getBytes(int id)
	{
		return null;
	}

	GameImage decodeImage(int id, byte[] palette)
	{
		return null;
	}

	int loadInputBuffer(int id)
	{
		// -1 means this store has no input buffer; ArchiveStore returns 0.
		return -1;
	}

	byte getRecordFlag(int id)
	{
		return 0;
	}

	String getRecordName(int id)
	{
		return null;
	}

	void clearCache()
	{
		// Same as clearBuffers unless a store overrides clearCache.
		clearBuffers();
	}
}
