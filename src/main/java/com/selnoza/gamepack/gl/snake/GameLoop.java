package com.selnoza.gamepack.gl.snake;

import android.annotation.SuppressLint;
import android.view.Surface;
import android.view.SurfaceHolder;

/** Game-loop implementing runnable interface. */
public class GameLoop implements Runnable {
    
    long frameStart;
    private SnakeSurfaceView view;
    private volatile boolean running;
    Thread thread;

    /** Creates game-loop for the given surface view and starts its thread. */
    public GameLoop(SnakeSurfaceView p_view) {
      view = p_view;
      running = true;
      thread = new Thread(this, "gameLoop");
      thread.start();
    }

    public void setRunning(boolean p_running) {
      running = p_running;
    }
    
    @SuppressLint("WrongCall")
    @Override
    public void run() {
      // wait until surface becomes valid
      while (running) {
        SurfaceHolder holder = view.getHolder();
        boolean isValid = false;
        if (holder != null) {
          Surface surface = holder.getSurface();
          if (surface != null) {
            isValid = surface.isValid() && view.getWidth() > 0 && view.getHeight() > 0;
          }
        }
        if (isValid) {
          break;
        }
        try {
          // wait before checking the surface again
          Thread.sleep(50);
        } catch (Exception e) { }
      }

      long now = System.currentTimeMillis();
      frameStart = now;
      while (running) {

        try {
          // An exception in update() is logged so the loop keeps running.
          view.fragment.game.update();
        } catch (Exception e) {
          e.printStackTrace(System.err);
        }

        // sleep until next frame
        now = System.currentTimeMillis();
        // Renders and sleeps only when ahead of schedule. When behind, rendering is skipped to
        // catch up.
        if (frameStart + 20 > now) {
          // request a redraw if the game state changed
          if (SnakeGame.needsRedraw) {
        	// Cleared before rendering, so a change made during the render triggers another one.
        	SnakeGame.needsRedraw = false;
            view.requestRender();
          }
          // maximum is 50 requests per second
          now = System.currentTimeMillis();
          if (frameStart + 20 > now) {
            try {
              Thread.sleep(20 - (now - frameStart));
            } catch (Exception e) { }
          }
        }
        // advance to the next frame
        frameStart += 20;
      }
    }
  }
