package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

/**
 * Draughts on the 10 by 10 board, set up as FlipGame is on 8 by 8 and as its canvas twin
 * app.boardgame.DraughtsGame, which reads the same saved game.
 */
public class DraughtsGame extends UndoableGame implements Game {
    /**
     * 20 pieces a side on the dark squares: value 1 on the 1 cells and value 3 on the 2 cells.
     */
    int[] pattern = new int[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2, 0, 2, 0, 2, 0,
            2, 0, 2, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0};

    public DraughtsGame(GameContext cx) {
        this.gameId = 2;
        setContext(cx);
        this.board = new GridBoard(10, 10);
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
    public String getLabel() {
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
