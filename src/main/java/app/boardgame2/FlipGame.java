/*
 * Sets up a square grid board, eight by eight by default, from a flat row-major pattern and drives
 * it with an AiController. The context is set before loadState, which reads storage through it,
 * and setupBoard places the starting pieces as recorded moves only when no saved history exists.
 * nextBoardMode toggles modes 0 and 2 and returns a label.
 */
package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

public class FlipGame extends UndoableGame implements Game {
    /**
     * Rows 0 to 2 hold 1 on alternating cells, rows 3 and 4 are empty, and rows 5 to 7 hold 2 on
     * alternating cells.
     */
    int[] pattern = new int[]{0, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 1,
            0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0,
            0, 2, 0, 2, 0, 2, 0, 2, 2, 0, 2, 0, 2, 0, 2, 0};

    public FlipGame(GameContext cx) {
        this(cx, 1, 8, null);
    }

    /**
     * A size by size board for game gameId, set up from pattern; null keeps the 8x8 pattern above.
     */
    protected FlipGame(GameContext cx, int gameId, int size, int[] pattern) {
        if (pattern != null) {
            this.pattern = pattern;
        }
        this.gameId = gameId;
        setContext(cx);
        this.board = new GridBoard(size, size);
        this.board.setStrokeWidth(0.005f);
        this.board.setGridVisible(true);
        this.rule = new AiController(this);
        setTargetMoves(1);
        setTargetSteps(3);
        if (!loadState()) {
            setupBoard();
        }
    }

    @Override
    int[] getPattern() {
        return this.pattern;
    }

    @Override
    public String nextBoardMode() {
        if (this.board.getMode() == 0) {
            this.board.setMode(2);
            return "2/2";
        }
        this.board.setMode(0);
        return "1/2";
    }

    public void setupBoard() {
        replayToCursor();
        for (int i = 0; i < this.pattern.length; i++) {
            // Pattern 1 places value 1 and pattern 2 places value 3; zero entries are skipped.
            if (this.pattern[i] == 1) {
                makeMove(i, 1);
            } else if (this.pattern[i] == 2) {
                makeMove(i, 3);
            }
        }
        this.cursor = this.history.size() - 1;
        this.board.setSelected(-1);
    }
}
