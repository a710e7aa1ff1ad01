/*
 * Mutable label and score pair; reset leaves label null rather than its initial value.
 */
package unnamed;

public class RecordState {
    public String label = "";
    public long score = 0;

    public void reset() {
        label = null;
        score = 0;
    }

}
