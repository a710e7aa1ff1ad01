/*
 * Keeps a static reference to the last instance built; clearBuffers drops its char and byte
 * buffers.
 */
package unnamed;

public class TextCache extends Resettable
{
    public static TextCache instance;
    private char[]          charBuffer;
    private byte[]          byteBuffer;
    
    public TextCache()
    {
        instance = this;
    }
    
    @Override
    void clearBuffers()
    {
        charBuffer = null;
        byteBuffer = null;
    }
}
