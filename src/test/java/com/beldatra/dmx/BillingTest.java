/*
 * Checks purchases through the stub GameInterface, whose static result decides each doBilling
 * answer: 1 paid, 2 unpaid. The After method resets it, since a static outlives each test.
 * Persistence is proved by reading state back through fresh CmgameBilling objects or Others'
 * loaders.
 */
package com.beldatra.dmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@After
	public void unpaid() {
		GameInterface.result = 2;
	}

	@Test
	public void unpaidAnswerGrantsNothingAndLetsTheNextPayThrough() {
		MyActivity activity = Host.start().get();
		MyActivity.cb.doPay(4);
		// An unpaid answer must not leave the one-touch guard set, or the next doPay would be
		// blocked.
		assertFalse(MyActivity.cb.oneTouchOnly);
		Others.loadGame1(Others.gameCode);
		assertArrayEquals(new int[9], MyCanvas.shopValue);
		GameInterface.result = 1;
		MyActivity.cb.doPay(4);
		assertEquals(1, MyCanvas.shopValue[6]);
		// A fresh CmgameBilling reads the saved state, which shows item 0 still unpaid.
		assertFalse(new CmgameBilling(activity).isPayed(0));
	}

	@Test
	public void paidItemsGrantTheirRewards() {
		MyActivity activity = Host.start().get();
		GameInterface.result = 1;
		MyActivity.cb.doPay(4);
		MyActivity.cb.doPay(10);
		MyCanvas.mainState = 8;
		// Paying item 11 during play sends the game back to the menu.
		MyActivity.cb.doPay(11);
		assertEquals(3, MyCanvas.mainState);
		// The in-memory values are cleared so that what is loaded can only be what was saved.
		MyCanvas.shopValue = new int[9];
		MyCanvas.gold = 0;
		Others.loadGame1(Others.gameCode);
		Others.loadGame6(Others.gameCode);
		Others.loadGame7(Others.gameCode);
		assertEquals(1, MyCanvas.shopValue[6]);
		assertEquals(15200, MyCanvas.gold);
		assertFalse(MyCanvas.qiandaoFlag);
		assertFalse(MyCanvas.isXinshou);
		MyActivity.cb.doPay(0);
		CmgameBilling saved = new CmgameBilling(activity);
		// Paying item 0 after the others leaves all twelve items saved as paid.
		for (int i = 0; i < 12; i++) assertTrue(saved.isPayed(i));
	}

	@Test
	public void trialEndsTheGameAndOnlyItemZeroLiftsIt() throws InterruptedException {
		Host.start();
		Host.startGame();
		MyCanvas.score = 9;
		// The gap is one millisecond short of the limit, so this frame alone leaves the trial
		// running.
		MyActivity.cb.startTime = System.currentTimeMillis() - CmgameBilling.TIME_LIMIT + 1;
		MyCanvas.update();
		assertEquals(8, MyCanvas.mainState);
		// update has just set startTime to now, so moving it back 1 ms makes the next gap supply
		// at least the missing millisecond.
		MyActivity.cb.startTime -= 1;
		MyCanvas.update();
		assertEquals(3, MyCanvas.mainState);
		assertEquals(9, MyCanvas.topScore[0]);
		// Over the trial and unpaid, a menu touch only asks for item 0; result is still 2, so
		// nothing changes.
		Host.touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(3, MyCanvas.mainState);
		// The touch asks for item 0 again; a paid answer activates the game.
		GameInterface.result = 1;
		Host.touch(MotionEvent.ACTION_DOWN, 10, 10);
		// A paid answer activates the game but stays on the menu; the next touch starts play.
		assertEquals(3, MyCanvas.mainState);
		assertTrue(MyActivity.cb.activateFlag);
		Host.startGame();
		assertEquals(8, MyCanvas.mainState);
		// With item 0 paid, update's trial check no longer ends the game.
		MyCanvas.update();
		assertEquals(8, MyCanvas.mainState);
	}

	@Test
	public void timeUpCapsTheTimeAndSavesIt() {
		MyActivity activity = Host.start().get();
		CmgameBilling cb = MyActivity.cb;
		cb.consumingTime = 100000;
		// The first call answers false and nothing is saved yet; the next answers true with the
		// total capped at TIME_LIMIT and saved.
		assertFalse(cb.isTimeUp());
		assertEquals(0, new CmgameBilling(activity).consumingTimeSummation);
		assertTrue(cb.isTimeUp());
		assertEquals(CmgameBilling.TIME_LIMIT, cb.consumingTimeSummation);
		assertEquals(CmgameBilling.TIME_LIMIT, new CmgameBilling(activity).consumingTimeSummation);
	}

	@Test
	public void anItemOutsideTheListThrowsBeforeBilling() {
		Host.start();
		GameInterface.result = 1;
		// Item 12 is outside the list and throws before billing, so no reward is granted.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> MyActivity.cb.doPay(12));
		assertFalse(MyActivity.cb.activateFlag);
		assertArrayEquals(new int[9], MyCanvas.shopValue);
	}

	@Test
	public void exitGameCancelKeepsTheApp() {
		MyActivity activity = Host.start().get();
		MyActivity.cb.exitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The stub's exit dialog is cancelled, which must leave the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
