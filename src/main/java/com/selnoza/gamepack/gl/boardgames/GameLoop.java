/*
 * Paces rendering for one BoardView and shares state with the UI thread. The loop reads and writes
 * the view's rollSteps, dieValue and lastTouchTime fields, and it clears the global
 * RenderFlags.redraw that other code sets. BoardGameFragment creates one loop per resume and stops
 * it by calling setRunning(false) and then joining thread.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.view.Surface;
import android.view.SurfaceHolder;

import app.display.RenderFlags;

/**
 * Drives rendering on its own thread in ticks of 20 ms (50 per second). A frame is requested only
 * while the die rolls, when touch went idle, or when RenderFlags.redraw is set.
 */
public class GameLoop implements Runnable {

    /**
     * Volatile, so a setRunning(false) made on the UI thread is seen by the loop thread and ends
     * both loops.
     */
    private volatile boolean running;
    long lastFrameTime;
    private BoardView surfaceView;
    Thread thread;

    public GameLoop(BoardView surfaceView) {
        this.surfaceView = surfaceView;
        running = true;
        thread = new Thread(this, "gameLoop");
        thread.start();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {

        boolean ready = false;
        // Polls every 50 ms until the surface is valid and the view has a nonzero width and
        // height. If running is cleared first, the render loop below is skipped as well.
        while (running && ready == false) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                Surface surface = holder.getSurface();
                if (surface != null) {
                    ready = surface.isValid() && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0 ? true : false;
                }
            }
            if (ready == false) {
                try {
                    Thread.sleep(50);
                } catch (Exception ex) {

                }
            }
        }

        lastFrameTime = System.currentTimeMillis();
        while (running) {

            // More than 600 ms after the last touch, the touch time is cleared and one extra frame
            // is requested.
            boolean idleTimeout = false;
            if (surfaceView.lastTouchTime > 0) {
                long now = System.currentTimeMillis();
                if (now - surfaceView.lastTouchTime > 600) {
                    surfaceView.lastTouchTime = 0;
                    surfaceView.resetLastTouchTime();
                    idleTimeout = true;
                }
            }

            long now = System.currentTimeMillis();
            // frame is already late: skip it
            if (lastFrameTime + 20 <= now) {
                // Late ticks are dropped one at a time, with no render and no sleep. With
                // lastFrameTime at 100 and now at 165, the ticks at 100, 120 and 140 are skipped
                // and work resumes from 160.
                lastFrameTime += 20;
                continue;
            }
            if (surfaceView.rollSteps > 0 || idleTimeout || RenderFlags.redraw) {
                if (surfaceView.rollSteps > 0)
                {
                    // The face changes only when rollSteps is a multiple of 7. A roll that starts
                    // at 21 changes at 21, 14 and 7, then keeps that face for the last 6 ticks.
                    // The do-while makes each new face, from 1 to 6, differ from the one before.
                    if (surfaceView.rollSteps % 7 == 0)
                    {
                        int saved = surfaceView.dieValue;
                        do
                        {
                             surfaceView.dieValue = surfaceView.random.nextInt(6) + 1;
                        }
                        while (saved == surfaceView.dieValue);
                    }
                    surfaceView.rollSteps -= 1;
                }
                if (RenderFlags.redraw) {
                    // The flag is cleared before requestRender, so a redraw set after this point
                    // still gets a frame on a later tick.
                    RenderFlags.redraw = false;
                }
                surfaceView.requestRender();
            }

            now = System.currentTimeMillis();
            // Sleeps only for what is left of the 20 ms tick. If the work ran past the tick, there
            // is no sleep and the next pass drops the late ticks.
            if (lastFrameTime + 20 > now)
            {
                try {
                    Thread.sleep(20 - (now - lastFrameTime));
                } catch (Exception ex) {

                }
            }
            lastFrameTime += 20;
        }
    }
}
