/*
 * A GL surface that hosts GameRenderer and turns touches into changes on the fragment's
 * BrickBreakerModel. Any press pauses the model until the next lift. A press on the menu icon, or
 * any press while the dialog is open, is taken by the menu code through menuTouch. Other drags
 * move the paddle, kept between the walls, and lifts advance the serve states. Touches that change
 * the dialog set BrickBreakerModel.redraw, since frames are drawn only on request.
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import menu.AdManager;
import geometry.Point;

public class GameView extends GLSurfaceView
{
    final GameRenderer renderer;
    BrickBreakerFragment fragment;
    Point scratchA = new Point(0, 0);
    Point scratchB = new Point(0, 0);
    // set by a press on the menu, so that its drag and lift do not reach the game
    boolean menuTouch;

    public GameView(BrickBreakerFragment fragment)
    {
        super(fragment.getActivity());
        this.fragment = fragment;
        setEGLContextClientVersion(2);
        renderer = new GameRenderer(fragment);
        setRenderer(renderer);
        // Frames are drawn only when requestRender is called, which the game loop does only after
        // redraw is set.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        post(new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        BrickBreakerModel grt = fragment.gameState;

        int tx = (int) event.getX();
        int ty = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // paused is set on press and cleared on lift before any of the returns below, so menu
            // presses pause the model too.
            grt.paused = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            grt.paused = false;
        }

        // menuTouch is decided on each press; later moves are swallowed while it is set, and the
        // lift is swallowed and clears it.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            menuTouch = grt.dialogOpen || grt.menuBounds.contains(tx, ty);
        else if (menuTouch)
        {
            menuTouch = event.getAction() != MotionEvent.ACTION_UP;
            return true;
        }

        // In the open dialog a press on the menu icon closes it, the sound toggle flips the sound
        // flag, and the reset button counts down; a press anywhere else is swallowed without a
        // redraw.
        if (grt.dialogOpen && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (grt.menuBounds.contains(tx, ty))
                grt.dialogOpen = false;
            else if (grt.soundToggle.contains(tx, ty))
                AdManager.setSoundEnabled(getContext(), !AdManager.soundEnabled);
            else if (grt.resetButton.contains(tx, ty) && grt.resetTaps > 0)
            {
                // Four taps are needed because opening sets resetTaps to 4; once it reaches 0 the
                // check above fails and further taps fall through to the swallow branch.
                grt.resetTaps--;
                if (grt.resetTaps == 0)
                    grt.bestScore = 0;
            }
            else
                return true;

            BrickBreakerModel.redraw = true;
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN && grt.menuBounds.contains(tx, ty))
        {
            grt.dialogOpen = true;
            grt.resetTaps = 4;
            BrickBreakerModel.redraw = true;
            return true;
        }

        if (grt.state == BrickBreakerModel.GameState.GAME_OVER)
        {
            // Restarts only on a press with y below blockSize and x strictly between fieldLeft and
            // fieldLeft + scaleX - blockSize; with fieldLeft 40, scaleX 800 and blockSize 60, x
            // must lie in 41 to 779.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getY() < grt.blockSize && event.getX() > grt.fieldLeft && (event.getX() < (grt.fieldLeft + grt.scaleX) - grt.blockSize)))
            {
                grt.reset();
            }
        }
        else
        {
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                grt.paddle.getCorners(
                        scratchA, scratchB);
                // lastTouchX holds the x of the previous touch event, so dx is the finger's
                // horizontal travel scaled by 1.3. A 10 px drag moves the paddle 13 px.
                int dx = Math.round((event.getX() - grt.lastTouchX) * 1.3f);
                grt.paddle.moveTo(
                        scratchA.x + dx,
                        scratchA.y);

                // keep the paddle between the walls
                if (grt.paddle.intersects(grt.leftWall))
                {
                    // The paddle's y is saved because getCorners() overwrites scratchA with the
                    // wall's corner.
                    int paddleY = scratchA.y;
                    grt.leftWall.getCorners(
                            scratchA, scratchB);

                    // The paddle is placed one pixel right of the left wall's right corner.
                    grt.paddle.moveTo(
                            scratchB.x + 1,
                            paddleY);
                }
                else if (grt.paddle.intersects(grt.rightWall))
                {
                    int paddleY = scratchA.y;
                    grt.rightWall.getCorners(
                            scratchA, scratchB);

                    // The paddle's right edge, at x + brickSize*3, ends one pixel left of the
                    // wall: with brickSize 20 and the wall at x 500, the paddle moves to x 439.
                    grt.paddle.moveTo(
                            scratchA.x - grt.brickSize * 3 - 1,
                            paddleY);
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Each lift advances one serve state; lastTouchX is not updated on a lift.
                if (grt.state == BrickBreakerModel.GameState.SERVICE1)
                    grt.state = BrickBreakerModel.GameState.SERVICE2;
                else if (grt.state == BrickBreakerModel.GameState.SERVICE2)
                    grt.state = BrickBreakerModel.GameState.PLAY;
                return true;
            }
            else if (event.getAction() != MotionEvent.ACTION_DOWN)
            {
                // Any action other than press, move or lift returns here without touching
                // lastTouchX.
                return true;
            }

            // Reached only on a press or a move, so the first drag after a press is measured from
            // the press point.
            grt.lastTouchX = Math.round(event.getX());
        }

        return true;
    }
}
