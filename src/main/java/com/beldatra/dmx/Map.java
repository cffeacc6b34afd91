/*
 * Keeps a pool of 40 ground tiles that createFlat fills in runs to form platforms. The camera
 * offsets screenX and screenY are what getActualX and getActualY subtract to turn world into
 * screen coordinates. loadMapRes must create the tiles and the shared bitmap first.
 */
package com.beldatra.dmx;

import android.graphics.Bitmap;

public class Map {
	int type, x, y;
	int width, height;
	boolean isAlive;
	static Map[] map = new Map[40];
	static int flatY, lastX, distance;
	static int screenX, screenY;
	static Bitmap mapImg;

	void init(int tileType, int mx, int my) {
		type = tileType;
		x = mx;
		y = my;
		width = 59;
		height = 51;
		isAlive = true;
		Others.createRandom(0, 16);
	}

	/**
	 * Places one platform in free slots, and does nothing if 25 or more tiles are live. Tiles are
	 * 32 apart at one random y, with type 0 first, type 2 last and type 1 between. Example: 5
	 * tiles and createRandom(1, 6) giving 2 set distance to 224, so the next platform's first tile
	 * starts 224 right of this one's.
	 */
	static void createFlat(boolean isStart) {
		if (isStart) {
			for (int i = 0; i < map.length; i++) {
				map[i].isAlive = false;
			}
		}
		int sum = 0;
		for (int i = 0; i < map.length; i++) {
			if (map[i].isAlive) {
				sum++;
				if (sum > 24)
					return;
			}
		}
		int startY = Others.createRandom(130, 470);
		flatY = startY - 65;
		int iceCount = Others.createRandom(3, 7);
		int count = 0;
		int mapWidth = 32;
		int nextX;
		if (isStart)
			distance = 0;
		if (isStart) {
			nextX = screenX + mapWidth;
			iceCount = 8;
		} else {
			nextX = lastX + distance;
		}
		int type;
		for (int i = 0; i < map.length; i++) {
			if (!map[i].isAlive) {
				if (count == 0) {
					type = 0;
					map[i].init(type, nextX, startY);
					lastX = map[i].x;
				} else {
					if (count == iceCount - 1)
						type = 2;
					else
						type = 1;
					map[i].init(type, count * mapWidth + nextX, startY);
				}
				count++;
				// With fewer free slots than iceCount the loop ends early and distance keeps its
				// old value.
				if (count >= iceCount) {
					distance = iceCount * mapWidth + Others.createRandom(1, 6) * mapWidth;
					return;
				}
			}
		}
	}

	static void drawFlat(Graphics g) {
		for (int i = 0; i < map.length; i++) {
			if (map[i].isAlive) {
				map[i].paint(g);
			}
		}
	}

	void paint(Graphics g) {
		g.drawImage(mapImg, getActualX(x), getActualY(y), Others.HCENTER | Others.BOTTOM);
	}

	/**
	 * Returns {left, top, width, height}, with x, y as the bottom-center anchor that paint also
	 * uses.
	 */
	int[] getRect() {
		return new int[] { x - (width >> 1), y - height, width, height };
	}

	static int getActualX(int x) {
		return x - screenX;
	}

	static int getActualY(int y) {
		return y - screenY;
	}

	static void loadMapRes() {
		for (int i = 0; i < map.length; i++) {
			if (map[i] == null)
				map[i] = new Map();
		}
		int picID = MyCanvas.sceneId % 4;
		int[] mapId = { R.drawable.map0, R.drawable.map1, R.drawable.map2, R.drawable.map3 };
		mapImg = MyCanvas.createImage(mapId[picID]);
	}
	static void drawMap(Graphics g) {
		g.drawImage(mapImg, getActualX(400), getActualY(240), Others.HCENTER | Others.VCENTER);
	}
}
