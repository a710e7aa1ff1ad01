/*
 * Declares show and hide operations that drawable subclasses must implement.
 */
package unnamed;

public abstract class Showable extends Drawable {
  public abstract void show();

  public abstract void hide();
}
