/*
 * Hosts the snake renderer in an OpenGL ES 2.0 view that draws only on request, and turns touches
 * into changes on the fragment's SnakeGame, which the renderer reads each frame. A tap on the menu
 * icon toggles pause in any state, and while paused only the reset area responds. After a loss, a
 * tap in the top band restarts. During play, down, move and up events feed swipe detection, which
 * decides when the snake turns.
 */
package com.selnoza.gamepack.gl.snake;

import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class SnakeSurfaceView extends GLSurfaceView {
    GameFragment fragment;
    final SnakeRenderer renderer;

    public SnakeSurfaceView(GameFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        // Version 2 is needed because the renderer draws only through GLES20.
        setEGLContextClientVersion(2);
        renderer = new SnakeRenderer(fragment);
        setRenderer(renderer);
        // Frames are drawn only when a render is requested, not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        post(new Runnable() { @Override public void run() {  }});
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        SnakeGame game = this.fragment.game;
        if (e.getAction() == MotionEvent.ACTION_DOWN && game.iconRect.contains((int)e.getX(), (int)e.getY())) {
            // The menu button toggles pause; entering pause sets four taps needed to clear the
            // high score.
            game.paused = !game.paused;
            if(game.paused) game.resetTaps = 4;
            game.needsRedraw = true;
            return true;
        }
        if (game.paused) {
            if (e.getAction() == MotionEvent.ACTION_DOWN && game.resetRect.contains((int)e.getX(), (int)e.getY())) {
                // Each reset tap counts down; the fourth tap zeroes bestScore and later taps do
                // nothing.
                if(game.resetTaps>0) {
                    game.resetTaps--;
                    if(game.resetTaps==0) game.bestScore = 0;
                    game.needsRedraw = true;
                }
            }
            return true;
        }
        // state 2: game lost, state 1: game running
        if(game.state == 2){
            if (e.getAction() == MotionEvent.ACTION_DOWN && e.getY() < game.buttonSize)
                game.restartGame();
        }else if(game.state == 1) {
            // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel,
            // so 12.6 becomes 13.
            int x = (int)((double)e.getX() + 0.5);
            int y = (int)((double)e.getY() + 0.5);
            // During play the top band holds the status bar, so touches there never steer the
            // snake.
            if(y < game.buttonSize) return true;
            if (e.getAction() == MotionEvent.ACTION_DOWN){
                game.touchStartX = x;
                game.touchStartY = y;
                game.swipe.start();
            }
            else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                game.touchX = x;
                game.touchY = y;
                // chooseTurn runs only when drag returns true; otherwise the move is consumed
                // without a turn.
                if (!game.swipe.drag(game.touchStartX, game.touchStartY, game.touchX, game.touchY)) return true;
                game.chooseTurn();
            }
            else if (e.getAction() == MotionEvent.ACTION_UP) {
                game.touchX = x;
                game.touchY = y;
                // A release can also complete a swipe, turning the snake only when release returns
                // true.
                if (!game.swipe.release(game.touchStartX, game.touchStartY, game.touchX, game.touchY)) return true;
                game.chooseTurn();
            }
        }
        // Returning true for every event keeps the view receiving the move and up events that
        // follow a down.
        return true;
    }
}
