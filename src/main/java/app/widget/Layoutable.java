package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Layoutable
{
    boolean    isEnabled();
    void       setSelection(int position);
    int        getOffset();
    int        getItemPosition(int position);
    int        getTop(int position);
    int        getExtent();
    int        getCount();
    int        measureSpan(int widthMeasureSpec, int paddingBorder, int paddingOffset, int keyMult);
    int        getPadding();
    int        getItemSize(int position);
    void       attachItem(HintMarker item, int position);
    void       drawContent(Canvas canvas, Paint paint);
    void       layoutChild(int x, int y, int scrollOffset);
    int        getSelection();
}
