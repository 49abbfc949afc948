/*
 * Stand-in for the AdWhirl ad service's banner view, which can't be had here. It shows a plain
 * grey "Ad" strip in place of an ad, fetches nothing, and has only the members AdsHelper calls.
 */
package com.adwhirl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdWhirlLayout extends TextView {
	private int mMaxWidth = Integer.MAX_VALUE;
	private int mMaxHeight = Integer.MAX_VALUE;

	public AdWhirlLayout(Activity activity, String keyAdWhirl) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setMaxWidth(int width) {
		mMaxWidth = width;
	}

	public void setMaxHeight(int height) {
		mMaxHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(cap(getMeasuredWidth(), mMaxWidth), cap(getMeasuredHeight(), mMaxHeight));
	}

	// A max that is not positive caps nothing.
	private static int cap(int measured, int max) {
		return max > 0 ? Math.min(measured, max) : measured;
	}
}
