/*
 * A mutable, serializable box with a visibility flag and a brick row. intersects respects
 * visibility, while contains and getCorners use only the position and size.
 */
package geometry;

import java.io.Serializable;

/**
 * An axis-aligned box in pixels, left/top inclusive and right/bottom exclusive. An invisible box
 * (a brick that was hit) no longer intersects anything.
 */
public class Bounds implements Serializable {
    public boolean visible = true;
    int x, y, width, height;
    // the brick row, which picks the brick's colour
    int row;

    public Bounds(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps the size and changes only the corner.
     */
    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean intersects(Bounds other) {
        // Strict < means boxes that only touch don't overlap: a box at x 0 with width 10 and a box
        // at x 10 fail at 10 < 10.
        return visible && other.visible
                && x < other.x + other.width && other.x < x + width
                && y < other.y + other.height && other.y < y + height;
    }

    public boolean contains(int px, int py) {
        // Left and top edges count, right and bottom edges don't: a box at x 0 with width 10
        // contains x values 0 to 9.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColorIndex() {
        return row;
    }

    /** Writes the top-left corner to min and the exclusive bottom-right corner to max. */
    public void getCorners(Point min, Point max) {
        min.x = x;
        min.y = y;
        max.x = x + width;
        max.y = y + height;
    }
}
