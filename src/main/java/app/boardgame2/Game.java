package app.boardgame2;

import app.board3.Board;
import app.display.GameContext;
import rules.MoveRule;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Extends Serializable, so an implementing game and the state it holds can go through Java
 * serialization.
 */
public interface Game extends Serializable {
    void makeMove(int cell, int value);

    boolean isLocked();

    boolean canUndo();

    void onReset();

    int getMoveValue(int i);

    boolean canRedo();

    void setContext(GameContext context);

    LinkedList<Integer> getCandidateMoves();

    boolean isHintEnabled();

    int getMoveCount();

    void saveState();

    int getCursor();

    void replayToCursor();

    Board getBoard();

    boolean syncCursor();

    void redoAll();

    MoveRule getRule();

    int getMode();

    void setLevel(int level);

    boolean redo();

    boolean undo();

    int getTop();

    String getLabel();

    int getLevel();

    boolean isIdle();
}
