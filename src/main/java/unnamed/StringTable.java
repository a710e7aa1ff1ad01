/*
 * Loads length-prefixed encoded strings from a stream into one byte array with an offset table,
 * then decodes a string by index when asked. Offsets are chars when the block size fits in 16 bits
 * and ints otherwise, with one extra end offset so each length is the gap to the next entry.
 * getString and fillBuffer rebuild a buffer from empty, while appendTo inserts the text at a
 * position of an existing buffer.
 */
package unnamed;

import java.io.DataInputStream;

public class StringTable {
	private String[] strings;
	private char[] charOffsets;
	private int[] intOffsets;
	private byte[] data;
	private int stringCount;

	private static StringBuffer sharedBuffer;

	public StringTable(DataInputStream in, int size) {
		try {
			this.stringCount = (in.readChar() + 1);
			if (size <= 65535)
				this.charOffsets = new char[this.stringCount];
			else
				this.intOffsets = new int[this.stringCount];
			// size is the whole block, and the header plus one length short per string take 2
			// bytes each, 2 × (count + 1); e.g. 10 strings in 300 bytes leave 278 data bytes.
			this.data = new byte[size - (this.stringCount << 1)];

			this.stringCount -= 1;
			int offset = 0;
			for (int j = 0; j < this.stringCount; j++) {
				if (this.charOffsets != null)
					this.charOffsets[j] = ((char) offset);
				else {
					this.intOffsets[j] = offset;
				}
				int length = in.readShort();
				if (length > 0) {
					in.readFully(this.data, offset, length);
				}
				offset += length;
			}

			if (this.charOffsets != null)
				this.charOffsets[this.stringCount] = ((char) offset);
			else
				this.intOffsets[this.stringCount] = offset;
		} catch (Exception e) {
		}
	}

	private int getOffset(int index) {
		return this.charOffsets != null ? this.charOffsets[index]
				: this.intOffsets[index];
	}

	private int getLength(int index) {
		int length;
		if (this.charOffsets != null) {
			length = this.charOffsets[(index + 1)] - this.charOffsets[index];
			if (this.charOffsets[0] != 0)
				length -= 2;
		} else {
			length = this.intOffsets[(index + 1)] - this.intOffsets[index];
			if (this.intOffsets[0] != 0)
				length -= 2;
		}
		return length;
	}

	public static void decodeInto(byte[] bytes, int offset,
			int length, StringBuffer buffer, int insertAt) {
		int ch = 0;
		int pos = 0;
		int lead;

		// Fast path: bytes below 128 are copied one for one until the first byte above 127.
		while (pos < length) {
			lead = bytes[(offset + pos)] & 0xFF;
			if (lead > 127) {
				break;
			}
			pos++;
			buffer.insert(insertAt, (char) lead);
			insertAt++;
		}

		while (pos < length) {
			lead = bytes[(offset + pos)] & 0xFF;
			pos++;
			// Switches on the lead byte's top four bits as in UTF-8: 0-7 is one byte, 12-13 two
			// bytes, 14 three bytes, and any other lead gives char 0; e.g. C3 A9 gives (3 << 6) |
			// 0x29 = 0xE9.
			switch (lead >> 4) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				ch = (char) lead;
				break;
			case 8:
			case 9:
			default:
				ch = 0;
				break;
			case 12:
			case 13:
				byte b1 = bytes[(offset + pos)];
				pos++;
				ch = (char) ((lead & 0x1F) << 6 | b1 & 0x3F);
				break;
			case 14:
				byte b2 = bytes[(offset + pos)];
				pos++;
				byte b3 = bytes[(offset + pos)];
				pos++;
				ch = (char) ((lead & 0xF) << 12 | (b2 & 0x3F) << 6 | (b3 & 0x3F) << 0);
			}

			buffer.insert(insertAt, (char) ch);
			insertAt++;
		}
	}

	public String getString(int index) {
		if (this.strings != null) {
			return this.strings[index];
		}
		int length = getLength(index);
		StringBuffer buffer;
		// Strings up to 128 bytes reuse one static buffer shared by all tables; toString copies it
		// out before the next call clears it.
		if (length <= 128) {
			if (sharedBuffer == null) {
				sharedBuffer = new StringBuffer();
			}
			buffer = sharedBuffer;
		} else {
			buffer = new StringBuffer(length);
		}

		return fillBuffer(index, buffer).toString();
	}

	public StringBuffer fillBuffer(int index, StringBuffer buffer) {
		buffer.setLength(0);
		return appendTo(index, buffer, 0);
	}

	public StringBuffer appendTo(int index, StringBuffer buffer,
			int insertAt) {
		if (this.strings != null) {
			return buffer.insert(insertAt, this.strings[index]);
		}

		int offset = getOffset(index);
		int length = getLength(index);
		try {
			decodeInto(this.data, offset, length, buffer, insertAt);
		}

		catch (Exception e) {
		}

		return buffer;
	}
}
