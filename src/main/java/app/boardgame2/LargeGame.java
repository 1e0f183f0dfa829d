/*
 * Sets up a 25 by 17 grid board driven by an AiController, with an all-zero pattern. When
 * loadState finds no saved history, setupBoard places ten pieces of value 11 and ten of value 12
 * through makeMove, so each is a history record that undo can remove. nextBoardMode toggles modes
 * 0 and 2 and returns a label.
 */
package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

public class LargeGame extends UndoableGame implements Game {
    /**
     * Sized to the 425 board cells; every entry is zero.
     */
    int[] pattern = new int[425];

    public LargeGame(GameContext cx) {
        this.gameId = 8;
        setContext(cx);
        this.board = new GridBoard(25, 17);
        this.board.setVariant(this);
        this.rule = new AiController(this);
        setTargetMoves(11);
        setTargetSteps(12);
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
            return "switch sides";
        }
        this.board.setMode(0);
        return "normal";
    }

    public void setupBoard() {
        replayToCursor();
        makeMove(12, 11);
        makeMove(36, 11);
        makeMove(38, 11);
        makeMove(60, 11);
        makeMove(62, 11);
        makeMove(64, 11);
        makeMove(84, 11);
        makeMove(86, 11);
        makeMove(88, 11);
        makeMove(90, 11);
        makeMove(412, 12);
        makeMove(386, 12);
        makeMove(388, 12);
        makeMove(360, 12);
        makeMove(362, 12);
        makeMove(364, 12);
        makeMove(334, 12);
        makeMove(336, 12);
        makeMove(338, 12);
        makeMove(340, 12);
        this.cursor = this.history.size() - 1;
        this.board.setSelected(-1);
    }
}
