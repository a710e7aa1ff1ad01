package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Table of entries read from the chunk body, four ints per entry: type, code, length, extra.
 */
public class MediaFormatTable extends RpChunk {
    private static IntHashMap mimeTypes;
    private final int version2;
    private final int entryCount;
    private final int[] entries;

    public MediaFormatTable(DataInputStream stream) throws IOException {
        super(RpChunk.CHUNK_VFSO, stream);
        DataInputStream reader = new DataInputStream(new ByteArrayInputStream(this.toByteArray()));
        this.version2 = reader.readInt();
        this.entryCount = reader.readInt();
        // Each entry takes four slots, so index i starts at i * 4.
        this.entries = new int[this.entryCount << 2];
        int offset = 0;

        for(int index = 0; index < this.entryCount; ++index) {
            byte type = reader.readByte();
            // One byte per entry is skipped.
            reader.readByte();
            char code = reader.readChar();
            int length = reader.readInt();
            int extra = reader.readInt();
            this.entries[offset + 0] = type;
            this.entries[offset + 1] = code;
            this.entries[offset + 2] = length;
            this.entries[offset + 3] = extra;
            offset += 4;
        }

    }

    /**
     * Built once and cached in a static; type numbers map to file extensions.
     */
    private static IntHashMap createMimeTypes() {
        if (mimeTypes == null) {
            mimeTypes = new IntHashMap(128);
            mimeTypes.put(0, "mid");
            mimeTypes.put(1, "wav");
            mimeTypes.put(2, "mp3");
            mimeTypes.put(3, "amr");
            mimeTypes.put(4, "aac");
            mimeTypes.put(5, "au");
            mimeTypes.put(6, "qcp");
            mimeTypes.put(7, "ott");
            mimeTypes.put(8, "jts");
            mimeTypes.put(9, "imy");
            mimeTypes.put(10, "mmf");
            mimeTypes.put(11, "cmx");
            mimeTypes.put(12, "adp");
            mimeTypes.put(14, "3gp");
            mimeTypes.put(15, "3g2");
            mimeTypes.put(16, "263");
            mimeTypes.put(17, "264");
            mimeTypes.put(18, "mpg");
            mimeTypes.put(19, "mp4");
            mimeTypes.put(20, "rv");
            mimeTypes.put(21, "wmv");
            mimeTypes.put(22, "mov");
            mimeTypes.put(23, "wbxml");
            mimeTypes.put(24, "gif");
            mimeTypes.put(25, "caf");
            mimeTypes.put(26, "ogg");
            mimeTypes.put(27, "wma");
            mimeTypes.put(28, "m4a");
            // Negative types and unknown ones both resolve to "rp".
            mimeTypes.put(-1, "rp");
            mimeTypes.put(-3, "png");
            mimeTypes.put(-4, "jpg");
            mimeTypes.put(-6, "utf");
            mimeTypes.put(-7, "txt");
            mimeTypes.put(-12, "rp");
        }

        return mimeTypes;
    }

    private int entryOffset(int index) {
        // Only the low 10 bits are used, so index 1024 wraps to entry 0; at most 1024 entries are
        // addressable.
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

    public String getMimeType(int index) {
        int type = this.getType(index);
        String mimeType = (String)createMimeTypes().get(type);
        // Types absent from the map fall back to "rp".
        return mimeType == null ? "rp" : mimeType;
    }
}
