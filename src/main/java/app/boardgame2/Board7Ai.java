/*
 * Sets up a 7x7 grid game that, with no saved state, places five fixed pieces by replaying them as
 * moves; nextBoardMode toggles between mode 0 and mode 2.
 */
package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

public class Board7Ai extends UndoableGame implements Game {

	int[] cells = new int[49];

    public Board7Ai(GameContext context) {
        gameId = 7;
        setContext(context);
        board = new GridBoard(7, 7);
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
        if (board.getMode() == 0) {
            board.setMode(2);
            return "switch sides";
        }
        board.setMode(0);
        return "normal";
    }
    
    public void setupBoard() {
        replayToCursor();
        makeMove(27, 10);
        makeMove(42, 9);
        makeMove(6, 10);
        makeMove(45, 9);
        makeMove(48, 10);
        // Unlike the 11x11 setup, the cursor goes back to -1 after the five setup moves rather
        // than to the last history entry.
        cursor = -1;
        board.setSelected(-1);
    }
}
