/*
 * Holds fields that other screens read, such as the slots, entryCount and static answer that
 * HighScoreScreen uses to draw a received score table; the constructor only stores the owner and
 * builds the slots.
 */
package unnamed;

import java.io.InputStream;

public class GameOptions {

    GameScreen2 owner;
    String pendingText = null;
    public String optionLabels[] = null;
    public String choiceLabels[] = null;

    public static String answer = "";
    InputStream inputStream = null;

    Connection connection = null;
    public int state = 0;
    public Connection current = null;
    String lastError = null;
    public static String codeString = "910000000000";
    public int entryCount;

    public static boolean flagSet = true;

    public RecordState[] slots;

    public GameOptions(GameScreen2 owner) {
        this.owner = owner;

        // Overwrites the row count shared with HighScoreScreen: screens taller than 160 pixels get
        // 10 rows, others 5, and every slot gets a fresh RecordState so none is null.
        if (GameScreen2.screenHeight > 160) {
            HighScoreScreen.slotsPerGroup = 10;
        } else {
            HighScoreScreen.slotsPerGroup = 5;
        }

        this.slots = new RecordState[HighScoreScreen.slotsPerGroup];
        for (byte b = 0; b < HighScoreScreen.slotsPerGroup; b = (byte) (b + 1)) {
            this.slots[b] = new RecordState();
        }
    }
}
