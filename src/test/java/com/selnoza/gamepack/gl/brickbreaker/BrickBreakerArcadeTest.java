/*
 * Drives brick breaker through a real GameActivity under Robolectric. start() builds the activity,
 * idles the main looper and takes the model and view from the fragment in fragment_container. It
 * then lays the model out at 720x1280 and runs one frame. Touches reach the game only through the
 * view's onTouchEvent, and frames advance only when the test calls model.update(), so every
 * assertion sees the state after a known run of events. The helpers share the scratch points a and
 * b, read the model's SoundPool by reflection to see which raw resources played, and count hidden
 * bricks to check the score against.
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import geometry.Bounds;
import geometry.Point;
import menu.AdManager;
import util.SoundPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays brick breaker as the game loop and a player would: the GL thread and the loop do not run
 * here, so the test lays the model out as the renderer does and calls update() once per frame.
 */
@RunWith(RobolectricTestRunner.class)
public class BrickBreakerArcadeTest {
    ActivityController<GameActivity> controller;
    GameActivity activity;
    BrickBreakerModel model;
    GameView view;
    /**
     * Scratch corners reused by every getCorners call; each call overwrites both, so read them
     * before the next call. As the paddle asserts use them, a.x is the left edge.
     */
    Point a = new Point(0, 0), b = new Point(0, 0);

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Runs work posted to the main thread during setup, such as the fragment transaction,
        // which the framework commits asynchronously; without it findFragmentById can return null.
        shadowOf(Looper.getMainLooper()).idle();
        BrickBreakerFragment fragment = (BrickBreakerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        model = fragment.gameState;
        view = fragment.getView();
        // All touch coordinates below assume this 720x1280 size: x 360 is the middle, and drags to
        // 0 or 720 push the paddle against a wall.
        model.layout(720, 1280);
        model.update();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    void touch(int action, int x, int y) {
        // Builds a single-pointer event (down and event time 0, no meta state) and hands it
        // straight to the view's onTouchEvent; the event is recycled once it has been handled.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    void tap(Bounds bounds) {
        bounds.getCorners(a, b);
        // Presses one pixel inside corner a, so the point lies within the bounds rather than on
        // their edge.
        touch(MotionEvent.ACTION_DOWN, a.x + 1, a.y + 1);
        touch(MotionEvent.ACTION_UP, a.x + 1, a.y + 1);
    }

    ShadowSoundPool sounds() throws Exception {
        // SoundPlayer keeps its SoundPool in the private field pool; reflection reads it from the
        // model's player so ShadowSoundPool can report which resource ids played. Renaming the
        // field makes this throw NoSuchFieldException.
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(model.soundPlayer));
    }

    int hiddenBricks() {
        // A brick counts once when isVisible() is false; with one point per brick this equals the
        // score.
        int hidden = 0;
        for (Bounds[] row : model.brickRects) {
            for (Bounds brick : row) {
                hidden += brick.isVisible() ? 0 : 1;
            }
        }
        return hidden;
    }

    void playUntilHit() {
        // At most 2000 frames, stopping on the first frame the score leaves 0; the assertion fails
        // the test when no brick was hit in time, instead of looping forever.
        for (int frame = 0; frame < 2000 && model.score == 0; frame++) {
            model.update();
        }
        assertTrue(model.score > 0);
    }

    // a player who keeps the paddle at the wall away from the ball until the ball is lost; a hit
    // brick is hidden and counted once
    void dodgeUntilLost() {
        int lives = model.lives;
        // Pressing at the middle starts the drag that every ACTION_MOVE below continues.
        touch(MotionEvent.ACTION_DOWN, 360, 1000);
        for (int frame = 0; frame < 5000 && model.lives == lives; frame++) {
            model.ball.getCorners(a, b);
            // When the ball's left corner is left of 360 the paddle goes to the right wall at 720,
            // otherwise to the left wall at 0.
            touch(MotionEvent.ACTION_MOVE, a.x < 360 ? 720 : 0, 1000);
            model.update();
            // Checked every frame: the score must equal both the hidden bricks and COLS * ROWS
            // minus bricksLeft, so a brick can neither score twice nor vanish unscored.
            assertEquals(model.score, hiddenBricks());
            assertEquals(model.score, BrickBreakerModel.COLS * BrickBreakerModel.ROWS - model.bricksLeft);
        }
        // The 5000-frame cap keeps a ball that is never lost from hanging the test; exactly one
        // life must be gone.
        assertEquals(lives - 1, model.lives);
    }

