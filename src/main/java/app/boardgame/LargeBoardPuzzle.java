/*
 * Sets up an 11 by 11 disc puzzle from the code table in cells, unless a saved game in slot 3 is
 * restored instead. setupPuzzle places the discs in four groups by code, and getPattern returns
 * the same table.
 */
package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

public class LargeBoardPuzzle extends AbstractGame implements Game {
    public LargeBoardPuzzle(MenuHost cb) {
        this.setHost(cb);
        this.saveSlot = 3;
        this.board = new BoardView(11,11);
        this.board.setVariant(this);
        this.strategy = new DiscBoardStyle(this);
        this.setStartRow(9);
        this.setStartCol(10);

        boolean loaded = this.loadSavedGame();
        if (!loaded)
            this.setupPuzzle();
    }

    /**
     * Codes 5 and 6 are placed with selection 1000 and codes 7 and 8 with 1001; cells holding 0 or
     * 9 get no disc from setupPuzzle.
     */
    int cells[] = new int[] {5, 5, 0, 0, 0, 0, 9, 0, 0, 6, 6, 5, 5, 0, 0, 0, 0, 0, 0, 0, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 7, 0, 0, 0, 0, 0, 0,
            0, 8, 8, 7, 7, 0, 0, 9, 0, 0, 0, 0, 8, 8};

    @Override
    int[] getPattern() {
        return this.cells;
    }


    /**
     * Places the codes in the order 5, 6, 7, 8, each group right after its own setStartRow or
     * setStartCol call; afterwards startRow is 9 again and startCol stays at 11.
     */
    public void setupPuzzle() {
        this.reset();
        this.board.setSelection(1000);
        this.setStartRow(12);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 5) {
                this.makeMove(i);
            }
        this.setStartRow(9);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 6) {
                this.makeMove(i);
            }
        this.board.setSelection(1001);
        this.setStartCol(10);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 7) {
                this.makeMove(i);
            }
        this.setStartCol(11);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 8) {
                this.makeMove(i);
            }
        this.targetIndex = this.history.size() - 1;

        this.board.setSelection(-1);
    }

    @Override
    public String toggleOrientation() {
        if (this.board.getOrientation() == 0) {
            this.board.setOrientation(2);
            return "switch sides";
        } else {
            this.board.setOrientation(0);
            return "normal";
        }

    }


}
