/*
 * Turns keypad presses into characters by multi-tap: repeated presses of one digit within a
 * timeout cycle through its letters, and the chosen character is stored rather than returned.
 * Callers feed keys to handleKey and call tick each frame. tick moves the current character and
 * repeat flag into the prev fields read by getPrevChar and wasPrevRepeat, then clears them.
 */
package unnamed;

public class MultiTapKeyHandler {
  private static final String[] multiTapLetters = {
    "0", "111", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"
  };

  private int letterIndex;
  private int lastKey;
  public int timeout;
  private int lastCommittedKey;
  public boolean keyChanged = false;
  private char currentChar;
  private boolean inputPending;
  private int shiftState;
  private boolean repeatFlag;
  private int prevShiftState;
  private char prevChar;
  private boolean prevRepeatFlag;
  private volatile boolean enabled = false;

  public int handleKey(int keyCode) {
    if (keyCode != 0 && enabled) {
      keyCode = processKey(keyCode);
      // A printable, backspace or newline result is consumed and 0 returned. Since enabling resets
      // shiftState to 1 and advanceShift caps it at 1, lowercase letters are stored uppercased.
      if (keyCode >= ' ' && keyCode <= 127 || keyCode == '\b' || keyCode == '\n') {
        currentChar = (char) keyCode;
        if (currentChar >= 'a' && currentChar <= 'z' && shiftState == 1) {
          currentChar = (char) (currentChar - ' ');
        }
        if (timeout <= 0)
          inputPending = false;
        keyCode = 0;
        return keyCode;
      }
    }
    return keyCode;
  }

  public void tick(int delta) {
    if (enabled) {
      if (timeout > 0)
        timeout -= delta;

      if (inputPending && timeout <= 0)
        inputPending = false;

      prevShiftState = shiftState;
      prevChar = currentChar;
      currentChar = 0;
      prevRepeatFlag = repeatFlag;
      repeatFlag = false;
      keyChanged = false;
      lastCommittedKey = lastKey;
    }
  }

  private int processKey(int keyCode) {
    if (keyCode == '*') {
      advanceShift();
      letterIndex = 0;
      timeout = 0;
      keyCode = 0;
    } else if (keyCode == '#') {
      keyCode = ' ';
      letterIndex = 0;
      timeout = 0;
    } else if (keyCode >= '0' && keyCode <= '9') {
      String chars = multiTapLetters[keyCode - '0'];

      // Pressing 2 three times within 750 yields a, b, c; a fourth press gives 2 and a fifth wraps
      // to a. repeatFlag is set only when this key was already the last key at the previous tick.
      if (keyCode == lastKey && timeout > 0) {
        letterIndex++;
        if (letterIndex >= chars.length()) {
          letterIndex = 0;
        }
        if (lastCommittedKey == keyCode) {
          repeatFlag = true;
        }
      } else {
        lastKey = keyCode;
        letterIndex = 0;
        keyChanged = true;
      }

      keyCode = chars.charAt(letterIndex);
      timeout = 750;
    } else {
      letterIndex = 0;
      timeout = 0;
    }

    return keyCode;
  }

  private void advanceShift() {
    shiftState++;
    if (shiftState >= 1)
      shiftState = 1;
    inputPending = false;
  }

  public char getPrevChar() {
    return prevChar;
  }

  public void reset() {
    inputPending = false;
    keyChanged = false;
    lastKey = 0;
    letterIndex = 0;
    lastCommittedKey = 0;
    shiftState = 1;
    currentChar = 0;
    repeatFlag = false;
    prevShiftState = 1;
    prevChar = 0;
    prevRepeatFlag = false;
  }

  public boolean wasPrevRepeat() {
    return prevRepeatFlag;
  }

  public void setEnabled(boolean enable) {
    this.enabled = enable;
    reset();
  }
}
