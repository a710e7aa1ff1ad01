package unnamed;

import java.io.DataInputStream;

public class StringTable {
	private String[] strings;
	private char[] charOffsets;
	private int[] intOffsets;
	private byte[] data;
	private int stringCount;

	private static StringBuffer sharedBuffer;

	/**
	 * Format: a char count, then for each string a short length and that many bytes. Offsets are
	 * kept as chars when the total size fits in 65535, otherwise as ints.
	 */
	public StringTable(DataInputStream dataInputStream, int i) {
		try {
			// One extra offset slot holds the end, so each length is the next offset minus this
			// one.
			this.stringCount = (dataInputStream.readChar() + 1);
			if (i <= 65535)
				this.charOffsets = new char[this.stringCount];
			else
				this.intOffsets = new int[this.stringCount];
			this.data = new byte[i - (this.stringCount << 1)];

			this.stringCount -= 1;
			int k = 0;
			for (int j = 0; j < this.stringCount; j++) {
				if (this.charOffsets != null)
					this.charOffsets[j] = ((char) k);
				else {
					this.intOffsets[j] = k;
				}
				int m = dataInputStream.readShort();
				if (m > 0) {
					dataInputStream.readFully(this.data, k, m);
				}
				k += m;
			}

			if (this.charOffsets != null)
				this.charOffsets[this.stringCount] = ((char) k);
			else
				this.intOffsets[this.stringCount] = k;
		} catch (Exception localException) {
		}
	}

	private int getOffset(int paramInt) {
		return this.charOffsets != null ? this.charOffsets[paramInt]
				: this.intOffsets[paramInt];
	}

	private int getLength(int paramInt) {
		int i;
		if (this.charOffsets != null) {
			i = this.charOffsets[(paramInt + 1)] - this.charOffsets[paramInt];
			if (this.charOffsets[0] != 0)
				i -= 2;
		} else {
			i = this.intOffsets[(paramInt + 1)] - this.intOffsets[paramInt];
			if (this.intOffsets[0] != 0)
				i -= 2;
		}
		return i;
	}

	/**
	 * Inserts modified UTF-8 bytes at the given position. Pure ASCII takes the fast first loop;
	 * once a byte above 127 appears, it switches to decoding sequences of 1 to 3 bytes.
	 */
	public static void decodeInto(byte[] paramArrayOfByte, int paramInt1,
			int paramInt2, StringBuffer paramStringBuffer, int paramInt3) {
		int k = 0;
		int n = 0;
		int m;

		while (n < paramInt2) {
			m = paramArrayOfByte[(paramInt1 + n)] & 0xFF;
			if (m > 127) {
				break;
			}
			n++;
			paramStringBuffer.insert(paramInt3, (char) m);
			paramInt3++;
		}

		while (n < paramInt2) {
			m = paramArrayOfByte[(paramInt1 + n)] & 0xFF;
			n++;
			switch (m >> 4) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				k = (char) m;
				break;
			case 8:
			case 9:
			// Stray continuation bytes and 4-byte lead bytes decode to char 0.
			default:
				k = 0;
				break;
			case 12:
			case 13:
				byte b1 = paramArrayOfByte[(paramInt1 + n)];
				n++;
				k = (char) ((m & 0x1F) << 6 | b1 & 0x3F);
				break;
			case 14:
				byte b2 = paramArrayOfByte[(paramInt1 + n)];
				n++;
				byte b3 = paramArrayOfByte[(paramInt1 + n)];
				n++;
				k = (char) ((m & 0xF) << 12 | (b2 & 0x3F) << 6 | (b3 & 0x3F) << 0);
			}

			paramStringBuffer.insert(paramInt3, (char) k);
			paramInt3++;
		}
	}

	public String getString(int paramInt) {
		if (this.strings != null) {
			return this.strings[paramInt];
		}
		int i = getLength(paramInt);
		StringBuffer localStringBuffer;
		// Strings of 128 bytes or fewer reuse one shared buffer, so this path is not thread-safe;
		// toString copies the text out before the buffer is reused.
		if (i <= 128) {
			if (sharedBuffer == null) {
				sharedBuffer = new StringBuffer();
			}
			localStringBuffer = sharedBuffer;
		} else {
			localStringBuffer = new StringBuffer(i);
		}

		return fillBuffer(paramInt, localStringBuffer).toString();
	}

	public StringBuffer fillBuffer(int paramInt, StringBuffer paramStringBuffer) {
		paramStringBuffer.setLength(0);
		return appendTo(paramInt, paramStringBuffer, 0);
	}

	public StringBuffer appendTo(int paramInt1, StringBuffer paramStringBuffer,
			int paramInt2) {
		if (this.strings != null) {
			return paramStringBuffer.insert(paramInt2, this.strings[paramInt1]);
		}

		int i = getOffset(paramInt1);
		int j = getLength(paramInt1);
		try {
			decodeInto(this.data, i, j, paramStringBuffer, paramInt2);
		}

		catch (Exception localException) {
		}

		return paramStringBuffer;
	}
}
