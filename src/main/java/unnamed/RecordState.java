package unnamed;

public class RecordState {
    public String label = "";
    public long timestamp = 0;

    /**
     * After reset, label is null rather than the initial empty string.
     */
    public void reset() {
        label = null;
        timestamp = 0;
    }

}
