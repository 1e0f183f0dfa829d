package app.widget;

/**
 * A marker position and size filled in by BoardView.placeDice. It is ignored while active is
 * false.
 */
public class HintMarker {
	public boolean active;
	public int markX;
	public int markY;
	public int markSize;
}
