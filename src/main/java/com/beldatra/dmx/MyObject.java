/*
 * Base for animated game objects: a subclass maps a status to an action, a cartoon and frame data,
 * and paint draws every piece of the current frame relative to the object's world position.
 * autoMove adds speedX and speedY each call. frameUpdate advances frame with a delay and wraps it
 * after getFinishFrame. init must run once to set the shared canvas and others.
 */
package com.beldatra.dmx;

import android.graphics.Bitmap;

public abstract class MyObject {
	static Others others = new Others();
	static MyCanvas canvas;
	int frame;
	byte type;
	public byte delayCount;
	int x;
	int y;
	byte status;
	int height;
	int width;
	int speedY;
	int speedX;
	int direction;
	int nextDirect;
	int id;
	byte nextStatus;
	byte frameDelay = 1;
	boolean isAlive;
	
	static final void init(MyCanvas gameCanvas) {
		canvas = gameCanvas;
		others = MyCanvas.others;
	}
	
	public void autoMove(){
		x +=speedX;
		y+=speedY;
		
	}
	public void setActorTarget(int rx,int ry){
		this.x=rx;
		this.y=ry;
	}
	
	public void setDirect(int dir){
		this.direction=dir;
	}
	
	int getDrawType() {
		return 0;
	}
	
	abstract int actionList(int status);
	abstract short getCartoonData(int action);
	abstract short[] getFrameData(int cartoon);
	abstract short[] getImageData(int clipId, int imageId);
	abstract Bitmap getImage(int imageId);
	public int getFinishFrame(){
		return 0;
	}
	// negative image or clip index in the frame data marks a flipped piece
	private static final int getTransType(int frameData0, int frameData1) {
		// The clip index sign picks a horizontal flip and the image index sign a vertical one;
		// both negative give HV.
		if(frameData0 >= 0 && frameData1 >= 0)
			return Others.NONE;
		else if(frameData0 >= 0 && frameData1 < 0)
			return Others.HOR;
		else if(frameData0 < 0 && frameData1 >= 0)
			return Others.VOR;
		else
			return Others.HV;
		}
	
	void paint(Graphics g){
		try {
			int offx = 0, offy = 0, trans = 0;
			short[] frameData = getFrameData(getCartoonData(actionList(status)));
			// Frame data is read four shorts per piece: image id, clip id, x offset, y offset. Any
			// trailing one to three shorts are ignored.
			for (int i = 0; i < frameData.length >> 2; i++) {
				short[] imageData = getImageData(frameData[(i << 2) + 1], frameData[(i << 2)]);
				Bitmap image = getImage(Math.abs(frameData[(i << 2)]));
				switch (getDrawType()) {
				case 0:
					trans = getTransType(frameData[(i << 2)], frameData[(i << 2) + 1]);
					offx = Map.getActualX(this.x) + frameData[(i << 2) + 2];
					offy = Map.getActualY(this.y) + frameData[(i << 2) + 3];
					break;
				// Draw type 1 mirrors the piece across the object's x: the offset is negated, the
				// clip width imageData[2] is subtracted and the horizontal flip is toggled. For an
				// offset of 10 and a width of 20 the piece starts 30 left of the anchor.
				case 1:
					trans = getTransType(frameData[(i << 2)], -frameData[(i << 2) + 1]);
					offx = Map.getActualX(this.x) - frameData[(i << 2) + 2] - imageData[2];
					offy = Map.getActualY(this.y) + frameData[(i << 2) + 3];
					break;
				case 2:
					trans = getTransType(-frameData[(i << 2)], frameData[(i << 2) + 1]);
					offx = Map.getActualX(this.x) + frameData[(i << 2) + 2];
					offy = Map.getActualY(this.y) - frameData[(i << 2) + 3] - imageData[3];
					break;
				case 3:
					trans = getTransType(-frameData[(i << 2)], -frameData[(i << 2) + 1]);
					offx = Map.getActualX(this.x) - frameData[(i << 2) + 2] - imageData[2];
					offy = Map.getActualY(this.y) - frameData[(i << 2) + 3] - imageData[3];
					break;
				}
				Others.drawClip(g, imageData, offx, offy, trans, image);
			}
		} catch (Exception err) {
			String tempString = toString();
			// Keeps the text between the first '.' and the '@'. For example,
			// "com.beldatra.dmx.Foo@1a2b" gives "beldatra.dmx.Foo".
			String objectName = tempString.substring(tempString.indexOf(".") + 1, tempString.indexOf("@"));
			System.out.println("MyObject paint err: " + err + "  object = " + objectName + "  type = " + type + "  status = "
					+ status + "  frame = " + frame);
		}
	}
	
	void frameUpdate() {
		addFrame();
		// With the default getFinishFrame of 0, frame returns to 0 as soon as it reaches 1.
		if (frame > getFinishFrame()) {
			frame = 0;
		}
	}

	/**
	 * delayCount is tested before it is decremented, so frame advances once every frameDelay + 1
	 * calls; with frameDelay 1 it steps on every second call.
	 */
	void addFrame() {
		if (this.delayCount-- <= 0) {
			this.delayCount = frameDelay;
			frame++;
		}
	}
}
