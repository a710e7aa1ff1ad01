/*
 * Reads one chunk of a tagged binary stream: read takes a four-character type id and builds a
 * MediaFormatTable for VFSO, a plain chunk for RPHe or FSLM, and throws IOException for any other
 * id, CHUNK_PRP included. A plain chunk reads a length, then a version, then that many payload
 * bytes into an in-memory buffer, which toByteArray returns as a copy of the bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RpChunk {
	private final int chunkId;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream dataOut = new DataOutputStream(this.buffer);
	protected int version = 1;
	public static final int CHUNK_PRP  = fourCc('%', 'R', 'P', '%');
	public static final int CHUNK_VFSO = fourCc('V', 'F', 'S', 'O');
	public static final int CHUNK_FSLM = fourCc('F', 'S', 'L', 'M');
	public static final int CHUNK_RPHE = fourCc('R', 'P', 'H', 'e');

	/**
	 * The version is read before the length is checked, so a negative length fails only after both
	 * ints are consumed. The payload is copied in pieces of at most 8192 bytes, which bounds the
	 * temporary array even for a large length, and a stream that ends early makes readFully throw
	 * EOFException.
	 */
	public RpChunk (final int chunkId, final DataInputStream in) throws IOException {
		super ();
		this.chunkId = chunkId;

		// Read the payload length and version, then copy the payload
		final int len = in.readInt ();
		this.version = in.readInt ();
		if (len < 0) {
			throw new IOException ("Invalid RP chunk length " + len);
		}
		final byte[] data = new byte[Math.min (len, 8192)];
		int remaining = len;
		while (remaining > 0) {
			final int n = Math.min (remaining, data.length);
			in.readFully (data, 0, n);
			this.dataOut.write (data, 0, n);
			remaining -= n;
		}
	}

	/**
	 * Packs the four chars big-endian with the first in the top byte, so the value equals what
	 * readInt returns for those four ASCII bytes.
	 */
	public static int fourCc(char c1, char c2, char c3, char c4) {
		return (c1<<24) | (c2<<16) | (c3<<8) | c4;
	}

	public static RpChunk read (final DataInputStream in) throws IOException {
		// Read the entry type
		final int entryType = in.readInt ();

		RpChunk entry;
		// Create the correct RP chunk type
		if (CHUNK_VFSO == entryType) {
			entry = new MediaFormatTable (in);
		}
		else if (CHUNK_RPHE == entryType) {
			entry = new RpChunk (CHUNK_RPHE, in);
		}
		else if (CHUNK_FSLM == entryType) {
			entry = new RpChunk (CHUNK_FSLM, in);
		}
		else {
			throw new IOException ("Unknown RP chunk id '" + RpChunk.chunkIdToString (entryType) + "'");
		}
		return entry;
	}
	
	public static String chunkIdToString(int id) {
	     byte[] buffer = new byte[4];
	     for ( int cnt = 0; cnt < 4; cnt++ ) {
	        // Writes the top byte first, the order fourCc packs them in.
	        buffer[cnt] = (byte) ((id >> ((3 - cnt) * 8)) & 0xff);
         }
		// Decodes with the platform default charset, which for ASCII ids gives back the four
		// characters.
		return new String(buffer);
    }   

	public byte[] toByteArray () {
		return this.buffer.toByteArray ();
	}

	public boolean matchesChunkId (int id) {
		// Compares the id given at construction, which read sets from the stream's type.
		return this.chunkId == id;
	}
}
