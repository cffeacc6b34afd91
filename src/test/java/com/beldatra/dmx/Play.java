/*
 * Renders a frame for inspection instead of asserting anything. It runs the real loop for a second
 * under native graphics, then redraws the state left behind into a bitmap.
 */
package com.beldatra.dmx;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (mvn -q test -Dtest=Play): starts MyActivity as the host does, fires
 * the surface callbacks, lets the loop run, and writes the canvas's current frame to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Play {

	@Test
	public void play() throws Exception {
		Host.start();
		MyCanvas view = MyActivity.canvas;
		SurfaceHolder holder = view.getHolder();
		// The test calls each registered callback itself, so surfaceCreated starts MyCanvas's loop
		// thread.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// About twenty frames at 50 ms each.
		Thread.sleep(1000);
		// surfaceDestroyed joins the loop thread, so it has stopped before the frame below is
		// drawn.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the current state directly, not through the loop, so the file shows exactly this
		// one frame.
		view.drawFrame(new Canvas(frame));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png, " + view.getWidth() + "x" + view.getHeight());
	}
}
