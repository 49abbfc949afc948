/*
 * Maps a touch-down position on the real screen into a fixed 320x480 reference layout and reports
 * which of four body regions it hit, or E_NONE. startup must run first: it creates the single
 * shared instance and stores the width and height scale factors. Until then decode returns E_NONE
 * for every event.
 */
package com.obdera.times.basset2.all;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public class EventMapper {

	// Touch areas in a 320x480 reference layout
	private final static Rect RT_HEAD = new Rect(90, 180, 230, 300);
	
	private final static Rect RT_BELLY = new Rect(100, 301, 220, 369);
	
	private final static Rect RT_FOOT = new Rect(110, 370, 159, 420);
	
	private final static Rect RT_FOOT2 = new Rect(160, 370, 210, 420);
	
	public final static int E_NONE = 0;
	
	public final static int E_HEAD = 1;
	
	public final static int E_BELLY = 2;
	
	public final static int E_FOOT = 3;
	
	public final static int E_FOOT2 = 4;
	
	
	private static EventMapper mMapper = null;
	
	
	private float xRatio = 0;
	
	private float yRatio = 0;
	
	public static void startup(Context context) {
		if (mMapper == null) {
			mMapper = new EventMapper();
		}
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The ratios are recomputed on every startup call. Example: a 480-pixel-wide display gives
		// xRatio 320/480 ≈ 0.667, so a touch at x=300 maps to x=200.
		mMapper.xRatio = 320.0f / display.getWidth();
		mMapper.yRatio = 480.0f / display.getHeight();
	}
	
	public static int decode(MotionEvent event) {
		if (mMapper == null) {
			return E_NONE;
		}
		// Only the initial press is classified, so moves and lifts always give E_NONE.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int)(event.getX() * mMapper.xRatio);
			int y = (int)(event.getY() * mMapper.yRatio);
			// The rectangles are tested in this order and the first one containing the point
			// decides the result.
			if (RT_HEAD.contains(x, y)) {
				return E_HEAD;
			}
			if (RT_BELLY.contains(x, y)) {
				return E_BELLY;
			}
			if (RT_FOOT.contains(x, y)) {
				return E_FOOT;
			}
			if (RT_FOOT2.contains(x, y)) {
				return E_FOOT2;
			}
		}
		return E_NONE;
	}
}
