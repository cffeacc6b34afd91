/*
 * Test helper that builds MyActivity through Robolectric and drives MyCanvas with synthetic
 * touches. startGame touches the menu and then polls Others.loadingFlag until the background load
 * ends.
 */
package com.beldatra.dmx;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as its host does, and plays from the menu into a laid game.
 */
class Host {
	static ActivityController<MyActivity> start() {
		// MediaPlayer.create gives null under Robolectric until a media info provider is set.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The canvas is static and survives the activity, so each test builds its own.
		MyActivity.canvas = null;
		return Robolectric.buildActivity(MyActivity.class).setup();
	}

	/** Touches the menu and waits until the game is laid. */
	static void startGame() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		waitForLoading();
	}

	static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Coordinates are view pixels, so MyCanvas rescales them to its 800x480 space.
		MyActivity.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void waitForLoading() throws InterruptedException {
		// Waits at most 200 × 50 ms = 10 s, then returns even if loading is still going, leaving
		// the caller's asserts to fail.
		for (int i = 0; i < 200 && Others.loadingFlag; i++) {
			Thread.sleep(50);
		}
	}
}
