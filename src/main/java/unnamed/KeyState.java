package unnamed;

public class KeyState {
  boolean active;
  int speedX;
  int speedY;
  byte type;
  byte lane;
  byte direction;
  byte state;
  Bounds bounds = new Bounds();
  Slot keyBuffer = new Slot();

  /**
   * Leaves lastKey and lastMode untouched; -1 marks no pending key or mode.
   */
  public void reset() {
    bounds.reset();
    type = -1;
    lane = -1;
    active = false;
    speedX = 0;
    speedY = 0;
  }
}
