package com.beldatra.dmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.yh.HolderSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsWithItsCanvasAndSavedProgress() {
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
	public void menuTouchLaysTheGameOnceLoaded() throws InterruptedException {
		Host.start();
		int scene = MyCanvas.sceneId;
		long t = SystemClock.uptimeMillis();
		MyActivity.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(8, MyCanvas.mainState);
		Host.waitForLoading();
		assertFalse(Others.loadingFlag);
		assertEquals(scene + 1, MyCanvas.sceneId);
		int alive = 0;
		for (Map m : Map.map) {
			if (m.isAlive) alive++;
		}
		assertEquals(8, alive);
		assertNotNull(MyCanvas.game[38]);
		assertNotNull(Map.mapImg);
		for (int i = 0; i < Yanhua.yanhua.length; i++) assertFalse(Yanhua.yanhua[i].isAlive);
		for (int i = 0; i < IceHole.ih.length; i++) assertFalse(IceHole.ih[i].isAlive);
		assertNotNull(BreakPoint.breakPoint[BreakPoint.pointLenth - 1]);
		assertNotNull(Wispers.wispers[29]);
		// A frame moves the fireflies and keeps the tiles.
		int y = Wispers.wispers[0].y;
		MyCanvas.update();
		assertTrue(Wispers.wispers[0].y > y || Wispers.wispers[0].y < 0);
		assertEquals(0, MyCanvas.score);
	}
}
