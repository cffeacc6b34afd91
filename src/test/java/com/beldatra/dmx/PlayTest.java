/*
 * Plays through synthetic touches and key events on an 800x480 dp screen. It checks what a drawn
 * loop, the back key, and pause and resume do to score, holes, fireworks, saved scores and sound.
 */
package com.beldatra.dmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayTest {

	/** Drags a square with its corner at (x, y), then crosses its first side. */
	static void dragLoop(int x, int y, int side) {
		// With (100, 100, 200) the points are (100, 100), (300, 100), (300, 300), (100, 300) and
		// (150, 50). The last segment crosses the top side y = 100 at x = 100 + 50 × 200/250 =
		// 140, where the fireworks are expected.
		Host.touch(MotionEvent.ACTION_DOWN, x, y);
		Host.touch(MotionEvent.ACTION_MOVE, x + side, y);
		Host.touch(MotionEvent.ACTION_MOVE, x + side, y + side);
		Host.touch(MotionEvent.ACTION_MOVE, x, y + side);
		Host.touch(MotionEvent.ACTION_MOVE, x + side / 4, y - side / 4);
	}

	static int aliveHoles() {
		int n = 0;
		for (IceHole h : IceHole.ih) {
			if (h.isAlive) n++;
		}
		return n;
	}

	@Test
	public void aClosedLoopCutsAHoleScoresAndSetsFireworks() throws InterruptedException {
		Host.start();
		Host.startGame();
		int achievement = MyCanvas.achievement;
		dragLoop(100, 100, 200);
		assertEquals(1, aliveHoles());
		assertEquals(1, MyCanvas.score);
		assertEquals(achievement + 1, MyCanvas.achievement);
		assertTrue(Yanhua.yanhua[0].isAlive);
		assertEquals(140, Yanhua.yanhua[0].x);
		assertEquals(100, Yanhua.yanhua[0].y);
		// Five points were added to the trail, so its index has moved to 5.
		assertEquals(5, BreakPoint.index);
	}

	@Test
	public void aLoopTooSmallCutsNoHole() throws InterruptedException {
		Host.start();
		Host.startGame();
		// The same shape with side 12 closes on itself but is too small to cut a hole.
		dragLoop(100, 100, 12);
		assertEquals(0, aliveHoles());
		assertEquals(0, MyCanvas.score);
		assertFalse(Yanhua.yanhua[0].isAlive);
	}

	@Test
	public void backKeyEndsTheGameAndKeepsItsScore() throws InterruptedException {
		MyActivity activity = Host.start().get();
		// Set before the game so that gameOver ranks the score of 50 between 90 and 40.
		MyCanvas.topScore = new int[] { 90, 40, 0, 0, 0 };
		Host.startGame();
		MyCanvas.score = 50;
		// Dispatched through the activity; it reaches the canvas, which holds focus.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, MyCanvas.mainState);
		// Cleared and reloaded to prove that the new ranking was saved, not just held in memory.
		MyCanvas.topScore = new int[5];
		Others.loadGame(Others.gameCode);
		assertArrayEquals(new int[] { 90, 50, 40, 0, 0 }, MyCanvas.topScore);
	}

	@Test
	public void backKeyOnTheMenuAsksAndCancelKeepsTheApp() {
		MyActivity activity = Host.start().get();
		// On the menu, back goes to the app's exit, which shows the stub's dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(3, MyCanvas.mainState);
	}

	@Test
	public void pauseStopsTheGameAndResumeRestoresIt() throws InterruptedException {
		ActivityController<MyActivity> controller = Host.start();
		Host.startGame();
		controller.pause();
		int y = Wispers.wispers[0].y;
		// While paused, update returns before moving anything, so the firefly keeps its place.
		MyCanvas.update();
		assertEquals(y, Wispers.wispers[0].y);
		controller.resume();
		assertEquals(8, MyCanvas.mainState);
		assertFalse(MyCanvas.stop);
		// Resuming must also restart the music.
		assertTrue(Sound.mp.isPlaying());
		MyCanvas.update();
		assertTrue(Wispers.wispers[0].y != y);
	}
}
