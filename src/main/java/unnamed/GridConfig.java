/*
 * Mutable static grid width, height and offset, defaulting to 10 by 10 with offset 0.
 */
package unnamed;

public class GridConfig {

    public static int gridWidth = 10;
    public static int gridHeight = 10;
    public static int gridOffset = 0;

}
