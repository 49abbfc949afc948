package com.obdera.times.basset2.all.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The puzzle board: the picture cut into N x N tiles. mTiles[cell] is the tile shown in that
 * cell. Touching one cell and then another swaps their tiles, one step each.
 */
public class JigsawView extends View {

	public interface Listener {
		public void onStep(int steps);
		public void onSolved();
	}

	private Bitmap mBitmap;
	private int mSize = 3;
	int[] mTiles;
	private int mSelected = -1;
	private int mSteps = 0;
	private boolean bPlaying = false;
	private Listener mListener;
	private Paint mPaint = new Paint();
	private Random mRand = new Random();

	public JigsawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		mPaint.setColor(Color.RED);
		setLevel(3);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	/** Cuts the board into size x size tiles, all in place, and ends a running game. */
	public void setLevel(int size) {
		mSize = size;
		mTiles = new int[size * size];
		for (int i = 0; i < mTiles.length; i++)
			mTiles[i] = i;
		mSelected = -1;
		bPlaying = false;
		invalidate();
	}

	/** Shuffles the tiles so that at least one is out of place, and starts counting steps. */
	public void shuffle() {
		setLevel(mSize);
		do {
			for (int i = mTiles.length - 1; i > 0; i--) {
				int j = mRand.nextInt(i + 1);
				int t = mTiles[i];
				mTiles[i] = mTiles[j];
				mTiles[j] = t;
			}
		} while (isSolved());
		mSteps = 0;
		bPlaying = true;
	}

	public boolean isSolved() {
		for (int i = 0; i < mTiles.length; i++)
			if (mTiles[i] != i)
				return false;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || getWidth() == 0)
			return;
		int cw = getWidth() / mSize, chh = getHeight() / mSize;
		int tw = mBitmap.getWidth() / mSize, th = mBitmap.getHeight() / mSize;
		for (int cell = 0; cell < mTiles.length; cell++) {
			int tile = mTiles[cell];
			Rect src = new Rect(tile % mSize * tw, tile / mSize * th, (tile % mSize + 1) * tw, (tile / mSize + 1) * th);
			Rect dst = new Rect(cell % mSize * cw, cell / mSize * chh, (cell % mSize + 1) * cw, (cell / mSize + 1) * chh);
			canvas.drawBitmap(mBitmap, src, dst, null);
			if (cell == mSelected)
				canvas.drawRect(dst, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!bPlaying || event.getAction() != MotionEvent.ACTION_DOWN || getWidth() == 0)
			return true;
		int col = Math.min(mSize - 1, (int) event.getX() * mSize / getWidth());
		int row = Math.min(mSize - 1, (int) event.getY() * mSize / getHeight());
		int cell = row * mSize + col;
		if (mSelected < 0) {
			mSelected = cell;
		} else if (mSelected == cell) {
			mSelected = -1;
		} else {
			int t = mTiles[cell];
			mTiles[cell] = mTiles[mSelected];
			mTiles[mSelected] = t;
			mSelected = -1;
			mSteps++;
			mListener.onStep(mSteps);
			if (isSolved()) {
				bPlaying = false;
				mListener.onSolved();
			}
		}
		invalidate();
		return true;
	}
}
