/*
 * Runs a pool of four ice-hole effects, each a polygon whose iceHolePoints rows are {x, y} world
 * coordinates. loadIceHole must fill the pool before updateIceHole or drawIceHole touch it. init
 * then arms a hole, which stays alive through 68 update calls and dies on the 69th. Each draw
 * clips to the polygon and paints a frame chosen from how far the countdown has run, layering
 * copies of the polygon shifted downward with iceHoleEffect. collide and cover are static polygon
 * tests built on BreakPoint.calCrossoverPoint.
 */
package com.beldatra.dmx;

import android.graphics.Paint;
import android.graphics.Path;

public class IceHole {
	/**
	 * Ticks left in the effect; update lowers it by one, and the hole dies once it drops below
	 * zero.
	 */
	int disCount;
	boolean isAlive;
	int[][] iceHolePoints;
	/**
	 * Fixed pool whose slots loadIceHole creates and init reuses.
	 */
	static IceHole[] ih = new IceHole[4];

	static void loadIceHole() {
		for (int i = 0; i < ih.length; i++)
			ih[i] = new IceHole();
	}

	void init() {
		isAlive = true;
		disCount = 68;
	}

	void update() {
		disCount--;
		if (disCount < 0)
			isAlive = false;
	}

	static void updateIceHole() {
		for (int i = 0; i < ih.length; i++)
			if (ih[i].isAlive)
				ih[i].update();
	}

	/**
	 * Each live hole is drawn between save and restore so that canvas state left by paint does not
	 * reach the next hole or later drawing.
	 */
	static void drawIceHole(Graphics g) {
		for (int i = 0; i < ih.length; i++)
			if (ih[i].isAlive) {
				g.save();
				ih[i].paint(g);
				g.restore();
			}
	}

	/**
	 * Fills the hole's polygon moved down by dy world pixels in one ARGB color. The shift is added
	 * before getActualY, so it scrolls with the map. The fill style comes from the shared
	 * Graphics.paint, which paint sets to FILL before calling here.
	 */
	static void iceHoleEffect(Graphics g, int color, int dy, IceHole hole) {
		Path path = new Path();
		for (int i = 0; i < hole.iceHolePoints.length; i++)
			if (i == 0)
				path.moveTo(Map.getActualX(hole.iceHolePoints[i][0]), Map.getActualY(hole.iceHolePoints[i][1] + dy));
			else
				path.lineTo(Map.getActualX(hole.iceHolePoints[i][0]), Map.getActualY(hole.iceHolePoints[i][1] + dy));
		path.close();
		Graphics.paint.setColor(color);
		g.c.drawPath(path, Graphics.paint);
	}

