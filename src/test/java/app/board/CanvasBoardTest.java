/*
 * Drives BoardGameActivity under Robolectric with native graphics, sending raw touch events to the
 * board view and drawing each frame onto a bitmap by hand, then checks the state through the
 * game's getters. start opens a game by its call number and must run first in each game test. tap,
 * tapCell, longPress and pick all end with a frame, so the view has acted on the input before the
 * next assertion. The menu test instead hosts a menu fragment and compares each preview bitmap
 * with a redraw of the same board emptied.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.selnoza.gamepack.R;
import com.selnoza.gamepack.boardGamesObsolete.BoardGameActivity;
import com.selnoza.gamepack.boardGamesObsolete.BoardGameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.boardgame.ConnectFourAi;
import app.boardgame.CrossBoardGame;
import app.boardgame.DraughtsGame;
import app.boardgame.Game;
import app.boardgame.LargeBoardPuzzle;
import app.boardgame.OrientedGame;
import app.boardgame.PatternPuzzle;
import app.boardgame.SparsePuzzle;
import app.boardgame.SquareBoardGame;
import app.boardgame.TicTacToeAi;
import app.boardgame.WideBoardGame;
import app.widget.BoardView;
import app.widget.Layoutable;
import menu.AdManager;
import menu.BoardMenuFragment;
import menu.GameMenuFragment;
import menu.MenuHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasBoardTest {

    /**
     * These four are set by start and replaced each time it is called; menu replaces only the
     * activity.
     */
    private BoardGameActivity activity;
    private app.board.BoardView view;
    private Game game;
    private Layoutable board;

    private void start(int call, boolean versusComputer) {
        // The call extra picks the game, and versusComputer decides whether the computer answers
        // the player's moves.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardGameActivity.class)
                .putExtra("call", call).putExtra("versusComputer", versusComputer);
        activity = Robolectric.buildActivity(BoardGameActivity.class, intent).setup().get();
        // Running the main looper's queued tasks lets the fragment transaction finish before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        BoardGameFragment fragment = (BoardGameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        view = fragment.getBoardView();
        game = fragment.getCallbacks();
        board = game.getBoard();
        frame(); // the intro
        frame();
    }

    /** One frame of the draw thread, on a canvas of the view's size. */
    private void frame() {
        // A fresh bitmap for each frame, so nothing drawn earlier carries over between frames.
        view.drawBoard(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, int x, int y) {
        // Down time and event time are 0 and no meta state is set; the event goes straight to the
        // view rather than through the view hierarchy.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The frame after the up event lets the view act on the tap and redraw before the caller
        // asserts.
        frame();
    }

    private void tap(Hotspot h) {
        tap(h.centerX, h.centerY);
    }

    private void tapCell(int i) {
        // Cell positions are relative to the board bitmap, so the view's horizontal offset and the
        // bitmap's top are added to give view coordinates.
        tap(view.offsetX + board.getCellX(i), view.bitmapY + board.getCellY(i));
    }

    /** A press held past 600 ms: the draw thread then hands the pending tap on. */
    private void longPress(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Called between down and up, so the press is still held when the pending tap is handed
        // on.
        view.processPendingTap();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    private void longPressCell(int i) {
        longPress(view.offsetX + board.getCellX(i), view.bitmapY + board.getCellY(i));
    }

    /** Picks the piece of the given value in the picker that is open. */
    private void pick(int value) {
        frame(); // the picker's first pass only draws its placeholder
        // Scans every second pixel, row by row, and sends only an up event at the first point
        // whose hit test returns the value; a value found nowhere fails the test.
        for (int y = 0; y < view.getHeight(); y += 2) {
            for (int x = 0; x < view.getWidth(); x += 2) {
                if (game.getStrategy().hitTest(x, y) == value) {
                    touch(MotionEvent.ACTION_UP, x, y);
                    frame();
                    return;
                }
            }
        }
        throw new AssertionError("no piece " + value + " in the picker");
    }

    private int[] cells() {
        int[] cells = new int[board.getCellCount()];
        for (int i = 0; i < cells.length; i++) cells[i] = board.getCellValue(i);
        return cells;
    }

    /** Draws the host's game again with its board emptied: exactly the occupied cells must change. */
    private static void assertPiecesShown(MenuHost host, Bitmap preview) {
        // The board is emptied in place, so the host keeps an empty board after the check.
        Layoutable board = host.getCallbacks().getBoard();
        boolean[] occupied = new boolean[board.getCellCount()];
        for (int i = 0; i < occupied.length; i++) {
            // Only positive values count as pieces; setting every cell to 0 then lets the same
            // renderer draw the bare board.
            occupied[i] = board.getCellValue(i) > 0;
            ((BoardView) board).setCellValue(i, 0);
        }
        Bitmap empty = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn at the preview's size with the same renderer and 0 as its last argument, so the
        // pieces should be the only difference from the preview.
        BoardRenderer.drawBoard(host, new Canvas(empty), 0);
        // Compares a square of 2r + 1 pixels around each cell centre: a half cell of 40 gives r 20
        // and a 41 pixel square.
        int r = board.getHalfCell() / 2;
        int pieces = 0;
        for (int i = 0; i < occupied.length; i++) {
            boolean changed = false;
            for (int dy = -r; dy <= r; dy++)
                for (int dx = -r; dx <= r; dx++) {
                    int x = board.getCellX(i) + dx, y = board.getCellY(i) + dy;
                    changed |= preview.getPixel(x, y) != empty.getPixel(x, y);
                }
            // Each cell must change exactly when it held a piece, so a piece drawn on the wrong
            // cell fails as well as a missing one; the message names the game class and the cell.
            assertEquals(host.getCallbacks().getClass().getSimpleName() + " cell " + i, occupied[i], changed);
            if (occupied[i]) pieces++;
        }
        // Requires at least one piece, so an empty start position cannot pass.
        assertTrue(pieces > 0);
    }

    private GridView menu(Fragment fragment) {
        // No extras are given here, unlike in start.
        activity = Robolectric.buildActivity(BoardGameActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) fragment.getView();
    }

    @Test
    public void menuPreviewsShowTheStartPositions() throws Exception {
        BoardMenuFragment boards = new BoardMenuFragment();
        GridView grid = menu(boards);
        // Indexed by the game ids in AdManager.boardGameIds; a null entry skips the preview for
        // that id.
        Class<?>[] games = {null, SquareBoardGame.class, DraughtsGame.class, LargeBoardPuzzle.class, null,
                null, OrientedGame.class, SparsePuzzle.class, WideBoardGame.class, CrossBoardGame.class};
        for (int i = 0; i < AdManager.boardGameIds.length; i++) {
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            Bitmap preview = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            Class<?> expected = games[AdManager.boardGameIds[i]];
            if (expected != null) {
                // The previews were drawn at layout; the same game, new, gives the layout to compare.
                boards.setCallbacks((Game) expected.getConstructor(MenuHost.class).newInstance(boards));
                assertPiecesShown(boards, preview);
            }
        }
        GameMenuFragment games2 = new GameMenuFragment();
        grid = menu(games2);
        // The first cell of the game menu is checked against the fragment's callbacks, which must
        // then be a PatternPuzzle.
        ImageView peg = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertTrue(games2.getCallbacks() instanceof PatternPuzzle);
        assertPiecesShown(games2, ((BitmapDrawable) peg.getDrawable()).getBitmap());
    }

    @Test
    public void everyCallStartsItsGameAfterTheTutorial() {
        // The position in this array is the call number passed to start.
        Class<?>[] games = {TicTacToeAi.class, SquareBoardGame.class, DraughtsGame.class, LargeBoardPuzzle.class,
                ConnectFourAi.class, PatternPuzzle.class, OrientedGame.class, SparsePuzzle.class,
                WideBoardGame.class, CrossBoardGame.class};
        for (int call = 0; call < games.length; call++) {
            start(call, false);
            assertEquals(games[call], game.getClass());
            // Each game opens in mode 1, and the popup's exit button brings it to mode 2.
            assertEquals(1, game.getMode());
            tap(view.popupExitButton);
            assertEquals(2, game.getMode());
            // The ludo boards have a die.
            assertEquals(call == 3 || call == 9, view.dice1Image != null);
            if (view.dice1Image != null) {
                tap(view.dice1Image);
                // Tapping the die is expected to set the selector delay to 12 straight away.
                assertEquals(12, view.selectorDelay);
            }
        }
    }

    @Test
    public void twoPlayersPlayThroughTheTutorialSelectorsPickerHistoryAndMemory() {
        start(1, false);
        // The tutorial: next, next (the own selector is highlighted), previous, then exit.
        assertFalse(view.popupPrevButton.contains(view.popupPrevButton.centerX, view.popupPrevButton.centerY));
        tap(view.popupNextButton);
        tap(view.popupNextButton);
        assertEquals(2, game.getTutorialStep());
        // After the second next, the own selector is selected, as value 1001.
        assertEquals(1001, board.getSelection());
        tap(view.popupPrevButton);
        assertEquals(1, game.getTutorialStep());
        tap(view.popupExitButton);
        assertEquals(2, game.getMode());
        // History length once the tutorial has closed; the six edits below are counted from it.
        int setup = game.getHistorySize();

        // The own selector places its piece on empty fields and stays selected.
        tap(view.pieceSelector);
        assertEquals(1001, board.getSelection());
        tapCell(27);
        // The own selector places value 3, and its selection is still held after the placement.
        assertEquals(3, board.getCellValue(27));
        assertEquals(1001, board.getSelection());
        tap(view.pieceSelector);
        // The opponent's picker: long press, pick the plain red disc, place it.
        longPress(view.opponentSelector.centerX, view.opponentSelector.centerY);
        // The long press opens the opponent's picker, shown as mode 1000.
        assertEquals(1000, game.getMode());
        pick(9);
        assertEquals(2, game.getMode());
        // The picked value is kept as the start row, which the reload at the end checks again.
        assertEquals(9, game.getStartRow());
        assertEquals(1000, board.getSelection());
        tapCell(28);
        assertEquals(9, board.getCellValue(28));
        tap(view.opponentSelector);

        // Moving, then deleting by recycle bin, long press and broom.
        tapCell(40);
        // Tapping a piece and then an empty cell moves it, leaving 0 behind.
        tapCell(33);
        assertEquals(0, board.getCellValue(40));
        assertEquals(3, board.getCellValue(33));
        tapCell(33);
        tap(view.recycleBin);
        assertEquals(0, board.getCellValue(33));
        // A long press deletes the piece without the bin.
        longPressCell(1);
        assertEquals(0, board.getCellValue(1));
        tap(view.recycleBin);
        // Tapping the bin with nothing selected turns on the broom, and the next cell tapped is
        // cleared.
        assertTrue(view.broomActive);
        tapCell(3);
        assertEquals(0, board.getCellValue(3));
        // Six history entries: two placements, one move and three deletions.
        assertEquals(setup + 6, game.getHistorySize());

        // The history: previous, next, start, end.
        tap(view.prevEnabled);
        // One step back restores the piece the broom removed from cell 3.
        assertEquals(1, board.getCellValue(3));
        tap(view.nextEnabled);
        assertEquals(0, board.getCellValue(3));
        tap(view.startEnabled);
        // The first history entry is an empty board.
        assertEquals(0, board.getPieceCount());
        tap(view.endEnabled);
        assertEquals(game.getHistorySize() - 1, game.getUndoIndex());

        // The memory starts at the set-up position; a long press moves it here.
        tap(view.memoryEnabled);
        // Memory starts at the last entry before the edits, where cell 40 still holds the piece
        // that was later moved.
        assertEquals(setup - 1, game.getUndoIndex());
        assertEquals(3, board.getCellValue(40));
        tap(view.endEnabled);
        // A long press on memory stores the current, last position, so a tap from the start jumps
        // back to it.
        longPress(view.memoryEnabled.centerX, view.memoryEnabled.centerY);
        tap(view.startEnabled);
        tap(view.memoryEnabled);
        assertEquals(game.getHistorySize() - 1, game.getUndoIndex());

        tap(view.switchSidesButton);
        // The toast reports the switched mode as the second of two.
        assertEquals("Board mode: 2/2", ShadowToast.getTextOfLatestToast());

        // The saved game loads again.
        int[] before = cells();
        int target = game.getTargetIndex();
        // Starting call 1 again loads the saved game, so its cells, target index and start row
        // must match the values taken before.
        start(1, false);
        assertEquals(before.length, cells().length);
        for (int i = 0; i < before.length; i++) assertEquals(before[i], board.getCellValue(i));
        assertEquals(target, game.getTargetIndex());
        assertEquals(9, game.getStartRow());
    }

    @Test
    public void theComputerAnswersUntilGameOver() {
        start(0, true);
        assertEquals(2, game.getMode());
        // Cell 4 is the player's move; the computer's answer brings the count to two.
        tapCell(4);
        assertEquals(1, board.getCellValue(4));
        assertEquals(2, board.getPieceCount());

        start(4, true);
        // Each turn drops into the leftmost column whose cell at index column is empty; unless
        // that move ends the game it must add two pieces, one of them the computer's, and the test
        // allows at most 21 moves.
        for (int moves = 0; !view.gameOver; moves++) {
            assertTrue(moves < 21);
            int column = 0;
            while (board.getCellValue(column) != 0) column++;
            int pieces = board.getPieceCount();
            tapCell(column);
            if (!view.gameOver) assertEquals(pieces + 2, board.getPieceCount());
        }
        // The game must end with a nonzero winner.
        assertTrue(game.getWinner() != 0);
    }

    @Test
    public void backLeavesTheTutorialAndThePickerThenFinishes() {
        start(9, false);
        assertEquals(1, game.getMode());
        // The first back closes the tutorial, the second closes the own selector's picker in mode
        // 1001, and only the third finishes the activity.
        activity.onBackPressed();
        assertEquals(2, game.getMode());
        longPress(view.pieceSelector.centerX, view.pieceSelector.centerY);
        assertEquals(1001, game.getMode());
        activity.onBackPressed();
        assertEquals(2, game.getMode());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
