/*
 * Base type whose hooks do nothing, reporting itself as hidden with width and height of -1.
 */
package unnamed;

public abstract class Drawable {
	Drawable() {
		super();
	}
	
	protected void sizeChanged(int width, int height) {
	}
	
	public boolean isShown() {
		return false;
	}
	
	public int getHeight() {
		return -1;
	}
	
	public int getWidth() {
		return -1;
	}
}
