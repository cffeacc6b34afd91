/*
 * Wraps an Android Canvas so drawing code can use J2ME-style calls, forwarding each to the canvas.
 * All wrappers share one static Paint, so a color set through any wrapper stays in force for every
 * later line and image.
 */
package com.beldatra.dmx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A thin wrapper of an android Canvas in the style of J2ME's Graphics. Anchors use Others' bits.
 */
public class Graphics {
	Canvas c;
	/**
	 * Static, so MyCanvas's per-frame text setup and any setColor call change this one paint for
	 * every wrapper and every later draw.
	 */
	static Paint paint = new Paint();

	Graphics(Canvas canvas) {
		c = canvas;
	}

	void save() {
		c.save();
	}

	void restore() {
		c.restore();
	}

	void setColor(int color) {
		paint.setColor(color);
	}

	void drawLine(int x1, int y1, int x2, int y2) {
		c.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * Android can't widen a clip, so this narrows the current clip to the rectangle.
	 */
	void setClip(int x, int y, int w, int h) {
		c.clipRect(x, y, x + w, y + h);
	}

	void clipRect(int left, int top, int right, int bottom) {
		c.clipRect(left, top, right, bottom);
	}

	void drawBitmap(Bitmap img, int x, int y, Paint p) {
		c.drawBitmap(img, x, y, p);
	}

	/**
	 * Example: a 40x20 image anchored HCENTER and BOTTOM at (100, 100) gets its top-left corner at
	 * (80, 80). When both horizontal or both vertical bits are set, HCENTER beats RIGHT and
	 * VCENTER beats BOTTOM.
	 */
	void drawImage(Bitmap img, int x, int y, int anchor) {
		if ((anchor & Others.HCENTER) != 0)
			x -= img.getWidth() / 2;
		else if ((anchor & Others.RIGHT) != 0)
			x -= img.getWidth();
		if ((anchor & Others.VCENTER) != 0)
			y -= img.getHeight() / 2;
		else if ((anchor & Others.BOTTOM) != 0)
			y -= img.getHeight();
		c.drawBitmap(img, x, y, paint);
	}
}
