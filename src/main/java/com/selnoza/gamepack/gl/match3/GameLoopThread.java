/*
 * Runs the match-3 game loop on its own thread, started by the constructor. It polls every 50 ms
 * until the view's surface is valid and has a size, then calls the engine's update once per 20 ms
 * step, requesting a render only when Match3Engine.redraw is set. setRunning(false) ends either
 * loop.
 */
package com.selnoza.gamepack.gl.match3;

import android.annotation.SuppressLint;
import android.view.Surface;
import android.view.SurfaceHolder;

public class GameLoopThread implements Runnable {
	private volatile boolean running;
	private GameView view;
	Thread thread;
	long lastFrameTime;
	public GameLoopThread(GameView view) {
		this.view = view;
		this.running = true;
		thread = new Thread(this, "gameLoop");
		thread.start();
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@SuppressLint("WrongCall") @Override
	public void run() {
		// wait until the surface is valid and has a size
		boolean surfaceReady = false;
		while (running && !surfaceReady) {
			SurfaceHolder holder = view.getHolder();
			if (holder != null) {
				Surface surface = holder.getSurface();
				if (surface != null) {
					surfaceReady = surface.isValid() && view.getWidth() > 0 && view.getHeight() > 0;
				}
			}
			if (!surfaceReady) {
				try {
					Thread.sleep(50);
				}
				catch (Exception e) {
				}
			}
		}
		lastFrameTime = System.currentTimeMillis();
		// fixed 20 ms steps; redraw and sleep only while ahead of schedule
		while (running) {
			try {
				view.fragment.engine.update();
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}

			long now = System.currentTimeMillis();
			if (lastFrameTime + 20 > now) {
				if (Match3Engine.redraw)
				{
					Match3Engine.redraw = false;
				    view.requestRender();
				}
				
				now = System.currentTimeMillis();
				if (lastFrameTime + 20 > now)
				{
					try {
						Thread.sleep(20 - (now - lastFrameTime));
					} 
					catch (Exception e) {
						
					}
				}
			}
			// The schedule advances by a fixed 20 rather than to now, so after a slow update the
			// loop skips redraw and sleep and runs updates back to back until it catches up.
			lastFrameTime += 20;
		}
	}
}
