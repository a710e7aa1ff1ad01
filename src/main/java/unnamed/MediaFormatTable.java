/*
 * Parses a chunk of media entries and answers each entry's type, code, length and file extension.
 * The constructor re-reads the chunk's own bytes big-endian: an int version, an int entry count,
 * then for each entry a type byte, one skipped byte, a char code, an int length and an int extra
 * value. Entries are kept flat, four ints apiece, and the getters locate them by index. Extensions
 * come from a static type-to-extension map that is built on first use.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MediaFormatTable extends RpChunk {
    private static IntHashMap extensions;
    private final int tableVersion;
    private final int entryCount;
    private final int[] entries;

    public MediaFormatTable(DataInputStream stream) throws IOException {
        super(RpChunk.CHUNK_VFSO, stream);
        DataInputStream reader = new DataInputStream(new ByteArrayInputStream(this.toByteArray()));
        this.tableVersion = reader.readInt();
        this.entryCount = reader.readInt();
        // Four slots per entry, in the order type, code, length, extra.
        this.entries = new int[this.entryCount << 2];
        int offset = 0;

        for(int index = 0; index < this.entryCount; ++index) {
            byte type = reader.readByte();
            // Skipped byte; it still has to be read so that the following fields line up.
            reader.readByte();
            // readChar yields an unsigned 16-bit value, so code ranges from 0 to 65535.
            char code = reader.readChar();
            int length = reader.readInt();
            int extra = reader.readInt();
            // The type byte is sign-extended, so types such as -3 match the negative keys in the
            // extension map.
            this.entries[offset + 0] = type;
            this.entries[offset + 1] = code;
            this.entries[offset + 2] = length;
            this.entries[offset + 3] = extra;
            offset += 4;
        }

    }

    private static IntHashMap getExtensions() {
        // Built once and kept in the static field, so every table shares the same map.
        if (extensions == null) {
            extensions = new IntHashMap(128);
            extensions.put(0, "mid");
            extensions.put(1, "wav");
            extensions.put(2, "mp3");
            extensions.put(3, "amr");
            extensions.put(4, "aac");
            extensions.put(5, "au");
            extensions.put(6, "qcp");
            extensions.put(7, "ott");
            extensions.put(8, "jts");
            extensions.put(9, "imy");
            extensions.put(10, "mmf");
            extensions.put(11, "cmx");
            extensions.put(12, "adp");
            extensions.put(14, "3gp");
            extensions.put(15, "3g2");
            extensions.put(16, "263");
            extensions.put(17, "264");
            extensions.put(18, "mpg");
            extensions.put(19, "mp4");
            extensions.put(20, "rv");
            extensions.put(21, "wmv");
            extensions.put(22, "mov");
            extensions.put(23, "wbxml");
            extensions.put(24, "gif");
            extensions.put(25, "caf");
            extensions.put(26, "ogg");
            extensions.put(27, "wma");
            extensions.put(28, "m4a");
            extensions.put(-1, "rp");
            extensions.put(-3, "png");
            extensions.put(-4, "jpg");
            extensions.put(-6, "utf");
            extensions.put(-7, "txt");
            extensions.put(-12, "rp");
        }

        return extensions;
    }

    private int entryOffset(int index) {
        // Only the low 10 bits of index are used, so indexes wrap modulo 1024; e.g. 1025 maps to
        // entry 1 at offset 4. A masked index at or past entryCount lies outside the array.
        return (index & 0x3FF) << 2;
    }

    public int getLength(int index) {
        int offset = this.entryOffset(index);
        return this.entries[offset + 2];
    }

    public int getCode(int index) {
        int offset = this.entryOffset(index);
        return this.entries[offset + 1];
    }

    public int getType(int index) {
        int offset = this.entryOffset(index);
        return this.entries[offset + 0];
    }

    public String getExtension(int index) {
        int type = this.getType(index);
        String extension = (String)getExtensions().get(type);
        // Types missing from the map, such as 13, fall back to rp; e.g. type -3 gives png.
        return extension == null ? "rp" : extension;
    }
}
