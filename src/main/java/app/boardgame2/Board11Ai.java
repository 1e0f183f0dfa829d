/*
 * Sets up an 11x11 grid game whose starting pieces come from the cells layout. When there is no
 * saved state, setupBoard scans the layout once per marker value, 5, then 6, 7 and 8, and replays
 * each marked cell as a move. Before each pass it sets the target moves or steps. nextBoardMode
 * flips the grid between mode 0 and mode 2.
 */
package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

public class Board11Ai extends UndoableGame implements Game {

	/**
	 * Row-major 11x11 layout, index = row * 11 + column; setupBoard reads only the values 5 to 8
	 * from it.
	 */
	int[] cells =
		{5, 5, 0, 0, 0, 0,  9, 0, 0, 6, 6,
         5, 5, 0, 0, 0, 0,  0, 0, 0, 6, 6,
         0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,
         9, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 9,
         0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,
         0, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0,
         7, 7, 0, 0, 0, 0,  0, 0, 0, 8, 8,
         7, 7, 0, 0, 9, 0,  0, 0, 0, 8, 8};

    public Board11Ai(GameContext context) {
        gameId = 3;
        setContext(context);
        board = new GridBoard(11, 11);
        board.setVariant(this);
        rule = new AiController(this);
        setTargetMoves(9);
        setTargetSteps(10);
        if (!loadState()) {
            setupBoard();
        }
    }
    
    @Override
    int[] getPattern() {
        return cells;
    }
    
    @Override
    public String nextBoardMode() {
        // Any mode other than 0, not only 2, falls through to mode 0 and "normal".
        if (board.getMode() == 0) {
            board.setMode(2);
            return "switch sides";
        }
        board.setMode(0);
        return "normal";
    }
    
    public void setupBoard() {
        replayToCursor();
        setTargetMoves(12);
        for (int x = 0; x < cells.length; x++) {
            if (cells[x] == 5) {
                makeMove(x, 12);
            }
        }
        setTargetMoves(9);
        for (int x = 0; x < cells.length; x++) {
            if (cells[x] == 6) {
                makeMove(x, 9);
            }
        }
        setTargetSteps(10);
        for (int x = 0; x < cells.length; x++) {
            if (cells[x] == 7) {
                makeMove(x, 10);
            }
        }
        setTargetSteps(11);
        for (int x = 0; x < cells.length; x++) {
            if (cells[x] == 8) {
                makeMove(x, 11);
            }
        }
        // Leaves the cursor on the newest history entry, which is the last setup move.
        cursor = history.size() - 1;
        board.setSelected(-1);
    }

    
}
