/*
 * Plays short firework animations from a pool of 20 slots: createYH starts one in the first free
 * slot and drops the request when all are busy, updateYH moves live ones on a frame, and drawYH
 * paints them. Each frame maps through cartoonData to a frameData row that names a part of one
 * shared sprite sheet and its offset from the firework's point.
 */
package com.beldatra.dmx;

import android.graphics.Bitmap;

public class Yanhua {
	int x,y,frame;
	boolean isAlive;
	// The last of cartoonData's 12 frames.
	final static int finishFrame=11;
	static Yanhua[]yanhua=new Yanhua[20];
	void init(int pointX,int pointY)
	{
		x=pointX;
		y=pointY;
		frame=0;
		isAlive=true;
	}
	void update()
	{
		// Frame runs from 0 and the effect dies once update sees finishFrame.
		if(frame==finishFrame)
		{
			isAlive=false;
		}
		frame++;
	}
	/**
	 * 烟花更新
	 */
	static void updateYH()
	{
		for(int i=0;i<yanhua.length;i++)
		{
			if(yanhua[i].isAlive)
			{
				yanhua[i].update();
			}
		}
	}
	
	/**
	 * 烟花绘制
	 * @param g
	 */
	static void drawYH(Graphics g)
	{
		for(int i=0;i<yanhua.length;i++)
		{
			if(yanhua[i].isAlive)
			{
				yanhua[i].paint(g);
			}
		}
	}
	
	static void createYH(int pointX,int pointY)
	{
		for(int i=0;i<yanhua.length;i++)
		{
			if(!yanhua[i].isAlive)
			{
				yanhua[i].init(pointX, pointY);
				break;
			}
		}
	}
	
	short getCartoonData(int cartoon)
	{
		return cartoonData[cartoon][this.frame];
	}

	short[] getFrameData(int frame)
	{
		return frameData[frame - 1];
	}

	Bitmap getImage(int image)
	{
		return MyCanvas.game[38];
	}

	static short[] baseData = { 0, 0, 321, 315,
					 321, 0, 301, 306,
					 622, 0, 106, 100,
					 0, 315, 320, 245,
					 321, 306, 253, 254,
					 574, 306, 189, 183
	};

	/**
	 * Ignores index and picks baseData row abs(curMode) - 1 as x, y, width, height. Example: the
	 * first frame reads frameData row {0, 3, -49, -48}, so part 3 gives 622, 0, 106, 100, drawn 49
	 * pixels left of and 48 above the point.
	 */
	short[] getImageData(int curMode, int index)
	{
		index = Math.abs(curMode) - 1;
		short[] row = new short[4];
		for (int i = 0; i < row.length; i++)
			row[i] = baseData[(index << 2) + i];
		return row;
	}

		static short[][] frameData = {
		{0, 3, -49, -48},
		{0, 6, -93, -88},
		{0, 5, -121, -120},
		{0, 2, -146, -147},
		{0, 1, -166, -153},
		{0, 4, -172, -152}};
	
	static byte[][] cartoonData = {
	          {1,1,2,2,3,3,4,4,5,5,6,6}};
	
	/**
	 * Any exception while drawing is swallowed and that frame is skipped.
	 */
	void paint(Graphics g)
	{
		try
		{
			short[]dataRow=this.getFrameData(getCartoonData(0));
			for (int i = 0; i < dataRow.length >> 2; i++)
			{
				short[] row1 = getImageData(dataRow[(i << 2) + 1], dataRow[i << 2]);
				Bitmap img = getImage(Math.abs(dataRow[i << 2]));
				int x1 = Map.getActualX(x) + dataRow[(i << 2) + 2];
				int y1 = Map.getActualY(y) + dataRow[(i << 2) + 3];
				Others.drawClip(g, row1, x1, y1, Others.NONE, img);
			}
		}
		catch (Exception e)
		{
		}
	}
	
}
