/*
 * Draws a bus bitmap sliding left to right across a white background. A GameLoopThread is started
 * when the drawing surface is created and stopped and joined when it is destroyed, with a fresh
 * thread made if the old one has already run. Each onDraw call advances the x position by xSpeed
 * and wraps it back to the left once it passes the view's width.
 */
package com.melletor.varan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView {

	private Bitmap bmp;
	private SurfaceHolder holder;
	private  GameLoopThread gameLoopThread;
	private int x;
	private int xSpeed;

	public GameView(Context context) {
		super(context);
		// The bus starts off screen to the left.
		x = -400;
		xSpeed = 10;
		gameLoopThread = new GameLoopThread(this);
		holder = getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Stops the loop and then joins it, retrying on interruption, so the thread has
				// ended before the surface is released.
				boolean retry = true;
				gameLoopThread.setRunning(false);
				while (retry) {
					try {
						gameLoopThread.join();
						retry = false;
					} catch (InterruptedException e) {
						// we will try it again and again...
					}
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A thread starts only once, so a surface created again gets a new loop.
				if (gameLoopThread.getState() != Thread.State.NEW)
					gameLoopThread = new GameLoopThread(GameView.this);
				gameLoopThread.setRunning(true);
				gameLoopThread.start();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.otobus);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After passing the right edge the bus restarts at -500; stepping by 10 from -500 or -400
		// it lands exactly on 0.
		if (x >= getWidth())
			x = -500;
		if(x==0)
			xSpeed = 10;
		
		x += xSpeed;

		canvas.drawColor(Color.WHITE);
		// The bitmap is drawn a third of the way down the view.
		canvas.drawBitmap(bmp, x, getHeight() / 3, null);
	}

}
