/*
 * A mutable, serializable pair of public int coordinates, written in place by Bounds.getCorners.
 */
package geometry;

import java.io.Serializable;

/**
 * A pixel position; also filled in as the corner of a Bounds.
 */
public class Point implements Serializable {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
