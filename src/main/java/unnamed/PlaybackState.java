/*
 * Mutable playback fields tied to a MenuView. reset, which the constructor also runs, clears uri,
 * zeroes position and both repeat counters, and sets currentIndex, labelId and targetPage to -1;
 * posX and posY are left untouched.
 */
package unnamed;

public class PlaybackState {
    public int currentIndex;
    public int position;
    public int labelId;
    public int targetPage;
    public int repeatCount;
    public int repeatLimit;
    final MenuView owner;
    public String uri;
    public int posX;
    public int posY;

    public PlaybackState(MenuView owner) {
        this.owner = owner;
        this.uri = null;
        this.reset();
    }

    public void reset() {
        if (this.uri != null) {
            this.uri = null;
        }

        this.position = 0;
        this.labelId = -1;
        this.targetPage = -1;
        this.currentIndex = -1;
        this.repeatCount = 0;
        this.repeatLimit = 0;
    }
}
