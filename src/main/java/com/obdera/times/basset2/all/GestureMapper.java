/*
 * Turns raw touches on the character view into Engine calls. getTouchListener wraps a new instance
 * in a GestureDetector and returns a listener that feeds it every event. onDown forwards each
 * press to Engine.onTouchEvent, and onFling classifies a quick stroke as one of four swipes. The
 * detector lives in one static field, so each call to getTouchListener replaces the detector that
 * all earlier listeners also use.
 */
package com.obdera.times.basset2.all;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureMapper extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;

    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    private static final int SWIPE_MAX_OFF_PATH = 250;

    private static GestureDetector mGestureDetector = null;
    
	private Engine mEngine = null;
	
    private GestureMapper(Engine engine) {
    	mEngine = engine;
    }
	
    @Override   
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            
        	// Vertical swipes are checked first, when horizontal drift is at most 250 px;
        	// otherwise horizontal swipes are checked when vertical drift is at most 250 px.
        	// Example: from (100,600) to (130,400) with velocityY -900 gives a drift of 30 and a
        	// rise of 200 > 120 at speed 900 > 200, so onSwipeBottom2Top runs and its return value
        	// is the result.
        	if (Math.abs(e1.getX() - e2.getX()) <= SWIPE_MAX_OFF_PATH) {
                
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                	return mEngine.onSwipeBottom2Top();
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                	return mEngine.onSwipeTop2Bottom();
                }
                
            } else if ( Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {

                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	
                    return mEngine.onSwipeRight2Left();
                    
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                
                	return mEngine.onSwipeLeft2Right();
                }
            }
        } catch (Exception exception) {
            
        }
        // Reached for strokes that are too short, too slow or too diagonal, and when any exception
        // is swallowed by the catch above.
        return false;
    }
    @Override
    public boolean onDown(MotionEvent event) {
    	mEngine.onTouchEvent(event);
    	// Returning true claims the touch stream, so the detector keeps receiving the later events
    	// it needs to report a fling.
    	return true;
    }
    
    public static View.OnTouchListener getTouchListener(final Engine engine) {
    	mGestureDetector = new GestureDetector(new GestureMapper(engine));
    	return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
    }
}
