/*
 * Captures whatever SurfaceView the HolderSurfaceView singleton holds at the moment of
 * construction.
 */
package com.yh;

import android.view.SurfaceView;

/**
 * Holds the hidden SurfaceView that MyActivity registers with HolderSurfaceView.
 */
public class DrawYH
{
	SurfaceView surfaceView;

	public DrawYH()
	{
		surfaceView = HolderSurfaceView.getInstance().getSurfaceView();
	}
}
