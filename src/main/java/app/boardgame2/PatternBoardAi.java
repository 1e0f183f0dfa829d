/*
 * Sets up a 7x7 board filled with the 32-cell cross in pattern, and on every start checks that the
 * saved history still replays to it. The constructor undoes all the way back, redoes 32 moves and
 * compares the board with pattern, calling fillPattern if either step fails. It then saves with
 * the cursor at 31 and redoes any later moves.
 */
package app.boardgame2;

import app.board3.Board;
import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;
import util.BitmapLoader;
import util.BitmapLoader.Coordinate;

public class PatternBoardAi extends UndoableGame implements Game {

    private boolean finished = false;

    /**
     * A 1 marks a cell filled at the start; rows of 3, 3, 7, 6, 7, 3 and 3 give the 32 moves that
     * cursor 31 and the 32-step redo loop rely on.
     */
    int[] pattern =
        {0, 0, 1, 1, 1, 0, 0,
         0, 0, 1, 1, 1, 0, 0,
         1, 1, 1, 1, 1, 1, 1,
         1, 1, 1, 0, 1, 1, 1,
         1, 1, 1, 1, 1, 1, 1,
         0, 0, 1, 1, 1, 0, 0,
         0, 0, 1, 1, 1, 0, 0};

    public PatternBoardAi(GameContext context, boolean versusComputer) {
        gameId = 5;
        setContext(context);
        memoryEnabled = false;
        undoEnabled = false;
        redoEnabled = false;
        saveEnabled = false;
        idle = false;
        board = new GridBoard(7, 7);
        board.setVariant(this);
        rule = new AiController(this);
        setTargetMoves(9);
        setTargetSteps(11);
        if (!loadState()) {
            fillPattern();
        }

        while (undo()) {}
        boolean redoSuccess = true;
        for (int i = 0; i < 32; i++) {
            if (!redo()) {
                redoSuccess = false;
                break;
            }
        }
        if (!redoSuccess) {
            fillPattern();
        }
        boolean undoSuccess = true;
        Board b = getBoard();
        for (int i = 0; i < pattern.length; i++) {
            // A 1 cell must hold a piece and a 0 cell must be empty.
            if ((pattern[i] == 1 && b.getValue(i) == 0) || (pattern[i] == 0 && b.getValue(i) != 0)) {
                undoSuccess = false;
                break;
            }
        }
        if (!undoSuccess) {
            fillPattern();
        }
        cursor = 31;
        saveState();

        while (redo()) {}
    }

    public void fillPattern() {
        while (undo()) {}
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] == 1) {
                makeMove(i, 1);
            }
        }
        cursor = 31;
        board.setSelected(-1);
    }

    @Override
    public boolean isLocked() {
        return finished;
    }
    
    @Override
    int[] getPattern() {
        return pattern;
    }

    @Override
    public String nextBoardMode() {
        if (board.getMode() == 0) {
            board.setMode(2);
            return "switch sides";
        }
        board.setMode(0);
        return "normal";
    }

    /**
     * Orders the pair, then returns the cell between two cells that are two apart in the same
     * column (a + 7) or the same row (a + 1), or -1 otherwise. For 3 and 17 placed in one column
     * two rows apart, it returns 10.
     */
    public int bridgeMove(int a, int b) {
        int t = a;
        if (a > b) {
            t = b;
            b = a;
            a = t;
        }
        Coordinate ca = new Coordinate();
        BitmapLoader.fillCoordinate(a, 7, 7, ca);
        Coordinate cb = new Coordinate();
        BitmapLoader.fillCoordinate(b, 7, 7, cb);
        if (ca.col == cb.col) {
            if (cb.row - ca.row == 2) {
                return a + 7;
            }
        }
        else if (ca.row == cb.row) {
            if (cb.col - ca.col == 2) {
                return a + 1;
            }
        }
        return -1;
    }

}
