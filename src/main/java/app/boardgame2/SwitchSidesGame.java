/*
 * Sets up an eight by eight grid board driven by a SwitchRule, with a pattern marking the first
 * two and last two rows as occupied. When loadState finds no saved history, setupBoard records 32
 * placements: values 8 to 12 on row 0 and 7 on row 1, then 1 on row 6 and 2 to 6 on row 7, each
 * row-7 value being the row-0 value in that column minus 6. nextBoardMode cycles modes 0, 2, 1 and
 * back to 0, returning a label for each.
 */
package app.boardgame2;

import app.board3.GridBoard;
import app.display.GameContext;
import rules.SwitchRule;

public class SwitchSidesGame extends UndoableGame implements Game {
    int[] pattern = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    public SwitchSidesGame(GameContext cx) {
        this.gameId = 6;
        setContext(cx);
        this.board = new GridBoard(8, 8);
        this.board.setStrokeWidth(0.005f);
        this.board.setGridVisible(true);
        this.rule = new SwitchRule(this);
        setTargetMoves(11);
        setTargetSteps(5);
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
        } else if (this.board.getMode() == 2) {
            this.board.setMode(1);
            return "upside down";
        } else {
            this.board.setMode(0);
            return "normal";
        }
    }

    public void setupBoard() {
        replayToCursor();
        // These placements fill exactly the 32 cells the pattern marks with 1 and no others.
        makeMove(0, 8);
        makeMove(7, 8);
        makeMove(1, 9);
        makeMove(6, 9);
        makeMove(2, 10);
        makeMove(5, 10);
        makeMove(4, 12);
        makeMove(3, 11);
        makeMove(8, 7);
        makeMove(9, 7);
        makeMove(10, 7);
        makeMove(11, 7);
        makeMove(12, 7);
        makeMove(13, 7);
        makeMove(14, 7);
        makeMove(15, 7);
        makeMove(48, 1);
        makeMove(49, 1);
        makeMove(50, 1);
        makeMove(51, 1);
        makeMove(52, 1);
        makeMove(53, 1);
        makeMove(54, 1);
        makeMove(55, 1);
        makeMove(56, 2);
        makeMove(63, 2);
        makeMove(57, 3);
        makeMove(62, 3);
        makeMove(58, 4);
        makeMove(61, 4);
        makeMove(60, 6);
        makeMove(59, 5);
        this.cursor = this.history.size() - 1;
        this.board.setSelected(-1);
    }
}
