/*
 * Keeps a board game's cell values in a BoardView and records every change as a Move in a history
 * list, so undo, redo, rewinding to a bookmark, saving and reloading all replay the same records.
 * makeMove and loadSavedGame are the only code here that adds records; makeMove reads the board's
 * selection as the source, discards any undone moves first and then appends. undoIndex marks the
 * last applied move and targetIndex a bookmarked one. saveGame writes the history and the bookmark
 * to shared preferences under a per-slot key, and loadSavedGame rebuilds the board from that
 * string. After each applied change the game checks isGameOver and, when it holds, posts a message
 * to the hosting activity.
 */
package app.boardgame;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selnoza.gamepack.R;
import com.selnoza.gamepack.boardGamesObsolete.BoardGameActivity;

import java.io.Serializable;
import java.util.LinkedList;

import app.board2.BoardStyle;
import app.widget.BoardView;
import app.widget.Layoutable;
import menu.MenuHost;

public abstract class AbstractGame implements Serializable {

    // True when the board is empty or no cell contradicts the start pattern
    public boolean isGameOver() {
        boolean result;

        int[] pattern = this.getPattern();
        result = true;
        // Cells at or beyond pattern.length are never read, so the pattern has to cover the whole
        // board for either pass to check every cell.
        for (int i = 0; i < pattern.length; i++) {
            if (board.getCellValue(i) != 0) {
                result = false;
                break;
            }
        }
        if (result) return true;
        // Only occupancy is compared, not values: a pattern 0 needs an empty cell, any other entry
        // below 5 (negatives included) needs a filled cell of any value, and an entry of 5 or more
        // accepts anything.
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] == 0) {
                if (board.getCellValue(i) != 0) return false;
            } else {
                if (pattern[i] < 5 && board.getCellValue(i) == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * makeMove, undo, redo, redoAll and reset all call this after changing the board, so replaying
     * n moves through redoAll can post up to n+1 messages.
     */
    private void notifyIfGameOver() {
        if (this.isGameOver()) {
            this.notifyActivity();
        }
    }

    /**
     * Each subclass supplies the occupancy layout that isGameOver compares the board against.
     */
    abstract int[] getPattern();

    /**
     * One reversible step touching up to two cells: cell goes from previousValue to nextValue, and
     * secondCell from secondPrevious to secondNext. undo and redo skip an index below 0, which is
     * how a placement with no source cell is recorded.
     */
    class Move implements Serializable {
        int cell = 0;
        int previousValue = 0;
        int nextValue = 0;
        int secondCell = 0;
        int secondPrevious = 0;
        int secondNext = 0;
    }

    BoardView
            board = null;
    BoardStyle strategy = null;
    /**
     * startRow and startCol also serve as the values given to new pieces placed with selection
     * 1000 and 1001. saved becomes 1 after a save, or after loading a save that carries the v1
     * header.
     */
    int
            startRow,startCol,saved = 0;
    boolean redrawNeeded = true;
    boolean playing = true;
    /**
     * saveSlot picks the preference key redo<slot>, with a vscomputer suffix when isVsComputer is
     * true; each subclass shown sets its own slot.
     */
    int     mode = 0, tutorialStep = 0, saveSlot = -1;
    private MenuHost host;

    LinkedList< Move >
            history = new LinkedList<>();
    /**
     * undoIndex is the position of the last applied move, or -1 when none is applied; moves after
     * it are undone and can be redone. Any negative targetIndex, -2 by default, means there is no
     * bookmark.
     */
    int undoIndex = -1;
    int targetIndex = -2;

    public void setRedrawNeeded(boolean redrawNeeded) {
        this.redrawNeeded = redrawNeeded;
    }

    public boolean hasStarted () {
        return false;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getTutorialStep() {
        return tutorialStep;
    }

    public void nextTutorialStep() { tutorialStep++; }

    public void playComputerMove() {

    }

    public void setHost(MenuHost host) {
        this.host = host;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public void setStartCol(int startCol) {
        this.startCol = startCol;
    }

    public void makeMove (int index) {
        // Choosing the already selected cell as the destination records nothing.
        if( board.getSelection() == index ) {
            return;
        }

        // A new move discards every undone move. For example, after five moves and two undos,
        // undoIndex is 2, the list is cut to three entries, and the new move makes it four.
        while( undoIndex < history.size() - 1) {
            history.remove(history.size() - 1);
        }

        Move move = new Move();
        // 1000 and 1001 place a new piece of either side, which has no source cell
        if (this.board.getSelection() == 1000) {
            move.cell = -1;
            move.secondNext = getStartRow();
        } else if (this.board.getSelection() == 1001) {
            move.cell = -1;
            move.secondNext = getStartCol();
        } else {
            move.cell = this.board.getSelection();
            move.secondNext = this.board.getCellValue(move.cell);
        }
        // A piece taken from a real cell keeps its value, which was copied into secondNext above,
        // while its source is recorded as going to 0. For example, moving a 3 from cell 10 to cell
        // 19 records 10: 3→0 and 19: old→3.
        if (this.board.getSelection() < 1000) {
            move.cell = this.board.getSelection();
            move.previousValue = this.board.getCellValue(this.board.getSelection());
            move.nextValue = 0;
            this.board.setCellValue(this.board.getSelection(), 0);
        }
        move.secondCell = index;
        // Destinations outside 0 to 999 are recorded but leave the board untouched here.
        if (index >= 0 && index < 1000) {
            move.secondPrevious = this.board.getCellValue(index);
            this.board.setCellValue(index, move.secondNext);
        }
        history.add(move);
        this.undoIndex += 1;
        // After truncation the list ends at the new move, so a bookmark that pointed into the
        // discarded branch is cleared.
        if (this.targetIndex > history.size() - 1) {
            this.targetIndex = -2;
        }
        this.notifyIfGameOver();
    }

    public void previousTutorialStep() {
        tutorialStep--;
    }

    /**
     * Moves one step at a time toward targetIndex, undoing while ahead of it and redoing while
     * behind it; with no bookmark it does nothing.
     */
    public void rewindTo() {
        if (targetIndex < 0) return;
        while (targetIndex >= 0 && undoIndex > targetIndex) {
            undo();
        }
        while (targetIndex >= 0 && undoIndex < targetIndex){
            redo();
        }
    }

    public MenuHost getHost() {
        return host;
    }

    public int getStartRow() {
        return startRow;
    }

    public boolean isVsComputer() {
        return false;
    }

    public LinkedList<Integer> getWinningCells() {
        return null;
    }

    public boolean loadSavedGame() {
        String data;
        // A stored string with fewer than two fields makes this return false before the board is
        // cleared.
        data = host.getFragment().getContext().getSharedPreferences(host.getFragment().getContext().getResources().getString(R.string.packageName), Context.MODE_PRIVATE).getString(isVsComputer() ? "redo" + saveSlot + "vscomputer" : "redo" + saveSlot, "");
        String[] values = data.split("[|]");
        if (values.length < 2) return false;
        int offset = 0;
        int field = 0;
        for (int i = 0; i < board.getCellCount(); i++) {
            board.setCellValue(i, 0);
        }
        history.clear();
        Move move = null;
        // The v1 header carries startRow, startCol and targetIndex ahead of the moves; without it,
        // move parsing starts at the first field.
        if (values[0].equals("v1")) {
            saved = 1;
            startRow = Integer.parseInt(values[1]);
            startCol = Integer.parseInt(values[2]);
            targetIndex = Integer.parseInt(values[3]);
            offset = 4;
        }
        // Every six numbers rebuild one Move in field order. A final group of fewer than six is
        // dropped, because a move is only added on its sixth field. split already removes the
        // empty field after saveGame's closing separator, and a non-numeric field makes parseInt
        // throw.
        for (int i = offset; i < values.length; i++) {
            int value = Integer.parseInt(values[i]);
            if (field == 0) {
                move = new Move();
                move.cell = value;
            } else if (field == 1) {
                move.previousValue = value;
            } else if (field == 2) {
                move.nextValue = value;
            } else if (field == 3) {
                move.secondCell = value;
            } else if (field == 4) {
                move.secondPrevious = value;
            } else if (field == 5) {
                move.secondNext = value;
                history.addLast(move);
                field = -1;
            }
            field += 1;
        }
        // The board was cleared above, so replay starts from nothing and ends at the last stored
        // move. The undo position is not stored, but rewindTo can then move to the restored
        // targetIndex.
        undoIndex = -1;
        this.redoAll();
        this.redoAll();
        return true;
    }

    /**
     * Returns true once, then false until setRedrawNeeded(true) is called again.
     */
    public boolean takeRedrawNeeded() {
        boolean result;
        if (redrawNeeded) {
            redrawNeeded = false;
            result = true;
        } else
            result = false;
        return result;
    }

    public int getHistorySize() {
        return history.size();
    }

    /**
     * The message carries only arg1 = 0. It is dropped unless the host fragment exists, its
     * activity is a BoardGameActivity, and that activity's handler is set.
     */
    void notifyActivity() {
        if( ( host.getFragment() != null ) &&
                ( host.getFragment().getActivity() instanceof BoardGameActivity ) ) {
            Handler handler = ((BoardGameActivity) host.getFragment().getActivity()).handler;
            if( handler != null ) {
                Message      message;
                message = Message.obtain( handler );
                message.arg1 = 0;
                message.sendToTarget();
            }
        }
    }

    public void saveGame() {
        StringBuilder
                data = new StringBuilder();
        // Stores the whole history, undone moves included, but not undoIndex. For example, one
        // placement of value 8 on an empty cell 0 yields v1|r|c|t|-1|0|0|0|0|8|.
        data.append("v1|");
        data.append(startRow + "|");
        data.append(startCol + "|");
        data.append(targetIndex + "|");
        for (int i = 0; i < history.size(); i++) {
            Move historyItem = history.get(i);
            data.append(historyItem.cell);
            data.append("|");
            data.append(historyItem.previousValue);
            data.append("|");
            data.append(historyItem.nextValue);
            data.append("|");
            data.append(historyItem.secondCell);
            data.append("|");
            data.append(historyItem.secondPrevious);
            data.append("|");
            data.append(historyItem.secondNext);
            data.append("|");
        }
        // The key built here must match the one in loadSavedGame for a save to be found; commit
        // writes synchronously.
        host.getFragment().getContext().getSharedPreferences(host.getFragment().getContext().getResources().getString(R.string.packageName), Context.MODE_PRIVATE)
                .edit()
                .putString(isVsComputer() ? "redo" + saveSlot + "vscomputer" : "redo" + saveSlot, data.toString())
                .commit();
        saved = 1;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    /**
     * Undoes every applied move but keeps the history, so redo can still step forward until the
     * next makeMove truncates it.
     */
    public void reset() {
        playing = true;
        while (undo()) {
        }
        this.notifyIfGameOver();
    }

    public Layoutable getBoard() {
        return board;
    }

    /**
     * Bookmarks the current position and reports whether the bookmark changed.
     */
    public boolean syncTarget() {
        boolean result;
        result = false;
        if (targetIndex != undoIndex) {
            targetIndex = undoIndex;
            result = true;
        }
        return result;
    }

    public void redoAll() {
        while (redo()) {
        }
        this.notifyIfGameOver();
    }

    public BoardStyle getStrategy() {
        return strategy;
    }

    public int getWinner() {
        return 0;
    }

    public void setMode( int value ) {
        mode = value;
    }

    /**
     * Writes the next values of the move after undoIndex; returns false at the end of the history.
     */
    public boolean redo() {
        boolean result;
        if (undoIndex < history.size() - 1) {
            Move historyItem = history.get(++undoIndex);
            if (historyItem.cell >= 0) {
                board.setCellValue(historyItem.cell, historyItem.nextValue);
            }
            if (historyItem.secondCell >= 0) {
                board.setCellValue(historyItem.secondCell, historyItem.secondNext);
            }
            this.notifyIfGameOver();
            result = true;
        } else
            result = false;
        return result;
    }

    /**
     * Writes back the previous values of the move at undoIndex, then steps back; returns false
     * when no move is applied.
     */
    public boolean undo() {
        boolean result;
        if (undoIndex >= 0) {
            Move historyItem = history.get(undoIndex--);
            if (historyItem.cell >= 0) {
                board.setCellValue(historyItem.cell, historyItem.previousValue);
            }
            if (historyItem.secondCell >= 0) {
                board.setCellValue(historyItem.secondCell, historyItem.secondPrevious);
            }
            this.notifyIfGameOver();
            result = true;
        } else
            result = false;
        return result;
    }

    public int getUndoIndex() {
        return undoIndex;
    }

            public int getMode() {
                return mode;
            }

            public boolean isPlaying() {
                return playing;
            }
}
