/*
 * Drives the game from a background thread that the constructor starts at once. The thread first
 * polls every 50 ms until the view's surface is valid and the view has a nonzero width and height.
 * It then calls the model's update() on a fixed 20 ms schedule. running is volatile so that
 * setRunning(false) from the UI thread ends either loop, after which the caller joins thread.
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.annotation.SuppressLint;
import android.view.Surface;
import android.view.SurfaceHolder;

public class GameLoopThread implements Runnable
{
    private volatile boolean running;
    private GameView view;

    Thread            thread;
    /**
     * Scheduled start of the current 20 ms step, in milliseconds; each pass adds 20 to it rather
     * than setting it to the current time.
     */
    long lastFrameTime;

    public GameLoopThread(GameView root)
    {
        this.view = root;
        this.running = true;
        this.thread = new Thread(this, "gameLoop");
        this.thread.start();
    }

    public void setRunning(boolean running)
    {
        this.running = running;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run()
    {
        boolean hasSurface = false;

        // wait until the surface is usable
        while (running && !hasSurface)
        {
            SurfaceHolder holder = view.getHolder();
            if (holder != null)
            {
                Surface surface = holder.getSurface();
                if (surface != null)
                {
                    hasSurface = surface.isValid() && view.getWidth() > 0 && view.getHeight() > 0;
                }
            }

            if (!hasSurface)
            {
                try
                {
                    Thread.sleep(50);
                }
                catch (Exception e)
                {

                }
            }
        }

        lastFrameTime = System.currentTimeMillis();

        while (running)
        {
            try
            {
                // An exception from update() is printed and the loop goes on to the next step.
                view.fragment.gameState.update();
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }

            // fixed 20 ms steps; render and sleep only while ahead of schedule
            long frameTime = System.currentTimeMillis();
            if (frameTime < lastFrameTime + 20)
            {
                // A render is requested only when redraw is set, and the flag is cleared here;
                // the touch handler sets it.
                if (BrickBreakerModel.redraw)
                {
                    BrickBreakerModel.redraw = false;
                    view.requestRender();
                }

                frameTime = System.currentTimeMillis();
                // The time is read again after the render request so the sleep covers only what is
                // left of the step: with lastFrameTime 1000 and a new reading of 1012, it sleeps 8
                // ms.
                if (frameTime < lastFrameTime + 20)
                {
                    try
                    {
                        Thread.sleep(lastFrameTime + 20 - frameTime);
                    }
                    catch (Exception e)
                    {

                    }
                }
            }

            // If update() ran late, say lastFrameTime 1000 and now 1035, render and sleep are
            // skipped and lastFrameTime becomes 1020, so the following steps run back to back
            // until the schedule is met again.
            lastFrameTime = lastFrameTime + 20;
        }
    }
}
