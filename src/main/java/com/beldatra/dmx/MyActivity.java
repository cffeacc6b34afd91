/*
 * Sets up a landscape full-screen activity and places the static game canvas and a hidden
 * SurfaceView inside the gamecanvas frame of the main layout. Pausing and resuming go through
 * static MyCanvas fields. exit shows a confirm dialog that saves the game and ends the process.
 */
package com.beldatra.dmx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yh.DrawYH;
import com.yh.HolderSurfaceView;

public class MyActivity extends Activity {
	public static MyActivity myActivity;
	static SurfaceView v;
	static View view;
	static CmgameBilling cb;
	static MyCanvas canvas;
	static boolean startFlag;
	static DrawYH yh;

	@Override
	// 初始始化
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity = this;
		Others.sp = getSharedPreferences("et", MODE_PRIVATE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Window features must be requested before any content view is set, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cb = new CmgameBilling(myActivity);
	    // The canvas is static, so it survives re-creation of the activity and is reused, once
	    // it is taken out of the old activity's frame layout.
	    if(canvas == null) {
		canvas = new MyCanvas(this);
	    } else if (canvas.getParent() != null) {
		((ViewGroup) canvas.getParent()).removeView(canvas);
	    }
		setContentView(canvas);
		// Setting the layout replaces the canvas as content and detaches it, so it can be added to
		// the frame below.
		setContentView(R.layout.main);
		FrameLayout frameLayout = findViewById(R.id.gamecanvas);
		frameLayout.addView(canvas);
		v = new SurfaceView(this);
		HolderSurfaceView.getInstance().setSurfaceView(v);
		v.setVisibility(View.GONE);
		frameLayout.addView(v);
	
		yh=new DrawYH();

	}

	public void exit() {
		// Dialogs must be built and shown on the UI thread, so callers on other threads go through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				exitDialog();
			}
		});
	}

	private void exitDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		builder.setMessage("退出游戏");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves before System.exit, since ending the process skips the normal lifecycle
				// callbacks.
				Others.saveGame1(Others.gameCode);
				dialog.dismiss();
				System.exit(0);
				// 销毁本页面
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 生成对话框
		builder.create().show();
	}

	@Override
	// 屏幕暂停
	public void onPause() {
		startFlag = true;
		super.onPause();
		Sound.stopMusic();
		MyCanvas.stop = true;
		// Remembers the current state so onResume can put it back.
		MyCanvas.tempState = MyCanvas.mainState;
	}

	@Override
	// 继续
	public void onResume() {
		super.onResume();
		// Restores only after onPause has run. Music restarts with the saved state only if
		// Sound.musicStartFlag is set.
		if (MyCanvas.stop) {
			MyCanvas.mainState = MyCanvas.tempState;
			if (Sound.musicStartFlag) {
				Sound.startMusic(MyCanvas.tempState);
			}
			MyCanvas.stop = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
