/*
 * Sets up a 7 by 7 disc puzzle: unless a saved game in slot 5 is restored, setupPuzzle places a
 * disc with selection 1001 on each cell marked 1 in cells, and the result is saved straight away
 * on either path.
 */
package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

public class PatternPuzzle extends AbstractGame implements Game {

    public PatternPuzzle(MenuHost cb) {
        this.setHost(cb);
        this.saveSlot = 5;
        this.board = new BoardView(7,7);
        this.board.setVariant(this);
        this.strategy = new DiscBoardStyle(this);
        this.setStartRow(9);
        this.setStartCol(11);

        boolean loaded = this.loadSavedGame();
        if (!loaded)
            this.setupPuzzle();
        this.saveGame();
    }
    /**
     * 49 entries, one per cell in view index order; only the value 1 gets a disc, and getPattern
     * returns this same array.
     */
    int cells[] = new int[] {0,0,1,1,1,0,0,0,0,1,1,1,0,0,1,1,1,1,1,1
            ,1,1,1,1,0,1,1,1,1,1,1,1,1,1,1,0,0,1,1,1,0,0,0,0,1,1,1,
             0,0};

    @Override
    int[] getPattern() {
        return this.cells;
    }

    public void setupPuzzle() {
        this.reset();
        this.board.setSelection(1001);
        for (int i = 0; i < cells.length; i++)
            if (cells[i] == 1) {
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
