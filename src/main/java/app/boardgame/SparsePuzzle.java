/*
 * Sets up a 7 by 7 disc puzzle with five fixed discs placed with alternating selection 1001 and
 * 1000, unless a saved game in slot 7 is restored; getPattern returns a 49-cell array of zeros.
 */
package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

public class SparsePuzzle extends AbstractGame implements Game {


    public SparsePuzzle(MenuHost cb) {
        this.setHost(cb);
        this.saveSlot = 7;
        this.board = new BoardView(7,7);
        this.board.setVariant(this);
        this.strategy = new DiscBoardStyle(this);
        this.setStartRow(9);
        this.setStartCol(10);

        boolean loaded = this.loadSavedGame();
        if (!loaded)
            this.setupPuzzle();
    }

    int cells[] = new int[49];

    @Override
    int[] getPattern() {
        return this.cells;
    }


    public void setupPuzzle() {
        this.reset();
        this.board.setSelection(1001);
        this.makeMove(27);
        this.board.setSelection(1000);
        this.makeMove(42);
        this.board.setSelection(1001);
        this.makeMove(6);
        this.board.setSelection(1000);
        this.makeMove(45);
        this.board.setSelection(1001);
        this.makeMove(48);
        // targetIndex is fixed at -2 here rather than derived from history.
        this.targetIndex = -2;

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
