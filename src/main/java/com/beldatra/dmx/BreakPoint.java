/*
 * Keeps a fixed ring of 68 trail points that expire after 68 update ticks, draws each live point
 * joined to its live predecessor, and turns a self-crossing trail into an IceHole polygon.
 * loadPointBreak must run first to fill the array; init revives a slot, updateBreakPoint ages
 * every live slot, and drawBreakPoint wraps slot 0 back to slot 67. calIceHolePoints tests the
 * segment ending at slot index against the other live segments through CalParam0, CalParam1 and
 * getIntersectPoint, which share the static temp endpoint fields, and builds at most one new hole
 * per call.
 */
package com.beldatra.dmx;

public class BreakPoint {

	/**
	 * Ring size, and also each point's lifetime in update ticks, since init copies it into
	 * disCount.
	 */
	static final int pointLenth=68;
	/**
	 * Sentinel coordinate meaning no intersection; callers test only the x element against it.
	 */
	static final int NaN=-1000;
	/**
	 * Slot whose segment (from slot index-1, or from slot 67 when index is 0) calIceHolePoints
	 * tests for crossings; loadPointBreak resets it to 0.
	 */
	static int index;
	/**
	 * Polygons whose absolute calArea is below this are dropped.
	 */
	static final int minArea=600;
	int x;
	int y;
	int disCount;
	boolean isAlive=false;
	static BreakPoint[] breakPoint=new BreakPoint[pointLenth];
	
	static void loadPointBreak(){
		index=0;
		for(int i=0;i<breakPoint.length;i++){breakPoint[i]=new BreakPoint();}
	}
	
	void init(int dx,int dy){
		x=dx;
		y=dy;
		disCount=pointLenth;
		isAlive=true;
	}
	
	/**
	 * Counts down one tick; a point given 68 by init goes dead on the 68th call.
	 */
	void update(){
		disCount--;
		if(disCount<=0)isAlive=false;
	}
	
	static void updateBreakPoint(){
		for(int i=0;i<breakPoint.length;i++){if(breakPoint[i].isAlive)breakPoint[i].update();}
	}
	
	static void drawBreakPoint(Graphics g){
		g.setColor(0xffffffff);
		for(int i=0;i<breakPoint.length;i++){
			if(breakPoint[i].isAlive){
				// Slot 0 joins to slot 67, closing the ring; every other slot joins to the slot
				// just before it.
				if(i==0){
					if(breakPoint[pointLenth-1].isAlive){
						// Five lines, one centred and four shifted one unit left, right, up and
						// down before Map.getActualX and Map.getActualY, give a thicker stroke.
						g.drawLine(Map.getActualX(breakPoint[i].x), Map.getActualY(breakPoint[i].y), Map.getActualX(breakPoint[pointLenth-1].x), Map.getActualY(breakPoint[pointLenth-1].y));
						g.drawLine(Map.getActualX(breakPoint[i].x-1), Map.getActualY(breakPoint[i].y), Map.getActualX(breakPoint[pointLenth-1].x-1), Map.getActualY(breakPoint[pointLenth-1].y));
						g.drawLine(Map.getActualX(breakPoint[i].x+1), Map.getActualY(breakPoint[i].y), Map.getActualX(breakPoint[pointLenth-1].x+1), Map.getActualY(breakPoint[pointLenth-1].y));
						g.drawLine(Map.getActualX(breakPoint[i].x), Map.getActualY(breakPoint[i].y-1), Map.getActualX(breakPoint[pointLenth-1].x), Map.getActualY(breakPoint[pointLenth-1].y-1));
						g.drawLine(Map.getActualX(breakPoint[i].x), Map.getActualY(breakPoint[i].y+1), Map.getActualX(breakPoint[pointLenth-1].x), Map.getActualY(breakPoint[pointLenth-1].y+1));
					}
				}
				else{
					if(breakPoint[i-1].isAlive){
						g.drawLine(Map.getActualX(breakPoint[i].x), Map.getActualY(breakPoint[i].y), Map.getActualX(breakPoint[i-1].x), Map.getActualY(breakPoint[i-1].y));
						g.drawLine(Map.getActualX(breakPoint[i].x-1), Map.getActualY(breakPoint[i].y), Map.getActualX(breakPoint[i-1].x-1), Map.getActualY(breakPoint[i-1].y));
						g.drawLine(Map.getActualX(breakPoint[i].x+1), Map.getActualY(breakPoint[i].y), Map.getActualX(breakPoint[i-1].x+1), Map.getActualY(breakPoint[i-1].y));
						g.drawLine(Map.getActualX(breakPoint[i].x), Map.getActualY(breakPoint[i].y-1), Map.getActualX(breakPoint[i-1].x), Map.getActualY(breakPoint[i-1].y-1));
						g.drawLine(Map.getActualX(breakPoint[i].x), Map.getActualY(breakPoint[i].y+1), Map.getActualX(breakPoint[i-1].x), Map.getActualY(breakPoint[i-1].y+1));
					}
				}
				// The clip is reset to 0,0,800,480 after every live point, whether or not a line
				// was drawn.
				g.setClip(0, 0, 800, 480);
			}
		}
	}
	
	
	
