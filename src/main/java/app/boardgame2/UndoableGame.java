/*
 * Keeps a game board together with a linear history of moves that can be undone, redone, saved and
 * restored. makeMove applies a MoveRecord and appends it after dropping any records past top; undo
 * and redo step top and rewrite the cells the record names. cursor is a remembered position that
 * seekToCursor, replayToCursor and redoAll move top toward, and loadState and saveState store the
 * history as pipe-separated text in shared preferences. makeMove, undo and redo each end with
 * notifyIfSolved, which posts a handler message when the board matches the subclass pattern.
 */
package app.boardgame2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.selnoza.gamepack.R;
import com.selnoza.gamepack.gl.boardgames.GameActivity;

import app.board3.Board;
import app.board3.GridBoard;
import app.display.GameContext;
import rules.MoveRule;

import java.io.Serializable;
import java.util.LinkedList;

public abstract class UndoableGame implements Serializable {
    private GameContext context;
    GridBoard board = null;
    MoveRule rule = null;
    int gameId = -1;
    boolean autoPlay = true;
    int targetMoves = 0;
    int targetSteps = 0;
    int savedVersion = 0;
    boolean ready = true;
    int level = 0;
    int bestSteps = 0;
    private boolean locked = false;
    boolean memoryEnabled = true;
    boolean undoEnabled = true;
    boolean redoEnabled = true;
    boolean saveEnabled = true;
    boolean idle = true;
    /**
     * Records 0 to top are applied to the board; later ones form the redo branch.
     */
    LinkedList<MoveRecord> history = new LinkedList();
    /**
     * Index of the last applied record, -1 when none is applied.
     */
    int top = -1;
    int cursor = -1;

    /**
     * One move: cell is a source emptied by the move, or -1 for a placement, with its before and
     * after values; secondCell is the destination, below 0 when nothing is placed, with its prior
     * content and the moveValue it receives.
     */
    class MoveRecord implements Serializable {
        int cell;
        int oldValue;
        int newValue;
        int secondCell;
        int secondOldValue;
        int moveValue;

        MoveRecord() {
        }
    }

    /**
     * Collects, across addCell calls, the first run of at least maxLength adjacent cells sharing
     * one positive value; shorter runs are removed again, and once a long-enough run is listed
     * every later call is ignored.
     */
    class LineBuilder {
        int lastValue;
        int maxLength;
        boolean finished = false;
        int runLength;

        LineBuilder(int maxLength) {
            this.maxLength = maxLength;
        }

        /**
         * Cell -1 reads as empty and closes the current run. Example with maxLength 3 and values
         * 1,1,2,2,2: the two 1s are added, then removed when a 2 appears, and the third 2 brings
         * the list to 3 and finishes it.
         */
        void addCell(LinkedList<Integer> lines, int cell) {
            if (this.finished) {
                return;
            }
            int value = 0;
            if (cell >= 0) {
                value = UndoableGame.this.board.getValue(cell);
            }
            if (value != this.lastValue) {
                if (this.runLength < this.maxLength) {
                    while (this.runLength != 0) {
                        lines.removeLast();
                        this.runLength--;
                    }
                }
                this.runLength = 0;
                if (lines.size() != 0) {
                    this.finished = true;
                }
                if (!this.finished && value > 0) {
                    lines.addLast(Integer.valueOf(cell));
                    this.runLength = 1;
                }
            } else if (value > 0) {
                lines.addLast(Integer.valueOf(cell));
                if (lines.size() >= this.maxLength) {
                    this.finished = true;
                }
                this.runLength++;
            }
            this.lastValue = value;
        }

        /**
         * A list already holding a result keeps the builder finished, so later lines add nothing.
         */
        void startLine(LinkedList<Integer> lines) {
            this.lastValue = 0;
            this.runLength = 0;
            this.finished = lines.size() != 0;
        }
    }

