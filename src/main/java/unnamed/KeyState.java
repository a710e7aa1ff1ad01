package unnamed;

public class KeyState {
  boolean active;
  int pressCount;
  int repeatCount;
  byte pendingKey;
  byte pendingMode;
  byte lastKey;
  byte lastMode;
  Bounds repeatTracker = new Bounds();
  Slot keyBuffer = new Slot();

  /**
   * Leaves lastKey and lastMode untouched; -1 marks no pending key or mode.
   */
  public void reset() {
    repeatTracker.reset();
    pendingKey = -1;
    pendingMode = -1;
    active = false;
    pressCount = 0;
    repeatCount = 0;
  }
}