	/**
	 * Endpoints of the last segments passed to CalParam0 (x1,x2,y1,y2) and CalParam1
	 * (x3,x4,y3,y4); getIntersectPoint uses them as bounding ranges, so both CalParam calls must
	 * come before it.
	 */
	static int tempx1;
	static int tempx2;
	static int tempy1;
	static int tempy2;
	static int tempx3;
	static int tempx4;
	static int tempy3;
	static int tempy4;
	
	/**
	 * Returns a,b,c of the line a*x+b*y+c=0 through both points, negated so b is positive, or a is
	 * non-negative when b is 0. Example (0,0)-(10,10): a=10, b=-10, c=0 becomes -10, 10, 0.
	 */
	public static double[] CalParam0(int x1,int y1,int x2,int y2){
		tempx1=x1;
		tempx2=x2;
		tempy1=y1;
		tempy2=y2;
		double a=y2-y1;
		double b=x1-x2;
		double c=(x2-x1)*y1-(y2-y1)*x1;
		if(b<0){a*=-1;b*=-1;c*=-1;}
		else if(b==0){if(a<0){a*=-1;c*=-1;}}
		return new double[]{a,b,c};
	}
	
	/**
	 * Same line equation as CalParam0, but records the endpoints as the second segment.
	 */
	public static double[] CalParam1(int x1,int y1,int x2,int y2){
		tempx3=x1;
		tempx4=x2;
		tempy3=y1;
		tempy4=y2;
		double a=y2-y1;
		double b=x1-x2;
		double c=(x2-x1)*y1-(y2-y1)*x1;
		if(b<0){a*=-1;b*=-1;c*=-1;}
		else if(b==0){if(a<0){a*=-1;c*=-1;}}
		return new double[]{a,b,c};
	}
		
	/**
	 * Solves both line equations by Cramer's rule; k of 0 means parallel or identical lines. The
	 * point must lie within the x and y ranges of both recorded segments, else the sentinel pair
	 * is returned. Example: -10,10,0 and 10,10,-100 (from (0,10)-(10,0)) give k=-200, x=5, y=5.
	 */
	public static int[] getIntersectPoint(double[] a,double[] b){
		double a1=a[0];
		double b1=a[1];
		double c1=a[2];
		double a2=b[0];
		double b2=b[1];
		double c2=b[2];
		double k=a1*b2-a2*b1;
		if(k==0)return new int[]{NaN,NaN};
		else{
			double x=(c2*b1-c1*b2)/k;
			double y=(c1*a2-c2*a1)/k;
			// Casts truncate toward zero, so the range test runs on the truncated point.
			int m=(int)(x);
			int n=(int)(y);
			if(m>tempx1&&m>tempx2||m<tempx1&&m<tempx2||m>tempx3&&m>tempx4||m<tempx3&&m<tempx4)return new int[]{NaN,NaN};
			else if(n>tempy1&&n>tempy2||n<tempy1&&n<tempy2||n>tempy3&&n>tempy4||n<tempy3&&n<tempy4)return new int[]{NaN,NaN};
			else return new int[]{m,n};
		}
	}
	
	static int[] calCrossoverPoint(int x1,int y1,int x2,int y2,int x3,int y3,int x4,int y4){
		double[] a=CalParam0(x1,y1,x2,y2);
		double[] b=CalParam1(x3,y3,x4,y4);
		return getIntersectPoint(a,b);
	}

	//计算多边形的面积（dd[n][2]为多边形n个顶点的坐标）
	//面积过小（小于minArea）则不生成可得洞
	
	public static float calArea(int[][] dd){	//dd[][2]
		// Shoelace sum over each edge, including the closing edge back to vertex 0; the sign
		// follows the winding, so callers take Math.abs. Square (0,0),(10,0),(10,10),(0,10) gives
		// 200/2=100. An empty array throws at dd[0].
		float temp=0;
		int i=0;
		for(;i<dd.length-1;i++){
			temp+=(dd[i][0]-dd[i+1][0])*(dd[i][1]+dd[i+1][1]);
		}
		temp+=(dd[i][0]-dd[0][0])*(dd[i][1]+dd[0][1]);						
		return temp/2.0f;
	}
		
