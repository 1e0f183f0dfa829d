/*
 * Declares what a board game exposes to its callers: placing and moving pieces, stepping through
 * an undoable history tracked by top and cursor, saving and loading that history, reading the
 * board and rule, cycling display modes, and reporting level, play state and winner.
 */
package app.boardgame2;

import app.board3.Board;
import app.display.GameContext;
import rules.MoveRule;

import java.io.Serializable;
import java.util.LinkedList;

public interface Game extends Serializable {
    void makeMove(int cell, int value);

    boolean isLocked();

    boolean canSwitchSides();

    void playComputerMove();

    int getMoveValue(int i);

    boolean canDeletePieces();

    void setContext(GameContext context);

    LinkedList<Integer> getWinningLine();

    boolean isMemoryEnabled();

    int getMoveCount();

    void saveState();

    int getCursor();

    void replayToCursor();

    Board getBoard();

    boolean syncCursor();

    void redoAll();

    MoveRule getRule();

    int checkWinner();

    void setLevel(int level);

    boolean redo();

    boolean undo();

    int getTop();

    String nextBoardMode();

    int getLevel();

    boolean isInPlay();
}
