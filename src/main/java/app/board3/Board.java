/*
 * Contract for a board of indexed cells: fitting it into a pixel rectangle, mapping a point to a
 * cell, reading cell values and the selection, and drawing it with rectangle and triangle shape
 * programs.
 */
package app.board3;

import app.render.RectangleShape;
import app.render.TriangleShape;

public interface Board {

    boolean isFilled(int index);

    int getOriginX();

    boolean hasSelection();

    int getOriginY();

    int findCell(int x, int y);

    void fillHighlight(Highlight highlight, int index);

    void layout(int x, int y, int width, int height);

    int countFilled();

    void draw(RectangleShape drawProgram, TriangleShape triangleProgram);

    int getMode();

    int getCellX(int index);

    void setSelected(int index);

    int getCellY(int index);

    int getHeight();

    int getWidth();

    int getCellRadius();

    int getValue(int index);

    int getCellCount();

    int getSelected();
}
