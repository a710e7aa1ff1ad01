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
   * Leaves direction and state untouched; -1 marks no type or lane.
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
