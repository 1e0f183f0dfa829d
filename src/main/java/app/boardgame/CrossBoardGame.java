/*
 * Builds a 15 by 15 board game. It restores a saved game when loading succeeds; otherwise it
 * places the sixteen starting discs from the cell pattern. Setup runs one pass per yard code (5 to
 * 8), changing the start row, start column or selection before each pass, so every makeMove of
 * that pass sees those values.
 */
package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

/**
 * Ludo on the 15 by 15 board, laid out as LargeBoardPuzzle is on 11 by 11.
 */
public class CrossBoardGame extends AbstractGame implements Game {
    public CrossBoardGame(MenuHost cb) {
        this.setHost(cb);
        this.saveSlot = 9;
        this.board = new BoardView(15,15);
        this.board.setVariant(this);
        this.strategy = new DiscBoardStyle(this);
        this.setStartRow(9);
        this.setStartCol(12);

        // setupPuzzle runs only when loadSavedGame returns false, so the constructor never lays
        // the starting discs over a loaded game.
        boolean loaded = this.loadSavedGame();
        if (!loaded)
            this.setupPuzzle();
    }

    /**
     * Cell codes: the red (5) and green (6) yards get selection-1000 discs, the blue (7) and
     * yellow (8) yards selection-1001 discs. 9 marks the start squares and is never placed.
     */
    int cells[] = new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 5, 0, 5, 0, 0, 0, 0, 9, 0, 0, 6, 0, 6, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 6, 0, 6, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 7, 0, 7, 0, 0, 0, 0, 0, 0, 0, 8, 0, 8, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 7, 0, 7, 0, 0, 9, 0, 0, 0, 0, 8, 0, 8, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns the same array setupPuzzle scans, not a copy, so a change made through it changes
     * the next setup.
     */
    @Override
    int[] getPattern() {
        return this.cells;
    }

    public void setupPuzzle() {
        this.reset();
        this.board.setSelection(1000);
        this.setStartRow(9);
        // Index i is row i/15, column i%15; for example, the first red disc at index 16 is row 1,
        // column 1.
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 5) {
                this.makeMove(i);
            }
        this.setStartRow(11);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 6) {
                this.makeMove(i);
            }
        this.board.setSelection(1001);
        this.setStartCol(12);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 7) {
                this.makeMove(i);
            }
        this.setStartCol(10);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 8) {
                this.makeMove(i);
            }
        // targetIndex points at the last setup move.
        this.targetIndex = this.history.size() - 1;

        // Setup ends by setting the selection to -1 instead of leaving the blue and yellow value
        // 1001 in place.
        this.board.setSelection(-1);
    }

    @Override
    public String toggleOrientation() {
        // Any orientation other than 0 goes back to 0, so the toggle alternates between 0 and 2.
        // The returned text names the mode just switched to.
        if (this.board.getOrientation() == 0) {
            this.board.setOrientation(2);
            return "switch sides";
        } else {
            this.board.setOrientation(0);
            return "normal";
        }
    }
}