	static void calIceHolePoints(){
		boolean flagIndex;
		boolean s;
		boolean flagIvalue;
		last_one:
		for(int i=0;i<breakPoint.length;i++){
			final int footstep=2;//index与i的最小间隔
			if(index==0)flagIndex=true;
			else flagIndex=false;
			if(i==0)flagIvalue=true;
			else flagIvalue=false;
			// s is true only when both ends of segment i are alive, slot 67 standing in for i-1
			// when i is 0.
			if(flagIvalue==false)s=breakPoint[i].isAlive&&breakPoint[i-1].isAlive;
			else s=breakPoint[i].isAlive&&breakPoint[pointLenth-1].isAlive;
			 
			// Acts as an if: entered only when slot i is more than 2 and fewer than 65 slots from
			// index, so segments that share or nearly share an endpoint, also across the 67-to-0
			// wrap, are never tested.
			for(;s&&(Math.abs(index-i)>footstep)&&Math.abs(index-i)<pointLenth-3;){//间隔大于2个时计算交点 找到交点后退出
				int temp[];
				if(flagIvalue&&flagIndex){
					temp=new int[]{NaN,NaN};
					}
				else if(!flagIvalue&&flagIndex){temp=calCrossoverPoint(breakPoint[index].x,breakPoint[index].y,breakPoint[pointLenth-1].x,breakPoint[pointLenth-1].y,breakPoint[i].x,breakPoint[i].y,breakPoint[i-1].x,breakPoint[i-1].y);}
				else if(flagIvalue&&!flagIndex){temp=calCrossoverPoint(breakPoint[index].x,breakPoint[index].y,breakPoint[index-1].x,breakPoint[index-1].y,breakPoint[i].x,breakPoint[i].y,breakPoint[pointLenth-1].x,breakPoint[pointLenth-1].y);}
				else{temp=calCrossoverPoint(breakPoint[index].x,breakPoint[index].y,breakPoint[index-1].x,breakPoint[index-1].y,breakPoint[i].x,breakPoint[i].y,breakPoint[i-1].x,breakPoint[i-1].y);}
				if(temp[0]!=NaN){
					int k;
					// k equal to IceHole.ih.length means no free slot; the scan then stops without
					// making a hole.
					for(k=0;k<IceHole.ih.length;k++){if(IceHole.ih[k].isAlive==false)break;}//取空洞数组中第一个空闲元素
					if(index>i){				//index大于i的情况		方向为index到i
						if(k<IceHole.ih.length){
							IceHole.ih[k].init();
							// Vertices are the crossing point, then slots index-1 down to i;
							// index=10, i=4 gives 7 vertices: crossing, 9, 8, 7, 6, 5, 4.
							IceHole.ih[k].iceHolePoints=new int[index-i+1][];//第一个元素存取交点的坐标
							for(int j=0;j<IceHole.ih[k].iceHolePoints.length;j++){
								if(j==0){IceHole.ih[k].iceHolePoints[j]=temp;}
								else{int[] starPoints={breakPoint[index-j].x,breakPoint[index-j].y};IceHole.ih[k].iceHolePoints[j]=starPoints;}
							}
							if(Math.abs(calArea(IceHole.ih[k].iceHolePoints))<minArea){IceHole.ih[k].isAlive=false;}	//面积太小 不生成空洞
							for(int m=0;m<IceHole.ih.length;m++){if(m!=k&&IceHole.ih[m].isAlive)if(IceHole.cover(IceHole.ih[k].iceHolePoints, IceHole.ih[m].iceHolePoints))IceHole.ih[k].isAlive=false;}	//与已有空洞重叠 不生成空洞
							// Only the first crossing found is used, even when the new hole was
							// just discarded.
							break last_one;
							}
						else{break last_one;}
					}
					
					if(index<i){				//index小于i的情况		方向为i到index
						if(k<IceHole.ih.length){//pointLenth-1=67
							IceHole.ih[k].init();
							// Walks from i up through 67, wraps to 0 and ends at index-1; index=5,
							// i=60 gives 14 vertices: crossing, 60..67, 0..4.
							IceHole.ih[k].iceHolePoints=new int[pointLenth-i+index+1][];//第一个元素存取交点的坐标
							for(int j=0;j<IceHole.ih[k].iceHolePoints.length;j++){
								if(j==0){IceHole.ih[k].iceHolePoints[j]=temp;}
								else{
									// Subtracting 68 wraps indices past 67 back to the start of
									// the ring.
									int v=i+j-1>pointLenth-1?i+j-1-pointLenth:i+j-1;
									int[] starPoints={breakPoint[v].x,breakPoint[v].y};
									IceHole.ih[k].iceHolePoints[j]=starPoints;
								}
							}
							if(Math.abs(calArea(IceHole.ih[k].iceHolePoints))<minArea){IceHole.ih[k].isAlive=false;}	//面积太小 不生成空洞
							for(int m=0;m<IceHole.ih.length;m++){if(m!=k&&IceHole.ih[m].isAlive)if(IceHole.cover(IceHole.ih[k].iceHolePoints, IceHole.ih[m].iceHolePoints))IceHole.ih[k].isAlive=false;}	//与已有空洞重叠 不生成空洞
							break last_one;
							}
						else{break last_one;}
					}
				}
				else break;//这俩条线段没有交点 求下一个i
					
			}
		}
		
	}


}
