/*
 * Mutable circle description that GridBoard.fillHighlight writes into.
 */
package app.board3;

public class Highlight {
    public boolean visible;
    public int centerX;
    public int centerY;
    public int radius;
}