    private void notifyIfSolved() {
        if (isSolvable()) {
            notifyHandler();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * A negative moveValue moves the selected piece onto cell, emptying its source; a non-negative
     * one places that value. Nothing happens when cell is the selection, the selection is 1002, or
     * a move has no selection. Example: cell 10 selected holding 3, makeMove(18, -1) records 10
     * going from 3 to 0 and 18 receiving 3.
     */
    public void makeMove(int cell, int moveValue) {
        int selected = this.board.getSelected();
        if (selected != cell) {
            if (selected != 1002) {
                MoveRecord state = new MoveRecord();
                state.cell = -1;
                if (moveValue >= 0) {
                    state.moveValue = moveValue;
                } else if (selected < 0) {
                    return;
                } else {
                    state.cell = selected;
                    state.moveValue = this.board.getValue(selected);
                    state.oldValue = this.board.getValue(selected);
                    state.newValue = 0;
                    this.board.setValue(selected, 0);
                }
                while (this.top < this.history.size() - 1) {
                    this.history.remove(this.history.size() - 1);
                }
                state.secondCell = cell;
                if (cell >= 0) {
                    state.secondOldValue = this.board.getValue(cell);
                    this.board.setValue(cell, state.moveValue);
                }
                this.history.add(state);
                this.top++;
                // A cursor pointing past the shortened history is reset.
                if (this.cursor > this.history.size() - 1) {
                    this.cursor = -1;
                }
                notifyIfSolved();
            }
        }
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Both this and canDeletePieces follow redoEnabled, so locking turns them off.
     */
    public boolean canSwitchSides() {
        return this.redoEnabled;
    }

    public void playComputerMove() {
    }

    /**
     * Returns -1 for an index at or beyond the history size.
     */
    public int getMoveValue(int index) {
        if (this.history.size() <= index) {
            return -1;
        }
        return this.history.get(index).moveValue;
    }

    public boolean canDeletePieces() {
        return this.redoEnabled;
    }

    public void setTargetMoves(int moves) {
        this.targetMoves = moves;
    }

    public void setTargetSteps(int moves) {
        this.targetSteps = moves;
    }

    public void setContext(GameContext cx) {
        this.context = cx;
    }

    /**
     * Clamps cursor to at least -1, then undoes or redoes one record at a time until top equals
     * it; cursor is expected to be at most the last history index.
     */
    public void seekToCursor() {
        if (this.cursor < -1) {
            this.cursor = -1;
        }
        while (this.top > this.cursor) {
            undo();
        }
        while (this.top < this.cursor) {
            redo();
        }
    }

    // An empty board always counts as matching the pattern.
    public boolean isSolvable() {
        boolean isSolvable;
        boolean empty = true;
        int[] pattern = getPattern();
        int i = 0;
        int len = pattern.length;
        while (i < len) {
            if (this.board.getValue(i) != 0) {
                empty = false;
                break;
            }
            i++;
        }
        isSolvable = true;
        if (!empty) {
            // Pattern 0 needs an empty cell, 1 to 4 an occupied one, and other values leave the
            // cell free; only the first pattern.length cells are checked. Example: pattern {0, 1,
            // 7} with board {0, 5, 0} passes, but board {2, 5, 0} fails at cell 0.
            for (i = 0; i < len; i++) {
                if (pattern[i] == 0) {
                    if (this.board.getValue(i) != 0) {
                        isSolvable = false;
                        break;
                    }
                } else if (pattern[i] < 5) {
                    if (this.board.getValue(i) == 0) {
                        isSolvable = false;
                        break;
                    }
                }
            }
        }
        return isSolvable;
    }

    public GameContext getContext() {
        return this.context;
    }

    abstract int[] getPattern();

    public LinkedList<Integer> getWinningLine() {
        if ((this.context.getGame() instanceof ConnectFourAi)) {
            return findWinningLine(7, 6, 4);
        } else if ((this.context.getGame() instanceof TicTacToeAi)) {
            return findWinningLine(3, 3, 3);
        } else {
            return null;
        }
    }

    public boolean isMemoryEnabled() {
        return this.memoryEnabled;
    }

    /**
     * Cells are indexed row * nCells + column. Scans rows, then columns, then from each column the
     * diagonals starting at the top and bottom rows going right and left, stopping at the first
     * run found; each scan ends with cell -1 so a run reaching the edge is judged. Returns an
     * empty list when none exists. Example on 3x3: equal pieces at 0, 4 and 8 are found on the
     * right-going diagonal from column 0.
     */
    public LinkedList<Integer> findWinningLine(int nCells, int nRows, int maxLength) {
        LinkedList<Integer> lines = new LinkedList();
        LineBuilder builder = new LineBuilder(maxLength);
        for (int row = 0; row < nRows; row++) {
            builder.startLine(lines);
            for (int cell = 0; cell < nCells; cell++) {
                builder.addCell(lines, (row * nCells) + cell);
            }
            builder.addCell(lines, -1);
        }
        if (lines.size() == 0) {
            for (int col = 0; col < nCells; col++) {
                builder.startLine(lines);
                for (int row = 0; row < nRows; row++) {
                    builder.addCell(lines, (row * nCells) + col);
                }
                builder.addCell(lines, -1);
            }
        }
        if (lines.size() == 0) {
            for (int x = 0; x < nCells; x++) {
                if (lines.size() == 0) {
                    builder.startLine(lines);
                    int c = x;
                    for (int r = 0; r < nRows; r++) {
                        int cx = c + 1;
                        builder.addCell(lines, (r * nCells) + c);
                        if (cx >= nCells) {
                            break;
                        }
                        c = cx;
                    }
                    builder.addCell(lines, -1);
                }
                if (lines.size() == 0) {
                    builder.startLine(lines);
                    int c = x;
                    for (int r = nRows - 1; r >= 0; r--) {
                        int cx = c + 1;
                        builder.addCell(lines, (r * nCells) + c);
                        if (cx >= nCells) {
                            break;
                        }
                        c = cx;
                    }
                    builder.addCell(lines, -1);
                }
                if (lines.size() == 0) {
                    builder.startLine(lines);
                    int c = x;
                    for (int r = 0; r < nRows; r++) {
                        int cx = c - 1;
                        builder.addCell(lines, (r * nCells) + c);
                        if (cx < 0) {
                            break;
                        }
                        c = cx;
                    }
                    builder.addCell(lines, -1);
                }
                if (lines.size() == 0) {
                    builder.startLine(lines);
                    int c = x;
                    for (int r = nRows - 1; r >= 0; r--) {
                        int cx = c - 1;
                        builder.addCell(lines, (r * nCells) + c);
                        if (cx < 0) {
                            break;
                        }
                        c = cx;
                    }
                    builder.addCell(lines, -1);
                }
            }
        }
        return lines;
    }

    /**
     * Reads the key redo plus gameId, with vscomputer appended when locked, and returns false
     * without touching board or history when the stored text has fewer than two fields.
     */
    public boolean loadState() {
        String filename;
        Context cx = this.context.getFragment().getContext();
        String str = this.context.getFragment().getContext().getResources().getString(R.string.packageName);
        SharedPreferences p = cx.getSharedPreferences(str, 0);
        if (isLocked()) {
            filename = "redo" + this.gameId + "vscomputer";
        } else {
            filename = "redo" + this.gameId;
        }
        String[] data = p.getString(filename, "").split("[|]");
        if (data.length < 2) {
            return false;
        }
        int x = 0;
        while (x < this.board.getCellCount()) {
            this.board.setValue(x, 0);
            x++;
        }
        this.history.clear();
        int idx = 0;
        // A v1 header carries targetMoves, targetSteps and cursor ahead of the records; without it
        // records start at field 0.
        if (data[0].equals("v1")) {
            this.savedVersion = 1;
            idx = 1;
            this.targetMoves = Integer.parseInt(data[1]);
            idx = idx + 1;
            this.targetSteps = Integer.parseInt(data[idx]);
            idx++;
            this.cursor = Integer.parseInt(data[idx]);
            idx++;
        }
        int e = 0;
        MoveRecord state = null;
        // Every six numbers form one MoveRecord in saved field order; an incomplete trailing group
        // is dropped, and a non-numeric field makes parseInt throw NumberFormatException.
        for (int i = idx; i < data.length; i++) {
            int value = Integer.parseInt(data[i]);
            if (e == 0) {
                state = new MoveRecord();
                state.cell = value;
            } else if (e == 1) {
                state.oldValue = value;
            } else if (e == 2) {
                state.newValue = value;
            } else if (e == 3) {
                state.secondCell = value;
            } else if (e == 4) {
                state.secondOldValue = value;
            } else if (e == 5) {
                state.moveValue = value;
                this.history.addLast(state);
                e = -1;
            }
            e++;
        }
        // With top at -1, the first redoAll seeks to a saved cursor ahead of top and the second
        // redoes the rest, so all records end up applied. Example: cursor 5 of 9 records, the
        // first call stops at 5 and the second runs to 8.
        this.top = -1;
        redoAll();
        redoAll();
        return true;
    }

    public int getMoveCount() {
        return this.history.size();
    }

    /**
     * Writes v1, targetMoves, targetSteps, cursor, then six fields per record, each followed by a
     * pipe, under the key loadState reads, and commits synchronously. Example: one placement of 11
     * on empty cell 12, targets 11 and 12, cursor 0 gives v1|11|12|0|-1|0|0|12|0|11|; String.split
     * drops the trailing empty field on load.
     */
    public void saveState() {
        String filename;
        Context cx = this.context.getFragment().getContext();
        String str = this.context.getFragment().getContext().getResources().getString(R.string.packageName);
        SharedPreferences.Editor e = cx.getSharedPreferences(str, 0).edit();
        StringBuilder sb = new StringBuilder();
        sb.append("v1|");
        sb.append(this.targetMoves + "|");
        sb.append(this.targetSteps + "|");
        sb.append(this.cursor + "|");
        for (int i = 0; i < this.history.size(); i++) {
            MoveRecord state = this.history.get(i);
            sb.append(state.cell);
            sb.append("|");
            sb.append(state.oldValue);
            sb.append("|");
            sb.append(state.newValue);
            sb.append("|");
            sb.append(state.secondCell);
            sb.append("|");
            sb.append(state.secondOldValue);
            sb.append("|");
            sb.append(state.moveValue);
            sb.append("|");
        }
        if (isLocked()) {
            filename = "redo" + this.gameId + "vscomputer";
        } else {
            filename = "redo" + this.gameId;
        }
        e.putString(filename, sb.toString());
        e.commit();
        this.savedVersion = 1;
    }

    public int getCursor() {
        return this.cursor;
    }

    /**
     * For peg solitaire this seeks to the cursor. Other games seek only when the cursor is behind
     * top and otherwise undo every record.
     */
    public void replayToCursor() {
        if ((this.context.getGame() instanceof PatternBoardAi)) {
            seekToCursor();
        } else {
            this.ready = true;
            if (this.cursor < this.top) {
                seekToCursor();
            } else {
                // undo returns false once top is -1, so this rolls the board back before the first
                // record while keeping every record for redo.
                while (undo()) {
                }
            }
        }
        notifyIfSolved();
    }

    public Board getBoard() {
        return this.board;
    }

    /**
     * Moves cursor to top and reports whether it changed.
     */
    public boolean syncCursor() {
        if (this.cursor == this.top) {
            return false;
        }
        this.cursor = this.top;
        return true;
    }

    /**
     * Jumps to a cursor ahead of top, otherwise redoes to the end of history.
     */
    public void redoAll() {
        if (this.cursor > this.top) {
            seekToCursor();
        } else {
            while (redo()) {
            }
        }
        notifyIfSolved();
    }

    public MoveRule getRule() {
        return this.rule;
    }

    public int checkWinner() {
        return 0;
    }

    /**
     * Locking turns off the memory, redo and saving together and leaves undoEnabled untouched. It
     * also selects the storage key used by loadState and saveState.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        this.memoryEnabled = !locked;
        this.redoEnabled = !locked;
        this.saveEnabled = !locked;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Steps top forward, writes the record's new source value and places moveValue on the
     * destination; false when top is already at the last record.
     */
    public boolean redo() {
        if (this.top >= this.history.size() - 1) {
            return false;
        }
        this.top++;
        MoveRecord state = this.history.get(this.top);
        if (state.cell >= 0) {
            this.board.setValue(state.cell, state.newValue);
        }
        if (state.secondCell >= 0) {
            this.board.setValue(state.secondCell, state.moveValue);
        }
        notifyIfSolved();
        return true;
    }

    /**
     * Lowers top, then restores the source's old value and the destination's previous value; false
     * when top is -1.
     */
    public boolean undo() {
        if (this.top < 0) {
            return false;
        }
        MoveRecord state = this.history.get(this.top);
        this.top--;
        if (state.cell >= 0) {
            this.board.setValue(state.cell, state.oldValue);
        }
        if (state.secondCell >= 0) {
            this.board.setValue(state.secondCell, state.secondOldValue);
        }
        notifyIfSolved();
        return true;
    }

    /**
     * Posts a message with arg1 0 to the GameActivity handler; with no fragment, another activity
     * type or a null handler nothing is sent.
     */
    void notifyHandler() {
        if (this.context.getFragment() != null) {
            if ((this.context.getFragment().getActivity() instanceof GameActivity)) {
                Handler handler = ((GameActivity) this.context.getFragment().getActivity()).handler;
                if (handler != null) {
                    Message msg = Message.obtain(handler);
                    msg.arg1 = 0;
                    msg.sendToTarget();
                }
            }
        }
    }

    public int getTop() {
        return this.top;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isInPlay() {
        return this.ready;
    }
}
