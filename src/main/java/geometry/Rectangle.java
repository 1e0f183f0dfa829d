/*
 * getBounds just forwards to getCorners: a box at 10,20 with size 30 by 40 gives min 10,20 and max
 * 40,60.
 */
package geometry;

/**
 * A touch area of the match3 screen: a Bounds whose corners are read through getBounds.
 */
public class Rectangle extends Bounds {

    public Rectangle(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void getBounds(Point min, Point max) {
        getCorners(min, max);
    }
}
