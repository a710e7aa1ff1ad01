/*
 * Runs name entry. start enables a MultiTapKeyHandler, and handleKey feeds keys to it and stops
 * input at the length limit. updateText runs each tick and applies the decoded character: it
 * deletes, replaces on a repeated tap, appends, or commits text to result and deactivates. On keys
 * 8 or 27 or a pending commit, the text is checked against names from resource 1025. A match
 * clears the text and sets GameScreen2.phase to 26.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class TextInput {
    public static final String[] MODE_LABELS =
    { "abc", "Abc", "ABC" };
    public boolean commitPending = false;
    public boolean caretVisible;
    public MultiTapKeyHandler multiTap;
    private boolean active;
    public GameCanvas canvas;
    private String result;
    private String text;

    public boolean deletePending;
    public int lastKey;
    public TextInput(GameCanvas canvas)
    {
        this.deletePending = false;
        this.canvas = canvas;
        this.multiTap = new MultiTapKeyHandler();
    }
    
    /**
     * Reads bytes as characters, one string per line, turning '~' into a newline and skipping up
     * to two line-end characters; a '$' at a line start ends the list. For example, "AB~C\r\nD\n$"
     * gives "AB\nC" and "D". dst needs room for every line.
     */
    public void loadStrings(int resID, String[] dst)
    {
        byte[] srcData = Resources.getBytes(resID);
        ByteArrayInputStream byteInput = new ByteArrayInputStream(srcData);
        
        int i = 0;
        char ch = (char) byteInput.read();
        while (ch != '$')
        {
            dst[i] = "";

            while (ch != '\n' && ch != '\r')
            {
                if (ch == '~')
                {
                    dst[i] += '\n';
                }
                else
                {
                    dst[i] += ch;
                }
                
                ch = (char) byteInput.read();
            }
            
            ch = (char) byteInput.read();
            if (ch == '\n' || ch == '\r')
            {
                ch = (char) byteInput.read();
            }

            i++;
        }
    }

    public int handleKey(int key)
    {
        if (active) {
            key = multiTap.handleKey(key);
            // At the length limit, input stops when the multi-tap timeout is 0 or below, or when
            // keyChanged is set, which is cleared first.
            if (text.length() >= HighScoreScreen.maxNameLength) {
                if (multiTap.timeout <= 0) {
                    stop(false);
                }
                else if (multiTap.keyChanged) {
                    multiTap.keyChanged = false;
                    stop(false);
                }
            }
        }
        else if (canvas.wasKeyPressed((byte) 4) || deletePending) {
            start(text);
        }

        // updateText reads lastKey to choose between commit and delete.
        this.lastKey = key;
        
        // Keys 8 and 27 or a pending commit check the text against the banned names.
        if (key == 8 || key == 27 || commitPending)
        {

            if (GameScreen2.bannedNames == null) {
                // The banned names are loaded only once and kept in a static field.
                GameScreen2.bannedNames = new String[GameConstants.reservedNameCount];
                loadStrings(1025, GameScreen2.bannedNames);
            }

            GameScreen2.nameBanned = false;
            for (int i = 0; i < GameScreen2.bannedNames.length; i++)
            {
                // Only the stored names are upper-cased, so only upper-case text can match.
                if (text.equals(GameScreen2.bannedNames[i].toUpperCase()))
                {
                    GameScreen2.nameBanned = true;
                    break;
                }
            }

            if (GameScreen2.nameBanned)
            {
                // A banned name empties the text and restarts input, returning before the ordinary
                // restart.
                text = "";
                start(text);
                GameScreen2.phase = 26;
                return key;
            }

            // Restarting sets active again, so the next updateText sees lastKey or commitPending
            // and commits.
            start(text);
        }

        return key;
    }

    public String getResult()
    {
        return result;
    }

    public String getText()
    {
        return this.text;
    }

    public boolean updateText()
    {
        if (this.active)
        {
            // The handler is advanced by the canvas frame delay before the last character is read.
            this.multiTap.tick(canvas.getFrameDelay());
            char ch = this.multiTap.getPrevChar();
            // Commit wins over delete and character input when both apply in one tick.
            if (lastKey == 8 || lastKey == 27 || commitPending)
            {
                commitPending = false;
                result = text;
                active = false;
                multiTap.setEnabled(false);
            }
            else if (ch == '\b' || ch == '\177' || lastKey == 4 || deletePending)
            {
            	deletePending = false;
                // Deleting from empty text ends input instead, with an empty result.
                if (text.length() > 0)
                {
                    text = text.substring(0, text.length() - 1);
                }
                else
                {
                    result = text;
                    active = false;
                    multiTap.setEnabled(false);
                }
            }
            else if (ch != ' ' && ch > ' ') {
                // A repeat tap replaces the last character instead of appending, so cycling one
                // key keeps the length.
                if (multiTap.wasPrevRepeat() && text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                }
                text += ch;
            }
            return true;
        }
        return false;
    }

    public void start(String text)
    {
        this.active = true;
        // result starts equal to text, so getResult returns the initial text until a commit.
        this.result = text;
        this.text = text;
        this.multiTap.setEnabled(true);
    }

    public boolean isActive()
    {
        return active;
    }

    public void stop(boolean keepMode)
    {
        this.active = false;
        // keepMode only decides whether multi-tap stays enabled; caretVisible is always set.
        this.multiTap.setEnabled(keepMode);
        this.caretVisible = true;
    }
}
