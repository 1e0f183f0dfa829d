/*
 * A plain mutable holder of four public ints, with no checks on any value.
 */
package app.overlay;

/**
 * The area a tutorial popup is laid out in: left, top, width and height in pixels.
 */
public class PopupBounds {
	public int x, y, width, height;
}
