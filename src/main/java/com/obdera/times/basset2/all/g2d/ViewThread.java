/*
 * Runs the drawing loop for PaintView. While mRun is set, it locks the surface canvas, advances
 * and draws one frame, posts it, then sleeps for whatever remains of an 80 ms period. mRun is
 * volatile because surfaceDestroyed clears it from another thread.
 */
package com.obdera.times.basset2.all.g2d;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread
{

    private SurfaceHolder mHolder;

    private PaintView mPanel;
    private volatile boolean mRun = false;

    public ViewThread(PaintView panel)
    {
        mPanel = panel;
        mHolder = mPanel.getHolder();
    }

    public void setRunning(boolean run)
    {
        mRun = run;
    }

    @Override
    public void run()
    {
    	// The target frame period in ms, about 12.5 frames per second; for example, a 30 ms draw
    	// leads to a 50 ms sleep.
    	long delta=80;
    	while(mRun)
    	{
    		long startTime=System.currentTimeMillis();
    		Canvas canvas = mHolder.lockCanvas();
    		// lockCanvas gives null while the surface is unavailable; the frame is then neither
    		// advanced nor drawn, but the loop still waits out the period.
    		if(canvas != null)
    		{
    			mPanel.advanceFrame();
    			mPanel.doDraw(canvas);
    			mHolder.unlockCanvasAndPost(canvas);
    		}
    		
        	long duration=System.currentTimeMillis()-startTime;
        	// if draw spends < delta,sleep,otherwise dont sleep
        	long sleep=delta-duration;
        	if (sleep>0)
        	{
				try
				{
				    Thread.sleep(sleep);
				}
				catch (InterruptedException e)
				{				
				}
        	}
    	}
    }
}