    @Test
    public void dragServeScoreAndLoseAllLives() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 400, 1000);
        model.paddle.getCorners(a, b);
        int left = a.x;
        // A 10 px drag moves the paddle's left edge 13 px, so finger movement is scaled rather
        // than copied.
        touch(MotionEvent.ACTION_MOVE, 410, 1000);
        model.paddle.getCorners(a, b);
        assertEquals(left + 13, a.x);
        // Dragging past either side clamps the paddle one pixel inside the field: left edge
        // fieldLeft + 1, right edge fieldLeft + scaleX - 1.
        touch(MotionEvent.ACTION_MOVE, 0, 1000);
        model.paddle.getCorners(a, b);
        assertEquals(model.fieldLeft + 1, a.x);
        touch(MotionEvent.ACTION_MOVE, 720, 1000);
        model.paddle.getCorners(a, b);
        assertEquals(model.fieldLeft + model.scaleX - 1, b.x);
        // One frame runs before the lift, and the lift serves, leaving the state PLAY.
        model.update();
        touch(MotionEvent.ACTION_UP, 720, 1000);
        assertEquals(BrickBreakerModel.GameState.PLAY, model.state);

        playUntilHit();
        assertEquals(model.score, hiddenBricks());
        assertTrue(sounds().wasResourcePlayed(R.raw.android_440));

        dodgeUntilLost();
        // After one lost ball 2 lives remain, the game waits in SERVICE1 and android_saw_midi_40
        // has played.
        assertEquals(2, model.lives);
        assertEquals(BrickBreakerModel.GameState.SERVICE1, model.state);
        assertTrue(sounds().wasResourcePlayed(R.raw.android_saw_midi_40));
        for (int life = 2; life > 0; life--) {
            // For each of the two remaining lives, the lift ends the drag left over from
            // dodgeUntilLost, one frame runs, then a tap on the field serves again.
            touch(MotionEvent.ACTION_UP, 0, 1000);
            model.update();
            touch(MotionEvent.ACTION_DOWN, 0, 1000);
            touch(MotionEvent.ACTION_UP, 0, 1000);
            assertEquals(BrickBreakerModel.GameState.PLAY, model.state);
            dodgeUntilLost();
        }
        // Losing the last ball ends the game and saves infoBrickBreaker as "1|" followed by the
        // best score.
        assertEquals(BrickBreakerModel.GameState.GAME_OVER, model.state);
        assertTrue(model.bestScore > 0);
        assertEquals("1|" + model.bestScore, activity.getSharedPreferences(
                activity.getString(R.string.packageName), Context.MODE_PRIVATE).getString("infoBrickBreaker", null));
    }

    @Test
    public void menuRowsSoundOffAndBackAsks() throws Exception {
        // Tapping the menu area opens the in-game menu, flagged by dialogOpen.
        tap(model.menuBounds);
        assertTrue(model.dialogOpen);
        // behind the menu a drag moves no paddle and a lift does not serve
        model.paddle.getCorners(a, b);
        int left = a.x;
        touch(MotionEvent.ACTION_DOWN, 400, 1000);
        touch(MotionEvent.ACTION_MOVE, 500, 1000);
        touch(MotionEvent.ACTION_UP, 500, 1000);
        model.paddle.getCorners(a, b);
        assertEquals(left, a.x);
        // Switching sound off clears the shared AdManager.soundEnabled and saves infoGlobal as
        // "1|0".
        tap(model.soundToggle);
        assertFalse(AdManager.soundEnabled);
        assertEquals("1|0", activity.getSharedPreferences(activity.getString(R.string.packageName),
                Context.MODE_PRIVATE).getString("infoGlobal", null));
        tap(model.menuBounds);
        // A second tap on the menu area closes the menu and leaves the game waiting in SERVICE2.
        assertFalse(model.dialogOpen);
        assertEquals(BrickBreakerModel.GameState.SERVICE2, model.state);

        // a tap on the field serves; with sound off nothing is heard
        touch(MotionEvent.ACTION_DOWN, 0, 1000);
        touch(MotionEvent.ACTION_UP, 0, 1000);
        playUntilHit();
        assertFalse(sounds().wasResourcePlayed(R.raw.android_440));
        assertFalse(sounds().wasResourcePlayed(R.raw.android_554));

        // Back opens a confirmation AlertDialog and sets dialogOpen. The negative button dismisses
        // it, the looper idle runs the dismissal callbacks, and the activity keeps running.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(model.dialogOpen);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(model.dialogOpen);
        assertFalse(activity.isFinishing());

        int best = model.bestScore;
        tap(model.menuBounds);
        // Reset zeroes the best score only on the fourth tap; three taps leave it unchanged.
        for (int i = 0; i < 3; i++) {
            tap(model.resetButton);
        }
        assertEquals(best, model.bestScore);
        tap(model.resetButton);
        assertEquals(0, model.bestScore);
    }
}
