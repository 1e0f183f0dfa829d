/*
 * Builds the GL version of the 15 by 15 game with AiController as the piece rule. It restores the
 * saved state when loadState succeeds; otherwise it fills the yards from the cell pattern.
 * setupBoard walks the codes 5 to 8 in turn, setting a target before each pass and passing the
 * code's value to every makeMove of that pass.
 */
package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

/**
 * Ludo on the 15 by 15 board, laid out as Board11Ai is on 11 by 11 and as its canvas twin
 * app.boardgame.CrossBoardGame, which reads the same saved game.
 */
public class Board15Ai extends UndoableGame implements Game {

	/**
	 * The red (5), green (6), blue (7) and yellow (8) yards, four discs each, and the start
	 * squares (9), which setupBoard never fills.
	 */
	int[] cells =
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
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
     * These starting targets are also the values the red (9) and blue (12) setup passes use.
     */
    public Board15Ai(GameContext context) {
        gameId = 9;
        setContext(context);
        board = new GridBoard(15, 15);
        board.setVariant(this);
        rule = new AiController(this);
        setTargetMoves(9);
        setTargetSteps(12);
        if (!loadState()) {
            setupBoard();
        }
    }

    @Override
    int[] getPattern() {
        // The array itself is returned, so changing it changes what setupBoard places.
        return cells;
    }

    @Override
    public String nextBoardMode() {
        // Any mode but 0 goes to 0, so repeated calls alternate between 0 and 2.
        if (board.getMode() == 0) {
            board.setMode(2);
            return "switch sides";
        }
        board.setMode(0);
        return "normal";
    }

    /**
     * Places the yards in the order red 9, green 11, blue 12 and yellow 10. The cursor ends on
     * the last setup move.
     */
    public void setupBoard() {
        replayToCursor();
        // Indexed by yard code, so only entries 5 to 8 are read. For example, code 6 (green) sets
        // target moves to 11 and places every 6 cell with value 11.
        int[] values = {0, 0, 0, 0, 0, 9, 11, 12, 10};
        for (int group = 5; group <= 8; group++) {
            // Codes 5 and 6 change target moves, and codes 7 and 8 change target steps; the other
            // target keeps its last value.
            if (group < 7) {
                setTargetMoves(values[group]);
            } else {
                setTargetSteps(values[group]);
            }
            for (int x = 0; x < cells.length; x++) {
                if (cells[x] == group) {
                    makeMove(x, values[group]);
                }
            }
        }
        cursor = history.size() - 1;
        board.setSelected(-1);
    }
}
