package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class Resources {
  private static char imageId;
  static boolean[] flags;
  private static int paletteOffset;
  private static final Resettable store = new ArchiveStore();
  static byte[] codes;
  static short[] values;

  private Resources() {
  }

  /**
   * Exchanges the bytes of palette with the source bytes starting at the PLTE chunk data. Nothing
   * happens if there is no PLTE; overruns are swallowed.
   */
  public static void swapPalette(byte[] source, int offset, byte[] palette) {
    if (palette != null) {
      DataInputStream stream = byteStream(source, offset, source.length - offset);
      try {
        int size = findPalette(stream);
        if (size == -1) {
          return;
        }

        int idx = 0;
        // Resources.paletteOffset is set by findPalette relative to the stream start, which begins
        // at offset.
        int next = Resources.paletteOffset + offset;

        while (idx < palette.length) {
          byte temp = source[next];
          source[next] = palette[idx];
          palette[idx] = temp;
          idx++;
          next++;
        }
      } catch (Exception e) {
      }
    }
  }

  private static byte[] readPaletteChunk(int handle, DataInputStream stream) {
    byte[] data = null;
    try {
      int count = findPalette(stream);
      if (count >= 0) {
        // Adds 4 bytes for the chunk CRC. The read starts after the length and type fields.
        count += 4;
        data = new byte[count];
        stream.readFully(data);
      }
    } catch (Exception e) {
    }

    return data;
  }

  public static Sprite[] decodeSprites(int index, byte[] palette) {
    return decodeSpriteData(index, palette, openStream(index), null);
  }

  private static Sprite[] decodeSpriteData(
          int index,
          byte[] palette, DataInputStream header, DataInputStream meta) {
    try {
      // The high six bits of index are kept and the low ten come from the header.
      imageId = (char) (index & 64512 | header.readChar());
      header.readByte();
      byte[] bytes = new byte[header.readShort() - 4];
      char flagBits = header.readChar();
      char countAndFlags = header.readChar();
      header.readFully(bytes);
      // Shared buffers are made once and reused, so decoding is not reentrant.
      if (flags == null) {
        noop();
        flags = new boolean[20];
        codes = new byte[10];
        values = new short[10];
      }

      int mask = 32768;

      // The top four bits of countAndFlags set flags 16..19; the low 12 bits give the sprite count.
      for (int i = 0; i < 4; ++i) {
        flags[i + 16] = (countAndFlags & mask) != 0;
        mask >>= 1;
      }

      int count = countAndFlags & 4095;

      for (int i = 0; i < 16; ++i) {
        // A zero bit in flagBits sets the flag; flags 0..2 enable the field groups and flags 5 and
        // up pick byte widths.
        flags[i] = (flagBits >> i & 1) == 0;
      }

      int codeIndex = 0;
      int off = 5;

      // each code gives the field size: 0 = absent, 1 = one byte, 2 = two bytes
      for (int group = 0; group < 3; ++group) {
        for (int j = 0; j < (group == 0 ? 2 : 4); ++j) {
          byte code = 0;
          if (flags[group]) {
            code = (byte) (flags[off++] ? 2 : 1);
          }
          codes[codeIndex++] = code;
        }
      }

      noop();
      Sprite[] result = new Sprite[count];

      for (int i = 0; i < count; ++i) {
        result[i] = new Sprite();
      }

      Sprite.loadImage(result, imageId, palette, meta);

      for (int s = 0; s < count; ++s) {
        int pos = 0;

        for (int field = 0; field < values.length; ++field) {
          int value = 0;
          int shift = codes[field] - 1;
          if (shift >= 0) {
            // Fields are stored column-wise: each field has count entries of 1 or 2 bytes, and pos
            // moves past the whole column.
            int at = pos + (s << shift);
            if (shift == 0) {
              value = bytes[at];
              // Single-byte fields 0, 1, 6 and 7 are sign-extended; the rest are unsigned.
              if (field > 1 && field != 6 && field != 7) {
                value &= 255;
              }
            } else {
              value = (bytes[at] & 255) << 8 | bytes[at + 1] & 255;
            }

            pos = at + (count - s << shift);
          }

          values[field] = (short) value;
        }

        result[s].loadFromArray(values);
      }

      return result;
    } catch (Exception e) {
      return null;
    }
  }

  public static Sprite[] loadSprites(int index) {
    return decodeSprites(index, null);
  }

  public static byte[] readPalette(int handle) {
    return readPaletteChunk(handle, openStream(handle));
  }

  public static int loadInputBuffer(int index) {
    return store.loadInputBuffer(index);
  }

  public static DataInputStream openStream(int handle) {
    DataInputStream stream = store.openStream(handle);
    // The mark lets callers reset the stream to its start.
    if (stream.markSupported()) {
      stream.mark(0);
    }
    return stream;
  }

  public static byte getRecordFlag(int index) {
    return store.getRecordFlag(index);
  }

  static String getRecordName(int index) {
    return store.getRecordName(index);
  }

  public static StringTable openStringTable(int index) {
    DataInputStream stream = openStream(index);
    int count = getSize(index);
    return new StringTable(stream, count);
  }

  // Walks PNG chunks: returns the PLTE chunk length, or -1 once IEND is reached.
  private static int findPalette(DataInputStream in) throws IOException {
    int paletteLength = -1;
    // Skips the 8-byte PNG signature; paletteOffset follows the reader's position.
    in.skipBytes(8);
    Resources.paletteOffset = 8;

    while (true) {
      int length = in.readInt();
      int tag = in.readInt();
      Resources.paletteOffset += 8;
      if (1347179589 == tag) {
        paletteLength = length;
        break;
      }

      if (1229278788 == tag) {
        break;
      }

      // Skips the chunk data plus its 4-byte CRC.
      in.skipBytes(length + 4);
      Resources.paletteOffset += length + 4;
    }

    return paletteLength;
  }

  public static GameImage decodeImage(int id, byte[] palette) {
    return store.decodeImage(id, palette);
  }

  public static GameImage imageFromBytes(byte[] bytes, int off, int len) {
    noop();
    GameImage img = GameImage.createImage(bytes, off, len);
    noop();
    return img;
  }

  public static void clearCache() {
    store.clearCache();
  }

  public static void noop() {
  }

  public static DataInputStream byteStream(byte[] bytes, int off, int len) {
    return new DataInputStream(new ByteArrayInputStream(bytes, off, len));
  }

  public static byte[] getBytes(int index) {
    return store.getBytes(index);
  }

  public static GameImage getImage(int index) {
    return decodeImage(index, null);
  }

  public static int getSize(int index) {
    return store.getSize(index);
  }
}
