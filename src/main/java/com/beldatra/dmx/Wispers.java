/*
 * Animates a fixed pool of 30 falling sprites: loadWispers fills empty slots and loads the two
 * images once, updateWispers moves every sprite, and drawWispers paints each at its screen
 * position. Both per-frame methods touch every slot, so loadWispers has to run first.
 */
package com.beldatra.dmx;

import android.graphics.Bitmap;

public class Wispers {
	int x,y,speedX,speedY,type;
	boolean isAlive;
	static Wispers[]wispers=new Wispers[30];
	static Bitmap[]wisperImg=new Bitmap[2];
	/**
	 * 荧火虫初始化
	 */
	static void loadWispers()
	{
		for(int i=0;i<wispers.length;i++)
		{
			if(wispers[i]==null)
			{
				wispers[i]=new Wispers();
				wispers[i].init();
			}
		}
		int[]tempId={R.drawable.wis0,R.drawable.wis1};
		for(int i=0;i<tempId.length;i++)
		{
			if(wisperImg[i]==null)
			{
				wisperImg[i]=MyCanvas.createImage(tempId[i]);
			}
		}
	}
	/**
	 * 初始化
	 */
	void init()
	{
		isAlive=true;
		x=Others.createRandom(0, 800);
		y=Others.createRandom(-300, 0);
		speedY=Others.createRandom(3,5);
		speedX=Others.createRandom(-3, 3);
		type=Others.createRandom(0, 1);
	}
	/**
	 * 数据更新
	 */
	void update()
	{
		x+=speedX;
		y+=speedY;
		// Once a sprite falls past y 480 it respawns above the top with new random speed and
		// image.
		if(y>480)
		{
			init();
		}
	}
	/**
	 * 荧火虫更新
	 */
	static void updateWispers()
	{
		for(int i=0;i<wispers.length;i++)
		{
			wispers[i].update();
		}
	}
	void paint(Graphics g)
	{
		g.drawImage(wisperImg[type], Map.getActualX(x), Map.getActualY(y), Others.LEFT|Others.TOP);
	}
	/**
	 * 荧火虫绘制
	 * @param g
	 */
	static void drawWispers(Graphics g)
	{
		for(int i=0;i<wispers.length;i++)
		{
			wispers[i].paint(g);
		}
	}
}
