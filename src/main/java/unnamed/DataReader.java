/*
 * Reads booleans, bytes and little-endian shorts through GameCanvas's static read methods, so
 * input is consumed in the order calls are made.
 */
package unnamed;

public class DataReader {

    /**
     * Each byte is masked with 0xFF so its sign bits don't spread; e.g. high 0x12 and low -1
     * (0xFF) give 0x12FF.
     */
    public static final short combineBytes(byte high, byte low) {
        short result = 0;
        result = (short) (result | (high & 0xFF));
        result = (short) (result << 8);
        result = (short) (result | (low & 0xFF));
        return result;
    }

    public boolean readBoolean() {
        return GameCanvas.readBoolean();
    }

    public byte readByte() {
        return GameCanvas.readByte();
    }

    // Little-endian: the low byte comes first
    public short readShort() {
        byte low = GameCanvas.readByte();
        byte high = GameCanvas.readByte();
        return combineBytes(high, low);
    }

}
