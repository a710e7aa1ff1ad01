package unnamed;

/**
 * Simple int values point.
 */
public class IntPoint {
    /** coordinate X. */
    public int x = 0;
    /** coordinate Y. */
    public int y = 0;

    /** IntPoint new instance with 0, 0. */
    public IntPoint() {
        // Fields are already zero; this keeps one reset path.
        reset();
    }

    /**
     * Reset to 0, 0.
     */
    public void reset() {
        x = 0;
        y = 0;
    }

    /**
     * Set to values given.
     *
     * @param px integer X
     * @param py integer Y
     */
    public void set(int px, int py) {
        x = px;
        y = py;
    }

}
