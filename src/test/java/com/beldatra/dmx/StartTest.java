/*
 * Checks start-up: saved progress seeded before launch reaches MyCanvas's statics, and the canvas
 * and hidden SurfaceView share the gamecanvas frame. It also covers recreation reattaching the
 * same canvas, a menu touch loading a game, and a failing track blocking nothing.
 */
package com.beldatra.dmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.yh.HolderSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsWithItsCanvasAndSavedProgress() {
		// Seeded before start so the constructor's loaders read them: achievement 7, the top score
		// 42 and gold 300.
		RuntimeEnvironment.getApplication().getSharedPreferences("et", Context.MODE_PRIVATE).edit()
				.putInt("sk8erach", 7).putInt("sk8er0", 42).putInt("sk8ergold", 300).commit();
		MyActivity activity = Host.start().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		ViewGroup frame = activity.findViewById(R.id.gamecanvas);
		assertSame(frame, MyActivity.canvas.getParent());
		assertSame(MyActivity.v, HolderSurfaceView.getInstance().getSurfaceView());
		assertSame(frame, MyActivity.v.getParent());
		assertEquals(3, MyCanvas.mainState);
		assertEquals(7, MyCanvas.achievement);
		assertEquals(42, MyCanvas.topScore[0]);
		assertEquals(300, MyCanvas.gold);
		assertTrue(MyCanvas.isFirstGame);
		assertTrue(Sound.musicStartFlag);
	}

	@Test
	public void theActivityIsCreatedAgainAroundTheSameCanvas() {
		// The recreated activity's frame must take the same static canvas.
		MyActivity again = Host.start().recreate().get();
		assertSame(again.findViewById(R.id.gamecanvas), MyActivity.canvas.getParent());
	}

	@Test
	public void menuTouchLaysTheGameOnceLoaded() throws InterruptedException {
		Host.start();
		MediaPlayer menuTrack = Sound.mp;
		int scene = MyCanvas.sceneId;
		Host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The state switches at once on touch, while loading goes on in another thread.
		assertEquals(8, MyCanvas.mainState);
		Host.waitForLoading();
		assertFalse(Others.loadingFlag);
		assertEquals(scene + 1, MyCanvas.sceneId);
		// The game's track replaces the menu's, which is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuTrack).getState());
		// Eight tiles is the first row that createFlat(true) lays.
		assertEquals(8, RulesTest.alive());
		assertNotNull(MyCanvas.game[38]);
		assertNotNull(Map.mapImg);
		for (int i = 0; i < Yanhua.yanhua.length; i++) assertFalse(Yanhua.yanhua[i].isAlive);
		for (int i = 0; i < IceHole.ih.length; i++) assertFalse(IceHole.ih[i].isAlive);
		assertNotNull(BreakPoint.breakPoint[BreakPoint.pointLenth - 1]);
		assertNotNull(Wispers.wispers[29]);
		// A frame moves the fireflies and keeps the tiles.
		int y = Wispers.wispers[0].y;
		MyCanvas.update();
		// The firefly moves down, or wraps to a negative y.
		assertTrue(Wispers.wispers[0].y > y || Wispers.wispers[0].y < 0);
		assertEquals(0, MyCanvas.score);
	}

	@Test
	public void aTrackThatFailsToLoadStopsNeitherTheGameNorAPause() throws InterruptedException {
		ActivityController<MyActivity> controller = Host.start();
		// From here no track can be read, so the game's track fails to load.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
		Host.startGame();
		assertFalse(Others.loadingFlag);
		controller.pause().resume();
		assertEquals(8, MyCanvas.mainState);
	}
}
