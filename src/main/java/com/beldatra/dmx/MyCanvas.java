/*
 * Runs the game as a SurfaceView whose own thread updates and draws a frame about every 50 ms.
 * Touch and back-key events on the UI thread move mainState between the menu (3) and play (8). All
 * game state sits in static fields shared with Others, Map, BreakPoint and the rest, so it
 * outlives one view. The constructor restores saved progress and starts the menu music, and a menu
 * touch calls others.startThread. While Others.loadingFlag is set, update does nothing and
 * drawFrame shows the loading text. Touches during play feed the trail, and update measures the
 * trial time that MyActivity.cb checks.
 */
package com.beldatra.dmx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's view and loop on an 800x480 screen, scaled to the view. State 3 is the menu and state
 * 8 the game.
 */
public class MyCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Read by the loop thread and written by UI events and by other classes.
	 */
	static byte mainState, tempState;
	static boolean stop, runningFlag;
	static Others others = new Others();
	static int sceneId;
	/**
	 * Only index 38 is filled here, with the yanhua image, decoded once by loadGameRes.
	 */
	static Bitmap[] game = new Bitmap[39];
	static int gold, achievement, score;
	static int[] topScore = new int[5];
	static int[] shopValue = new int[9];
	static boolean[] lockActor = new boolean[4];
	static boolean quitAlreadyBuy, isFirstGame, xianshiFlag, qiandaoFlag, isXinshou;
	Thread thread;

	public MyCanvas(Context context) {
		super(context);
		// Saved progress is restored from each save group before the sound flags and menu state
		// are set.
		MyObject.init(this);
		Others.loadGame(Others.gameCode);
		Others.loadGame1(Others.gameCode);
		Others.loadGame2(Others.gameCode);
		Others.loadGame3(Others.gameCode);
		Others.loadGame4(Others.gameCode);
		Others.loadGame6(Others.gameCode);
		Others.loadGame7(Others.gameCode);
		Sound.soundFlag = Sound.musicStartFlag = MyActivity.cb.isSoundOn();
		Sound.initEffectSounds();
		// Set before loadMusic so that the menu's track is the one loaded.
		mainState = 3;
		Sound.loadMusic(mainState);
		if (Sound.musicStartFlag) {
			Sound.playMusic();
		}
		getHolder().addCallback(this);
		// Takes the keys, so the back key reaches onKeyDown.
		setFocusableInTouchMode(true);
		requestFocus();
	}

	static Bitmap createImage(int id) {
		return BitmapFactory.decodeResource(MyActivity.myActivity.getResources(), id);
	}

	static void loadGameRes() {
		Map.loadMapRes();
		Wispers.loadWispers();
		// The null check means each later game start reuses the decoded image instead of decoding
		// it again.
		if (game[38] == null) {
			game[38] = createImage(R.drawable.yanhua);
		}
	}

	static void initScene() {
		// Clears the trail and holes, replaces every firework with a new object and lays the flat
		// tiles from scratch (true), so nothing from the last game remains.
		BreakPoint.loadPointBreak();
		IceHole.loadIceHole();
		for (int i = 0; i < Yanhua.yanhua.length; i++) {
			Yanhua.yanhua[i] = new Yanhua();
		}
		Map.createFlat(true);
		score = 0;
	}

	static void changeMainState(byte s) {
		mainState = s;
		if (Sound.musicStartFlag) {
			Sound.startMusic(s);
		}
	}

	/**
	 * Ends the game: its score takes its place in topScore, highest first, and the menu returns.
	 */
	static void gameOver() {
		// Example: with topScore {90, 40, 0, 0, 0} and score 50, i = 1 is the first smaller entry.
		// The arraycopy shifts 40, 0, 0 down one and drops the last entry, giving {90, 50, 40, 0,
		// 0}. A score equal to an entry goes below it, and a score above none is not kept.
		for (int i = 0; i < topScore.length; i++) {
			if (score > topScore[i]) {
				System.arraycopy(topScore, i, topScore, i + 1, topScore.length - i - 1);
				topScore[i] = score;
				break;
			}
		}
		Others.saveGame(Others.gameCode);
		changeMainState((byte) 3);
	}

	/**
	 * Puts a screen point into the trail. A hole that it makes alive scores and sets fireworks at
	 * the hole's crossing point.
	 */
	static void addPoint(int x, int y) {
		// calIceHolePoints makes its hole in the first free slot.
		int k = 0;
		// k is found before the point is added, so if slot k is alive afterwards, this very point
		// closed that hole.
		while (k < IceHole.ih.length && IceHole.ih[k].isAlive) {
			k++;
		}
		// Adding the scroll offset turns screen coordinates into map coordinates.
		BreakPoint.breakPoint[BreakPoint.index].init(x + Map.screenX, y + Map.screenY);
		BreakPoint.calIceHolePoints();
		// Wraps back to 0 after pointLenth - 1, so the trail is a ring that overwrites its oldest
		// point.
		BreakPoint.index = Others.pointMoveAddCyc(0, BreakPoint.pointLenth - 1, BreakPoint.index);
		if (k < IceHole.ih.length && IceHole.ih[k].isAlive) {
			score++;
			achievement++;
			Yanhua.createYH(IceHole.ih[k].iceHolePoints[0][0], IceHole.ih[k].iceHolePoints[0][1]);
		}
	}

	static void goldCalc(int n) {
		gold += n;
		// Every change is saved at once.
		Others.saveGame1(Others.gameCode);
	}

	/**
	 * Reward 3, which items 0 to 2 share, activates the full game; every other reward adds one
	 * to its shop value.
	 */
	static void jiFeiChengGong(int i) {
		if (i == 3) {
			MyActivity.cb.activateFlag = true;
			MyActivity.cb.saveTime();
		} else {
			// For any i other than 3, i must be below shopValue's length of 9, or this throws.
			shopValue[i]++;
			Others.saveGame1(Others.gameCode);
		}
	}

	/**
	 * One frame's update; nothing moves while stop, on the menu or while loading. Once the trial's
	 * time is up and item 0 is unpaid, the game ends and item 0 is asked for.
	 */
	static void update() {
		CmgameBilling cb = MyActivity.cb;
		// consumingTime becomes the gap since the last call to update, and startTime moves on so
		// the next gap starts here.
		long now = System.currentTimeMillis();
		// The clock moves on every frame, but only a frame of play counts toward the trial.
		cb.consumingTime = now - cb.startTime;
		cb.startTime = now;
		if (stop || mainState != 8 || Others.loadingFlag) {
			return;
		}
		BreakPoint.updateBreakPoint();
		IceHole.updateIceHole();
		Map.createFlat(false);
		Wispers.updateWispers();
		Yanhua.updateYH();
		// isPayed(0) is tested first, so isTimeUp, and the time it counts, is reached only while
		// item 0 is unpaid. gameOver comes before doPay so the score is saved and the menu is up
		// before billing asks.
		if (!cb.isPayed(0) && cb.isTimeUp()) {
			gameOver();
			cb.doPay(0);
		}
	}

	/**
	 * Draws the current frame on c, scaled from 800x480 to the view.
	 */
	void drawFrame(Canvas c) {
		// A new wrapper each frame is cheap, since it only holds the canvas and shares the static
		// paint.
		Graphics g = new Graphics(c);
		c.drawColor(0xFF102040);
		c.save();
		// Maps the 800x480 design space onto the view; a 1600x960 view scales by 2 on both axes.
		c.scale(getWidth() / 800f, getHeight() / 480f);
		// These text settings stay on the shared paint after this method, so they also apply to
		// drawing done through Graphics.
		Graphics.paint.setColor(0xFFFFFFFF);
		Graphics.paint.setTextSize(40);
		Graphics.paint.setTextAlign(Paint.Align.CENTER);
		if (mainState == 3) {
			c.drawText("Touch to start", 400, 250, Graphics.paint);
		} else if (Others.loadingFlag) {
			c.drawText("Loading...", 400, 250, Graphics.paint);
		} else {
			// The order is the stacking order: map first, then fireflies on top.
			Map.drawMap(g);
			Map.drawFlat(g);
			IceHole.drawIceHole(g);
			BreakPoint.drawBreakPoint(g);
			Yanhua.drawYH(g);
			Wispers.drawWispers(g);
		}
		c.restore();
	}

	@Override
	public void run() {
		// Reset here so the first frame's gap does not include time spent before the loop started.
		MyActivity.cb.startTime = System.currentTimeMillis();
		while (runningFlag) {
			update();
			// lockCanvas gives null when the surface is not ready. The frame is then skipped, but
			// update has already run.
			Canvas c = getHolder().lockCanvas();
			if (c != null) {
				drawFrame(c);
				getHolder().unlockCanvasAndPost(c);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the loop, just as clearing runningFlag does.
				return;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (mainState == 3 && action == MotionEvent.ACTION_DOWN) {
			CmgameBilling cb = MyActivity.cb;
			// Reads the running total directly instead of calling isTimeUp, so a menu touch adds
			// no time.
			if (cb.consumingTimeSummation >= CmgameBilling.TIME_LIMIT && !cb.isPayed(0)) {
				// The trial is over: no game starts until item 0 is bought.
				cb.doPay(0);
			} else {
				sceneId++;
				// Set directly, not through changeMainState, so no music call is made here.
				mainState = 8;
				others.startThread();
			}
		} else if (mainState == 8 && !Others.loadingFlag
				&& (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
			// The inverse of drawFrame's scale: a touch at (400, 240) on a 1600x960 view becomes
			// (200, 120).
			addPoint((int) (event.getX() * 800 / getWidth()), (int) (event.getY() * 480 / getHeight()));
		}
		// Returning true for every event keeps the MOVE events of a drag coming.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (mainState == 8) {
			// In play, back ends the game and saves its score instead of leaving the app.
			gameOver();
		} else {
			MyActivity.myActivity.exit();
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		runningFlag = true;
		// A new thread each time the surface appears, since surfaceDestroyed lets the old one end.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		runningFlag = false;
		try {
			// Waits for the loop to finish its current frame, so nothing draws on a destroyed
			// surface.
			thread.join();
		} catch (InterruptedException e) {
		}
	}
}
