/*
 * Shows one Animation frame at a time on a SurfaceView, decoding each frame from assets and
 * stretching it to the surface size. A ViewThread started in surfaceCreated calls advanceFrame and
 * then doDraw about every 80 ms. Those two methods and playAnimation lock the view, so the
 * animation and frame index change together. mState and mLastPlay let callers tell which state is
 * playing and how long ago it began.
 */
package com.obdera.times.basset2.all.g2d;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedInputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Static, so shared by every PaintView instance; set in surfaceChanged.
	 */
	public static float mWidth;
	public static float mHeight;
	
	private AssetManager mAm;
	private Listener mListener=null;

	private ViewThread mThread;
	private Animation mAnimation=null;
	public Integer mCurrentFrame=0;
	private Paint mPaint=new Paint();
	private boolean bRunning=false;
	private boolean bLoop=false;
	
	/**
	 * Caller-supplied state id; it stays -1 until the first playAnimation.
	 */
	private int mState=-1;
	private long mLastPlay=0;

	public PaintView(Context context,PaintView.Listener l)
	{
		super(context);
		mListener=l;
	    getHolder().addCallback(this);
        mThread = new ViewThread(this);
        mPaint.setColor(Color.WHITE);
        mAm=context.getAssets();
	}
	
	public int getCurrentFrame()
	{
		return mCurrentFrame;
	}

    public void doDraw(Canvas canvas)
    {
        synchronized (this)
        {
        	// The frame is decoded from its asset on every draw, with no caching. A failed load
        	// returns null, and nothing is drawn for that frame.
        	Bitmap bmp=loadImage(mCurrentFrame);
			if(bmp != null)
			{
				canvas.drawBitmap(bmp, null, new RectF(0, 0, mWidth, mHeight), null);
			}

        }
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
	{ 
		mWidth=width;
		mHeight=height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
        // A finished Thread cannot be restarted, so a fresh ViewThread is created whenever the
        // surface returns.
        if(!mThread.isAlive())
        {
        	mThread = new ViewThread(this);
        	mThread.setRunning(true);
        	mThread.start();
        }
	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
        // Only clears the flag: the loop exits after its current pass, and the thread is not
        // joined.
        if(mThread.isAlive())
            mThread.setRunning(false);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		synchronized(this){

		}
		return super.onTouchEvent(event);
	}

	public void advanceFrame()
	{
    	synchronized(this)
    	{
			if(mAnimation!=null && bRunning)
			{
				mAnimation.playSound(mCurrentFrame);
				mCurrentFrame++;
				int N=mAnimation.getTotalFrames();
				// Example with 25 frames: index 24 becomes 25 and wraps to 0. bRunning stays true,
				// so a non-looping animation replays unless onAnimationEnd, which runs on the
				// drawing thread under this lock, starts another.
				if(mCurrentFrame >= N)
				{
					mCurrentFrame=0;
					if (!bLoop)
					{
						mListener.onAnimationEnd();
						mAnimation.stopSound();
					}
				}
			}
    	}
	}
	
	public void playAnimation(Animation a,int id)
	{
		synchronized (this)
		{
			mAnimation=a;
			mCurrentFrame=0;
			bRunning=true;
			bLoop=false;
			// The timer restarts only when the id changes, so replaying the same id keeps
			// measuring from its first start.
			if (mState!=id)
				mLastPlay=System.currentTimeMillis();
			mState=id;
		}
	}

	public void playAnimation(Animation a,int state_id, boolean loop,boolean resetTimer)
	{
		synchronized (this)
		{
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			bLoop = loop;
			if (mState != state_id || resetTimer)
				mLastPlay = System.currentTimeMillis();
			mState = state_id;
		}
	}
	
	/**
	 * span is in ms: with mLastPlay 1000, now 6001 and span 5000, this returns true.
	 */
	public boolean isExpired(long span)
	{
		return (System.currentTimeMillis()-mLastPlay)>span;
	}
	
	public int getState()
	{
		return mState;
	}
	
	/**
	 * Any exception, including one from a null mAnimation or a missing asset, is printed and leads
	 * to a null return.
	 */
	private Bitmap loadImage(int No)
	{
	    BufferedInputStream buf = null;

		try
		{
			String fname = mAnimation.getImagePath(No);
            buf = new BufferedInputStream(mAm.open(fname));
        	return BitmapFactory.decodeStream(buf);
        
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		        if(buf!=null)
		        {
		            try
		            {
		                buf.close();
		            }
		            catch (Exception e)
		            {
		            }
		   
		        }
	    }
		
		return null;
	}
	
	
	public interface Listener
	{
		public void onAnimationEnd();
	}
}
