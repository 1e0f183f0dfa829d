/*
 * Drives match3 through a real GameActivity under Robolectric, replacing the engine's board and
 * random source before each test so every frame is predictable. start() lays the board out at
 * 720x1280 and writes a 64-cell board (index = column + 8 * row) built from the dead pattern. It
 * then plants one winning swap in the top row. swap() presses on one cell and drags onto another
 * through the view, then runs engine.update() until the engine leaves states 2 and 3. The tests
 * compare the board with dead, read the scores, check played sounds through the reflected
 * SoundPool and read saved values from shared preferences.
 */
package com.selnoza.gamepack.gl.match3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import com.selnoza.gamepack.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Random;

import geometry.Point;
import geometry.Rectangle;
import menu.AdManager;
import util.SoundPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays match3 as the game loop and a player would, on a board with no move left but one: the
 * swap of cells 2 and 10 lines up three 0s in the top row.
 */
@RunWith(RobolectricTestRunner.class)
public class Match3ArcadeTest {
    ActivityController<GameActivity> controller;
    GameActivity activity;
    Match3Engine engine;
    GameView view;
    // (column + 3 * row) % 7: no line and no move
    int[] dead = new int[64];

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Match3Fragment fragment = (Match3Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        engine = fragment.engine;
        view = fragment.getView();
        engine.layoutBoard(720, 1280);
        for (int i = 0; i < 64; i++) {
            // Row r, column c gets (c + 3r) % 7: row neighbours differ by 1 and column neighbours
            // by 3 modulo 7, so no two adjacent cells match. For example, cell 10 (column 2, row
            // 1) gets 5.
            dead[i] = (i % 8 + 3 * (i / 8)) % 7;
        }
        System.arraycopy(dead, 0, engine.board, 0, 64);
        // The top row becomes 0, 0, 5, 3, ..., with a 0 at cell 10 below cell 2 (dead[10] is 5).
        // Swapping 2 and 10 makes 0, 0, 0 in cells 0 to 2 and moves the 5 back to cell 10, where
        // dead has it.
        engine.board[0] = 0;
        engine.board[1] = 0;
        engine.board[2] = dead[10];
        engine.board[10] = 0;
        // the three new jewels of the top row are those of the dead board
        engine.random = new Random() {
            // Ignores bound and returns 0, 1, 2, ... in call order, so the refills after cells 0
            // to 2 clear are 0, 1, 2, the values dead has there.
            int next = 0;

            @Override
            public int nextInt(int bound) {
                return next++;
            }
        };
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    void swap(int from, int to) {
        // columnX and rowY hold each cell's left and top pixel; 5 px in lands inside the cell,
        // taking the column from % 8 and the row from / 8.
        touch(MotionEvent.ACTION_DOWN, engine.columnX[from % 8] + 5, engine.rowY[from / 8] + 5);
        touch(MotionEvent.ACTION_MOVE, engine.columnX[to % 8] + 5, engine.rowY[to / 8] + 5);
        // A press and a drag onto the other cell must put the engine in state 2; the loop then
        // runs at most 1000 frames while the state is 2 or 3.
        assertEquals(2, engine.state);
        for (int frame = 0; frame < 1000 && (engine.state == 2 || engine.state == 3); frame++) {
            engine.update();
        }
    }

    void tap(Rectangle area) {
        Point min = new Point(0, 0), max = new Point(0, 0);
        area.getBounds(min, max);
        touch(MotionEvent.ACTION_DOWN, min.x + 1, min.y + 1);
        touch(MotionEvent.ACTION_UP, min.x + 1, min.y + 1);
    }

    ShadowSoundPool sounds() throws Exception {
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(engine.sound));
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences(activity.getString(R.string.packageName), Context.MODE_PRIVATE);
    }

    @Test
    public void swapsClearScoreRefillAndEndTheGame() throws Exception {
        int[] before = engine.board.clone();
        // Cells 56 and 57 hold 0 and 1 and form no line, so the swap is refused: state 1, board
        // and score unchanged, and the bad-switch sound played.
        swap(56, 57);
        assertEquals(1, engine.state);
        assertArrayEquals(before, engine.board);
        assertEquals(0, engine.score);
        assertTrue(sounds().wasResourcePlayed(R.raw.match3_bad_switch));

        // The planted swap clears the top-row 0s and the refill rebuilds the dead board. The
        // engine then ends in state 4, plays the end sound and saves "1|" plus the score as
        // infoMatch3.
        swap(2, 10);
        assertTrue(engine.score > 0);
        assertArrayEquals(dead, engine.board);
        assertTrue(sounds().wasResourcePlayed(R.raw.match3_1));
        assertTrue(sounds().wasResourcePlayed(R.raw.match3_plop));
        assertEquals(4, engine.state);
        assertTrue(sounds().wasResourcePlayed(R.raw.match3_the_end));
        assertEquals("1|" + engine.score, prefs().getString("infoMatch3", null));
    }

    @Test
    public void aRunOfFourScoresOnce() {
        // With cell 3 also 0, the swap lines up four 0s in cells 0 to 3. The refill gives 0, 1, 2,
        // 3, again the dead row, and the run is worth 20 in total.
        engine.board[3] = 0;
        swap(2, 10);
        assertArrayEquals(dead, engine.board);
        assertEquals(20, engine.score);
    }

    @Test
    public void menuRowsSoundOffAndBackAsks() throws Exception {
        // Tapping hudRect pauses. Turning sound off saves infoGlobal as "1|0", reset zeroes the
        // best score only on the fourth tap, and a second hudRect tap resumes.
        engine.bestScore = 50;
        tap(engine.hudRect);
        assertTrue(engine.paused);
        tap(engine.soundToggleRect);
        assertFalse(AdManager.soundEnabled);
        assertEquals("1|0", prefs().getString("infoGlobal", null));
        for (int i = 0; i < 3; i++) {
            tap(engine.resetRect);
        }
        assertEquals(50, engine.bestScore);
        tap(engine.resetRect);
        assertEquals(0, engine.bestScore);
        tap(engine.hudRect);
        assertFalse(engine.paused);

        // The same refused swap and ending game as above, now with no sound played.
        swap(56, 57);
        swap(2, 10);
        assertEquals(4, engine.state);
        assertFalse(sounds().wasResourcePlayed(R.raw.match3_bad_switch));
        assertFalse(sounds().wasResourcePlayed(R.raw.match3_1));
        assertFalse(sounds().wasResourcePlayed(R.raw.match3_the_end));

        // a game with moves left and a score to lose
        engine.board[60] = engine.board[63] = 6;
        // Back shows a confirmation dialog; its negative button, once the looper idles, leaves the
        // activity running.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
