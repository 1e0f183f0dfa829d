/*
 * start() launches GameActivity for one game code, sizes the renderer to the view, draws the
 * opening frames and returns the fragment's Game. The activity and view fields then serve the tap
 * helpers until the next start. Each tap sends a down and an up event, draws a frame and idles the
 * main looper so that toasts and activity changes land before the assertions. A tap on an empty
 * cell opens the piece picker, seen as a level of 10000 or more. pick() then chooses a piece and
 * returns the game to level 2.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.selnoza.gamepack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.board3.Board;
import app.boardgame2.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the GL board games through GameActivity as a person would. GL draws nothing here, so each
 * tap is followed by the frame the renderer would draw (which also enables the buttons it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class GlBoardGameTest {

    GameActivity activity;
    BoardView view;

    Game start(int call, boolean versusComputer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("call", call).putExtra("versusComputer", versusComputer);
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BoardGameFragment fragment = (BoardGameFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        view = fragment.getSurfaceView();
        // The renderer gets the view's size so that touch positions and cell coordinates agree.
        view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        // the first frame only ends the intro level
        view.renderer.onDrawFrame(null);
        view.renderer.onDrawFrame(null);
        return fragment.getGame();
    }

    void tap(int x, int y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        view.renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(TouchButton button) {
        tap(button.centerX, button.centerY);
    }

    void tapCell(Board board, int cell) {
        tap(board.getCellX(cell), board.getCellY(cell));
    }

    // Every picker has a piece just left of the centre of the view.
    void pick() {
        // An offset of one diceSize left of the centre lands on the piece placed there.
        tap(view.getWidth() / 2 - view.renderer.diceSize, view.getHeight() / 2);
    }

    // The first empty cell that a tap can reach.
    int emptyCell(Board board) {
        for (int i = 0; i < board.getCellCount(); i++) {
            // findCell must map the cell's own coordinates back to that cell, so a cell a tap
            // cannot reach is skipped. -1 means no cell qualifies.
            if (board.getValue(i) == 0 && board.findCell(board.getCellX(i), board.getCellY(i)) == i) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void eachGameStartsAndPlacesAPiece() {
        for (int call : new int[]{1, 2, 3, 6, 7, 8, 9, 0, 4}) {
            Game game = start(call, false);
            Board board = game.getBoard();
            int filled = board.countFilled();
            assertTrue("call " + call, filled > 0);
            // Calls 0 and 4 open on a finished position, so the board is rewound to its empty
            // start and the count is reset to 0 before placing.
            if (call == 0 || call == 4) {
                // these openings show a won game: play from the empty board
                tap(view.gotoStartEnabled);
                filled = 0;
            }
            tapCell(board, emptyCell(board));
            assertTrue("call " + call, game.getLevel() >= 10000);
            pick();
            assertEquals("call " + call, 2, game.getLevel());
            // The board holds one piece more than before the tap; for calls 0 and 4 that is 1,
            // after the rewind.
            assertEquals("call " + call, filled + 1, board.countFilled());
        }
    }

    @Test
    public void ludoDieRolls() {
        for (int call : new int[]{3, 9}) {
            start(call, false);
            tap(view.die1);
            // One tap on the first die sets 35 roll steps in both die games.
            assertEquals(35, view.rollSteps);
        }
    }

    @Test
    public void twoPlayersMoveWalkHistoryAndSave() {
        Game game = start(1, false);
        Board board = game.getBoard();
        // a piece is selected and moved
        tapCell(board, 17);
        tapCell(board, 24);
        assertEquals(0, board.getValue(17));
        assertEquals(1, board.getValue(24));

        tap(view.gotoPreviousEnabled);
        assertEquals(1, board.getValue(17));
        assertEquals(0, board.getValue(24));
        tap(view.gotoNextEnabled);
        assertEquals(1, board.getValue(24));
        tap(view.gotoStartEnabled);
        assertEquals(0, board.getValue(24));
        tap(view.gotoEndEnabled);
        assertEquals(1, board.getValue(24));

        tap(view.memoryEnabled);
        assertEquals("Memory saved", ShadowToast.getTextOfLatestToast());
        // After saving, the piece moves on from 24 to 33. Going to the start then returns to the
        // saved position, not to the empty board.
        tapCell(board, 24);
        tapCell(board, 33);
        assertEquals(1, board.getValue(33));
        tap(view.gotoStartEnabled);
        assertEquals(1, board.getValue(24));
        assertEquals(0, board.getValue(33));

        // the recycle bin deletes the selected piece
        tapCell(board, 24);
        tap(view.recycleBin);
        assertEquals(0, board.getValue(24));

        tap(view.switchSides);
        assertEquals("Board mode: 2/2", ShadowToast.getTextOfLatestToast());

        // A new activity for the same call shows the same board, so the board state persists
        // across activities.
        Board reloaded = start(1, false).getBoard();
        for (int i = 0; i < board.getCellCount(); i++) {
            assertEquals(board.getValue(i), reloaded.getValue(i));
        }
    }

    @Test
    public void versusComputerAnswersAndWinsOrLoses() {
        Game game = start(4, true);
        Board board = game.getBoard();
        // A tap on column 0 opens the picker, and the chosen disc lands on cell 35.
        tapCell(board, 0);
        assertTrue(game.getLevel() >= 10000);
        pick();
        // the yellow cross dropped to the bottom, and the computer answered with the red cross
        assertEquals(4, board.getValue(35));
        assertEquals(2, board.countFilled());
        // The computer's reply is the second move, with value 2, and outcome 0 means the game is
        // still open.
        assertEquals(2, game.getMoveValue(1));
        assertEquals(0, view.outcome);
        // stacking one column lets the computer line up four
        for (int i = 0; i < 4; i++) {
            tapCell(board, 0);
        }
        // Outcome 2 follows four more taps in column 0, which let the computer line up four.
        assertEquals(2, view.outcome);

        // a saved game that the player wins with the next disc on the bottom row
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.packageName), 0).edit()
                .putString("redo4vscomputer", "v1|9|10|-1|-1|0|0|35|0|9|-1|0|0|28|0|10|"
                        + "-1|0|0|36|0|9|-1|0|0|29|0|10|-1|0|0|37|0|9|-1|0|0|22|0|10|").commit();
        // This start loads the move list stored under this mode's key and resumes that game.
        board = start(4, true).getBoard();
        tapCell(board, 3);
        // The disc tapped in column 3 lands at 38 with value 9, and outcome 1 marks the player's
        // win.
        assertEquals(9, board.getValue(38));
        assertEquals(1, view.outcome);
    }

    @Test
    public void pegSolitaireJumpsAndStepsWholeJumps() {
        Board board = start(5, true).getBoard();
        // The peg on 10 jumps over 17 to 24, emptying both 10 and 17.
        tapCell(board, 10);
        tapCell(board, 24);
        assertEquals(0, board.getValue(10));
        assertEquals(0, board.getValue(17));
        assertEquals(1, board.getValue(24));
        // One step back and one forward undo and redo the whole jump, including the captured peg
        // on 17.
        tap(view.gotoPreviousEnabled);
        assertEquals(1, board.getValue(10));
        assertEquals(1, board.getValue(17));
        assertEquals(0, board.getValue(24));
        tap(view.gotoNextEnabled);
        assertEquals(0, board.getValue(17));
        assertEquals(1, board.getValue(24));
    }

    @Test
    public void backClosesThePickerThenFinishes() {
        Game game = start(1, false);
        tapCell(game.getBoard(), emptyCell(game.getBoard()));
        assertTrue(game.getLevel() >= 10000);
        // The first back closes the open picker and returns to level 2; only the second back
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(2, game.getLevel());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
