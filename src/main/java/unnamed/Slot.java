/*
 * Extends SpriteBase with an index and a kind, both set to -1.
 */
package unnamed;

public class Slot extends SpriteBase
{

    private short index = -1;

    public byte kind = -1;

}
