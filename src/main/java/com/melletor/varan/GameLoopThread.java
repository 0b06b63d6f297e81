/*
 * Draws GameView on its holder's canvas in a loop while running is set, sleeping out the rest of
 * each frame; setRunning(false) from another thread ends it after the current frame.
 */
package com.melletor.varan;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * GameView's loop: while running it draws the view on the holder's canvas at a steady frame rate.
 */
public class GameLoopThread extends Thread {

	static final long FPS = 25;
	private final GameView view;
	private volatile boolean running = false;

	public GameLoopThread(GameView view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		long frame = 1000 / FPS;
		SurfaceHolder holder = view.getHolder();
		while (running) {
			long start = System.currentTimeMillis();
			// The canvas is null while the surface is not ready; that frame is skipped.
			Canvas c = holder.lockCanvas();
			if (c != null) {
				try {
					synchronized (holder) {
						view.onDraw(c);
					}
				} finally {
					holder.unlockCanvasAndPost(c);
				}
			}
			long sleep = frame - (System.currentTimeMillis() - start);
			try {
				// At 25 FPS a frame is 40 ms, so a 15 ms draw sleeps 25 ms, and an overrun still
				// sleeps 10 ms.
				sleep(sleep > 0 ? sleep : 10);
			} catch (InterruptedException e) {
			}
		}
	}
}
