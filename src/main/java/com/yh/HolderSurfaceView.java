/*
 * Keeps one shared holder for a SurfaceView so any class can reach it; getSurfaceView returns null
 * until setSurfaceView has been called.
 */
package com.yh;

import android.graphics.PixelFormat;
import android.view.SurfaceView;

/**
 * 
 * 功能：为了让SurfaceView接口让其它类也可使用
 *
 */
public class HolderSurfaceView
{
	private static HolderSurfaceView mHolderSurfaceView = null;
	private SurfaceView mSurfaceView = null;

	private HolderSurfaceView()
	{
	}

	public static HolderSurfaceView getInstance()
	{
		// Created on the first call and reused by every later call.
		if (mHolderSurfaceView == null)
		{
			mHolderSurfaceView = new HolderSurfaceView();
		}
		return mHolderSurfaceView;
	}

	public void setSurfaceView(SurfaceView msurface)
	{
		mSurfaceView = msurface;
		// Places the surface above the window so its translucent pixels show what lies beneath.
		mSurfaceView.setZOrderOnTop(true);
		// 画布背景透明
		mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public SurfaceView getSurfaceView()
	{
		return mSurfaceView;
	}

}
