/*
 * Drives snake through a real GameActivity under Robolectric. start() takes the game and view from
 * the fragment, sizes the game for 720x1280 and swaps in a random source that always answers 0.
 * Swipes and taps go through the view's onTouchEvent, and frames advance only when runTo() calls
 * game.update(), so the head's path can be traced cell by cell. As the tests' moves show, cells
 * run ten to a row: one step up subtracts 10 and one step left subtracts 1.
 */
package com.selnoza.gamepack.gl.snake;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.Random;

import geometry.Bounds;
import geometry.Point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays snake as the game loop and a player would. The snake starts on cells 75..79, its head on
 * the right edge; new food always goes to cell 0, off the snake's way.
 */
@RunWith(RobolectricTestRunner.class)
public class SnakeArcadeTest {
    ActivityController<GameActivity> controller;
    GameActivity activity;
    SnakeGame game;
    SnakeSurfaceView view;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        GameFragment fragment = (GameFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        game = fragment.game;
        view = fragment.getView();
        game.resize(720, 1280);
        // Every nextInt ignores its bound and gives 0.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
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

    void tap(Bounds area) {
        Point min = new Point(0, 0), max = new Point(0, 0);
        area.getCorners(min, max);
        touch(MotionEvent.ACTION_DOWN, min.x + 1, min.y + 1);
        touch(MotionEvent.ACTION_UP, min.x + 1, min.y + 1);
    }

    void swipe(int dx, int dy) {
        // Presses at (360, 700), moves by dx, dy and lifts there; a negative dy is up and a
        // negative dx is left.
        touch(MotionEvent.ACTION_DOWN, 360, 700);
        touch(MotionEvent.ACTION_MOVE, 360 + dx, 700 + dy);
        touch(MotionEvent.ACTION_UP, 360 + dx, 700 + dy);
    }

    int head() {
        // The head is the last cell in snakeCells.
        return game.snakeCells.get(game.snakeCells.size() - 1);
    }

    // runs frames until the head reaches the cell or the game ends
    void runTo(int cell) {
        // At most 2000 frames; since no cell is -1, runTo(-1) runs until the game ends.
        for (int frame = 0; frame < 2000 && head() != cell && !game.isGameOver(); frame++) {
            game.update();
        }
    }

    @Test
    public void swipesTurnEatGrowAndEndTheGame() {
        // Food at 59 lies two steps above the head at 79. Eating there scores 1 while the length
        // stays 5, and the next step, to 49, grows the snake to 6.
        game.foodCell = 59;
        swipe(0, -100);
        runTo(59);
        assertEquals(1, game.currentScore);
        assertEquals(5, game.snakeCells.size());
        runTo(49);
        assertEquals(6, game.snakeCells.size());
        // up through the top edge
        runTo(-1);
        assertTrue(game.isGameOver());
        // The ended game saves infoSnake as "1|" plus the score.
        assertEquals("1|1", activity.getSharedPreferences(activity.getString(R.string.packageName),
                Context.MODE_PRIVATE).getString("infoSnake", null));

        // A press in the top strip, half a button high, starts a new game with score 0.
        touch(MotionEvent.ACTION_DOWN, 300, game.buttonSize / 2);
        assertFalse(game.isGameOver());
        assertEquals(0, game.currentScore);
        swipe(0, -100);
        // Up to 69 (body 76..79, 69), left to 68 (body 77..79, 69, 68), then down onto 78.
        runTo(69);
        swipe(-100, 0);
        runTo(68);
        swipe(0, 100);
        runTo(-1);
        assertTrue(game.isGameOver());
        // it turned down into its own body
        assertEquals(78, head());
    }

    @Test
    public void menuResetAndBackAsks() {
        swipe(0, -100);
        runTo(69);
        // Back pauses the game behind a confirmation dialog; the negative button, once the looper
        // idles, resumes the game and keeps the activity running.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(game.paused);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.paused);
        assertFalse(activity.isFinishing());

        game.bestScore = 5;
        // Tapping iconRect pauses for the menu, and reset zeroes the best score only on the fourth
        // tap.
        tap(game.iconRect);
        assertTrue(game.paused);
        for (int i = 0; i < 3; i++) {
            tap(game.resetRect);
        }
        assertEquals(5, game.bestScore);
        tap(game.resetRect);
        assertEquals(0, game.bestScore);
    }
}
