package app.board;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import app.boardgame.Game;

/**
 * Background thread that redraws the board view while running. Every 100 ms it checks for a
 * pending tap, a running selector animation or a game that needs drawing, and redraws if so.
 */
class DrawThread extends Thread {
  private SurfaceHolder surfaceHolder;
  private Game game;
  private volatile boolean running = false;
  private BoardView view;


  /**
   * @param view the view that draws the board and holds the tap and animation state
   * @param game the game being shown
   * @param surfaceHolder holder of the surface to draw on
   */
  public DrawThread(BoardView view, final Game game, SurfaceHolder surfaceHolder) {
    this.surfaceHolder = surfaceHolder;
    this.view = view;
    this.game = game;
  }

  public void setRunning(boolean run) {
    running = run;
  }

  @Override
  public void run() {
    Canvas canvas;
    long sleepTime;
    long tick = System.currentTimeMillis(); // Next frame time, advanced in 100 ms steps

    // A touchTime of 0 means no tap is pending.
    view.touchTime = 0;
    while (running) {
      canvas = null;

      try {
        synchronized (surfaceHolder) {
          boolean draw = false;
          if (view.touchTime > 0) {
            long currentTime = System.currentTimeMillis();

            // Handle the tap once it is older than 600 ms
            if (currentTime - view.touchTime > 600) {
              view.touchTime = 0;
              view.processPendingTap();
              draw = true;
            }
          }

          // Short-circuiting means takeRedrawNeeded is evaluated only while no animation runs and
          // no tap was just handled. Otherwise the surface is left unchanged.
          if (view.selectorDelay > 0 || draw || game.takeRedrawNeeded()) {
            if (view.selectorDelay > 0) {
              // Every other tick, roll a new dice value
              if (view.selectorDelay % 2 == 0) view.diceValue = view.random.nextInt(6) + 1;
              view.selectorDelay--;
            }

            if (surfaceHolder != null) {
              if ((canvas = surfaceHolder.lockCanvas(null)) != null) {
                view.drawBoard(canvas);
              }
            }
          }
        }
      } finally {
        // Posting in finally releases the locked canvas even if drawing throws.
        if (canvas != null) {
          surfaceHolder.unlockCanvasAndPost(canvas);
        }
      }

      try {
        sleepTime = System.currentTimeMillis();
        // Adds at least one step and skips missed frames instead of catching up. For example, tick
        // 1000 and now 1350 give tick 1400 and a 50 ms sleep, which is never negative.
        do {
          tick += 100;
        } while (tick < sleepTime);
        sleepTime = tick - sleepTime;
        Thread.sleep(sleepTime);
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }
    }
  }
}
