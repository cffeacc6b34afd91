/*
 * Checks helpers directly, without a running game: segment crossing, signed polygon area, hole
 * overlap, rows of tiles, the save round trip through SharedPreferences, and Others' bounded
 * random and index stepping.
 */
package com.beldatra.dmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the play rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The pair calCrossoverPoint returns when segments do not cross.
	 */
	static final int[] NO_CROSSING = { BreakPoint.NaN, BreakPoint.NaN };

	@Test
	public void segmentsCrossOnlyWithinBothAndNeverWhenParallel() {
		// The diagonals of a 10 square cross at (5, 5). Segments that only touch at an end, here
		// (10, 0), still count.
		assertArrayEquals(new int[] { 5, 5 }, BreakPoint.calCrossoverPoint(0, 0, 10, 10, 0, 10, 10, 0));
		assertArrayEquals(new int[] { 10, 0 }, BreakPoint.calCrossoverPoint(0, 0, 10, 0, 10, 0, 10, 10));
		assertArrayEquals(NO_CROSSING, BreakPoint.calCrossoverPoint(0, 0, 10, 0, 0, 5, 10, 5));
		// These lines meet at (10, 10), which lies outside the second segment's x range of 20 to
		// 30, so there is no crossing.
		assertArrayEquals(NO_CROSSING, BreakPoint.calCrossoverPoint(0, 0, 10, 10, 20, 0, 30, -10));
	}

	@Test
	public void areaIsSignedByWinding() {
		int[][] square = { { 0, 0 }, { 10, 0 }, { 10, 10 }, { 0, 10 } };
		int[][] reversed = { { 0, 10 }, { 10, 10 }, { 10, 0 }, { 0, 0 } };
		// Shoelace sum for the square: 0 + 100 + 100 + 0 = 200, halved to 100. Reversing the order
		// flips the sign.
		assertEquals(100f, BreakPoint.calArea(square), 0f);
		assertEquals(-100f, BreakPoint.calArea(reversed), 0f);
	}

	@Test
	public void holesCoverOnlyWhenEdgesCrossAndCollideNeedsAllFourSegments() {
		int[][] hole = { { 0, 0 }, { 100, 0 }, { 100, 100 }, { 0, 100 } };
		assertTrue(IceHole.cover(new int[][] { { 50, 50 }, { 150, 50 }, { 150, 150 }, { 50, 150 } }, hole));
		assertFalse(IceHole.cover(new int[][] { { 200, 0 }, { 300, 0 }, { 300, 100 } }, hole));
		// A triangle wholly inside the hole has no crossing edge, so it does not cover;
		// containment alone is not enough.
		assertFalse(IceHole.cover(new int[][] { { 20, 20 }, { 80, 20 }, { 80, 80 } }, hole));
		// Each row is a segment x1, y1, x2, y2, and every one of them spans the hole.
		int[][] cross = { { -10, 50, 110, 50 }, { 50, -10, 50, 110 }, { -10, 20, 110, 20 }, { 20, -10, 20, 110 } };
		assertTrue(IceHole.collide(cross, hole));
		// Moving the fourth segment to x = 200 takes it off the hole, and one miss makes collide
		// false.
		cross[3] = new int[] { 200, -10, 200, 110 };
		assertFalse(IceHole.collide(cross, hole));
	}

	@Test
	public void flatsAreRowsOfTilesAndStopPast24() {
		// Fresh tiles so that earlier tests' state does not count.
		for (int i = 0; i < Map.map.length; i++) Map.map[i] = new Map();
		Map.createFlat(true);
		for (int i = 0; i < 8; i++) {
			assertTrue(Map.map[i].isAlive);
			// The row runs type 0, then 1s, then 2, each 32 further right starting from 32.
			assertEquals(i == 0 ? 0 : i == 7 ? 2 : 1, Map.map[i].type);
			assertEquals(32 + 32 * i, Map.map[i].x);
			assertEquals(Map.map[0].y, Map.map[i].y);
		}
		assertFalse(Map.map[8].isAlive);
		int alive = 8;
		// Allows up to ten growth calls for the count to pass 24.
		for (int calls = 0; calls < 10 && alive <= 24; calls++) {
			Map.createFlat(false);
			alive = alive();
		}
		assertTrue(alive > 24);
		// Once past 24, a further call adds no tile.
		Map.createFlat(false);
		assertEquals(alive, alive());
	}

	static int alive() {
		int n = 0;
		for (Map m : Map.map) {
			if (m.isAlive) n++;
		}
		return n;
	}

	@Test
	public void savesAndLoadsRoundTrip() {
		// Points the saves at a fresh handle to the same preferences file the app uses.
		Others.sp = RuntimeEnvironment.getApplication().getSharedPreferences("et", Context.MODE_PRIVATE);
		String f = "t";
		MyCanvas.achievement = 3;
		MyCanvas.topScore = new int[] { 5, 4, 3, 2, 1 };
		MyCanvas.shopValue = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		MyCanvas.gold = 77;
		MyCanvas.lockActor = new boolean[] { true, false, true, false };
		MyCanvas.quitAlreadyBuy = true;
		// Nothing is saved under "t" yet, so this loader answers false; after the saves it answers
		// true.
		assertFalse(Others.loadGame5(f));
		assertTrue(Others.saveGame(f) && Others.saveGame1(f) && Others.saveGame2(f) && Others.saveGame3(f)
				&& Others.saveGame4(f) && Others.saveGame5(f) && Others.saveGame6(f) && Others.saveGame7(f));
		// Everything is reset to values unlike the saved ones, and the flags are set true, so the
		// loads must restore each one.
		MyCanvas.achievement = MyCanvas.gold = 0;
		MyCanvas.topScore = new int[5];
		MyCanvas.shopValue = new int[9];
		MyCanvas.lockActor = new boolean[4];
		MyCanvas.quitAlreadyBuy = false;
		MyCanvas.isFirstGame = MyCanvas.xianshiFlag = MyCanvas.qiandaoFlag = MyCanvas.isXinshou = true;
		Others.loadGame(f);
		Others.loadGame1(f);
		Others.loadGame2(f);
		Others.loadGame3(f);
		Others.loadGame4(f);
		Others.loadGame6(f);
		Others.loadGame7(f);
		assertEquals(3, MyCanvas.achievement);
		assertArrayEquals(new int[] { 5, 4, 3, 2, 1 }, MyCanvas.topScore);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, MyCanvas.shopValue);
		assertEquals(77, MyCanvas.gold);
		assertArrayEquals(new boolean[] { true, false, true, false }, MyCanvas.lockActor);
		assertTrue(MyCanvas.quitAlreadyBuy);
		assertFalse(MyCanvas.isFirstGame || MyCanvas.xianshiFlag || MyCanvas.qiandaoFlag || MyCanvas.isXinshou);
		assertTrue(Others.loadGame5(f));
	}

	@Test
	public void randomStaysInBoundsAndPointsMoveOrWrap() {
		boolean low = false, high = false;
		// A thousand draws hit both -3 and 3, showing that both bounds are inclusive.
		for (int i = 0; i < 1000; i++) {
			int r = Others.createRandom(-3, 3);
			assertTrue(r >= -3 && r <= 3);
			low |= r == -3;
			high |= r == 3;
		}
		assertTrue(low && high);
		// The plain steps stop at their bound, while the Cyc steps wrap around to the other end.
		assertEquals(2, Others.pointMoveAdd(0, 3, 1));
		assertEquals(3, Others.pointMoveAdd(0, 3, 3));
		assertEquals(0, Others.pointMoveDecrease(0, 3, 0));
		assertEquals(0, Others.pointMoveAddCyc(0, 3, 3));
		assertEquals(3, Others.pointMoveDecreaseCyc(0, 3, 0));
	}
}