	void paint(Graphics g) {
		Graphics.paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		for (int i = 0; i < iceHolePoints.length; i++)
			if (i == 0)
				path.moveTo(Map.getActualX(iceHolePoints[i][0]), Map.getActualY(iceHolePoints[i][1]));
			else
				path.lineTo(Map.getActualX(iceHolePoints[i][0]), Map.getActualY(iceHolePoints[i][1]));
		// Clip to the unshifted outline, so each downward-shifted layer drawn by iceHoleEffect
		// shows only where it overlaps the hole.
		g.save();
		g.c.clipPath(path);
		path.close();
		// num counts ticks since init: disCount 68 gives -1 and nothing is drawn, 67 gives 0, and
		// 0 gives 67. That is the last frame drawn, since drawIceHole skips the hole once disCount
		// is negative.
		int num = 67 - disCount;
		int shadow = 1;
		// Holes with an absolute area under 1200 use shadow 0. For num 4 the offsets are then 1,
		// 3, 5, 6, against 2, 5, 8, 10 with shadow 1.
		if (Math.abs(BreakPoint.calArea(iceHolePoints)) < 1200)
			shadow = 0;
		// A sound plays on each of the first two frames, choosing one of two effects from
		// createRandom(0, 1).
		if (num == 0 || num == 1) {
			if (Others.createRandom(0, 1) == 0)
				Sound.playSoundEffect(5);
			else
				Sound.playSoundEffect(6);
		}
		// Frames 2 and 3 are one flat fill. Frames 4 to 11 add layers whose last offset grows from
		// 6 to 14 with shadow 0.
		if (num == 2 || num == 3) {
			Graphics.paint.setColor(0xFF80C8E8);
			g.c.drawPath(path, Graphics.paint);
		}
		if (num == 4) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF80C8E0, 3 + shadow * 2, this);
			iceHoleEffect(g, 0xFF70C0E0, 5 + shadow * 3, this);
			iceHoleEffect(g, 0xFF70C8E8, 6 + shadow * 4, this);
		}
		if (num == 5) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF80C8E0, 4 + shadow * 2, this);
			iceHoleEffect(g, 0xFF68C0E0, 5 + shadow * 3, this);
			iceHoleEffect(g, 0xFF70C8E8, 6 + shadow * 4, this);
		}
		if (num == 6) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF60C8E8, 6 + shadow * 3, this);
		}
		if (num == 7) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF58C0F0, 8 + shadow * 4, this);
		}
		if (num == 8) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF50C0F0, 9 + shadow * 4, this);
		}
		if (num == 9) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF48C0F0, 11 + shadow * 4, this);
		}
		if (num == 10) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF38C0F0, 13 + shadow * 4, this);
		}
		if (num == 11) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF30C0F8, 14 + shadow * 4, this);
		}
		// Frames 12 to 58 hold the last layer at 16 + 4 * shadow. From 59 to 63 that offset
		// shrinks through 15, 13, 11, 10 and 8, frames 64 to 66 keep offsets of 6 or less, and 67
		// is a single layer at 1 + shadow.
		if (num >= 12 && num < 59) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF28B8F8, 16 + shadow * 4, this);
		}
		if (num == 59) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF30C0F8, 15 + shadow * 4, this);
		}
		if (num == 60) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF38C0F0, 13 + shadow * 4, this);
		}
		if (num == 61) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF48C0F0, 11 + shadow * 4, this);
		}
		if (num == 62) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF53C0F0, 10 + shadow * 4, this);
		}
		if (num == 63) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF10B8F8, 6 + shadow * 3, this);
			iceHoleEffect(g, 0xFF58C0F0, 8 + shadow * 4, this);
		}
		if (num == 64) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF0888C0, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF60C8E8, 6 + shadow * 3, this);
		}
		if (num == 65) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF68C0D8, 5 + shadow * 2, this);
			iceHoleEffect(g, 0xFF68C8E8, 6 + shadow * 3, this);
		}
		if (num == 66) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF68B0C8, 1 + shadow, this);
			iceHoleEffect(g, 0xFF80C8E0, 3 + shadow * 2, this);
			iceHoleEffect(g, 0xFF70C0E0, 5 + shadow * 3, this);
			iceHoleEffect(g, 0xFF70C8E8, 6 + shadow * 4, this);
		}
		if (num == 67) {
			Graphics.paint.setColor(0xFF78C8D0);
			g.c.drawPath(path, Graphics.paint);
			iceHoleEffect(g, 0xFF80C8E8, 1 + shadow, this);
		}
		g.restore();
	}

	/**
	 * p holds line segments as {x1, y1, x2, y2}, and p2 is a closed polygon whose edges include
	 * the last-to-first edge. Returns true only when each of four segments crosses some edge of
	 * p2. p must have at most four rows to fit the flag array, and with fewer rows it never
	 * returns true. An x of BreakPoint.NaN from calCrossoverPoint means no crossing.
	 */
	static boolean collide(int[][] p, int[][] p2) {
		boolean collide[] = new boolean[4];
		for (int i = 0; i < p.length; i++)
			for (int j = 0; j < p2.length; j++) {
				// Edge j runs from vertex j to the previous vertex; for j == 0 that is the last
				// vertex, which closes the polygon.
				if (j == 0) {
					if (BreakPoint.calCrossoverPoint(p[i][0], p[i][1], p[i][2], p[i][3],
							p2[j][0], p2[j][1], p2[p2.length - 1][0], p2[p2.length - 1][1])[0] != BreakPoint.NaN)
						collide[i] = true;
				} else {
					if (BreakPoint.calCrossoverPoint(p[i][0], p[i][1], p[i][2], p[i][3],
							p2[j][0], p2[j][1], p2[j - 1][0], p2[j - 1][1])[0] != BreakPoint.NaN)
						collide[i] = true;
				}
			}
		// Every pair is tested without an early exit, so only the four flags decide the result.
		if (collide[0] && collide[1] && collide[2] && collide[3])
			return true;
		return false;
	}

	/**
	 * Returns true as soon as any edge of polygon p crosses any edge of polygon p2, both closed by
	 * their last-to-first edge. One polygon lying wholly inside the other with no crossing edges
	 * gives false, as does an empty p or p2.
	 */
	static boolean cover(int[][] p, int[][] p2) {
		for (int i = 0; i < p.length; i++)
			for (int j = 0; j < p2.length; j++) {
				// For i == 0 the edge is the closing one from vertex 0 to the last vertex of p; j
				// == 0 does the same for p2.
				if (i == 0) {
					if (j == 0) {
						if (BreakPoint.calCrossoverPoint(p[i][0], p[i][1], p[p.length - 1][0], p[p.length - 1][1],
								p2[j][0], p2[j][1], p2[p2.length - 1][0], p2[p2.length - 1][1])[0] != BreakPoint.NaN)
							return true;
					} else {
						if (BreakPoint.calCrossoverPoint(p[i][0], p[i][1], p[p.length - 1][0], p[p.length - 1][1],
								p2[j][0], p2[j][1], p2[j - 1][0], p2[j - 1][1])[0] != BreakPoint.NaN)
							return true;
					}
				} else {
					if (j == 0) {
						if (BreakPoint.calCrossoverPoint(p[i][0], p[i][1], p[i - 1][0], p[i - 1][1],
								p2[j][0], p2[j][1], p2[p2.length - 1][0], p2[p2.length - 1][1])[0] != BreakPoint.NaN)
							return true;
					} else {
						if (BreakPoint.calCrossoverPoint(p[i][0], p[i][1], p[i - 1][0], p[i - 1][1],
								p2[j][0], p2[j][1], p2[j - 1][0], p2[j - 1][1])[0] != BreakPoint.NaN)
							return true;
					}
				}
			}
		return false;
	}
}
