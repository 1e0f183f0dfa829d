/*
 * Declares the operations a cell-based view offers: selection by position, cell coordinates and
 * values, hit-testing a point to a cell, placing a HintMarker, and drawing and laying out its
 * content.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Layoutable
{
    boolean    isCellSelected();
    void       setSelection(int position);
    int        getOrientation();
    int        getCellY(int position);
    int        getCellValue(int position);
    int        getCellCount();
    int        getPieceCount();
    int        getCellAt(int top, int left, int x, int y);
    int        getHalfCell();
    int        getCellX(int position);
    void       placeDice(HintMarker dice, int offsetX);
    void       drawContent(Canvas canvas, Paint paint);
    void       layoutChild(int top, int height, int width);
    int        getSelection();
}
