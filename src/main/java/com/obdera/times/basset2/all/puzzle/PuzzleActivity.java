/*
 * Runs the jigsaw on the bitmap held in ApplicationBitmap. The spinner sets the board size and
 * cancels the clock, and the Start button shuffles and resets the step and second counts.
 * JigsawView's onStep and onSolved callbacks update the step count and stop the clock. The clock
 * is mTick, which keeps posting itself every second on mHandler until it is removed.
 */
package com.obdera.times.basset2.all.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdera.times.basset2.all.ApplicationBitmap;
import com.obdera.times.basset2.all.R;

/**
 * The jigsaw on the picture held in ApplicationBitmap. The spinner picks 3x3 to 6x6 tiles, Start
 * shuffles and starts the clock, and a solved board stops it and shows the result.
 */
public class PuzzleActivity extends Activity implements JigsawView.Listener, OnClickListener {

	JigsawView mJigsaw;
	Spinner mLevelSpinner;
	TextView mStepView, mTimeView;
	/**
	 * The step count as last reported by the view and the seconds since Start, both shown by
	 * showCounts.
	 */
	int mSteps = 0;
	int mSeconds = 0;
	private Handler mHandler = new Handler();
	private Runnable mTick = new Runnable() {
		public void run() {
			mSeconds++;
			showCounts();
			// Reposts itself, so ticking goes on until removeCallbacks drops the pending tick.
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle);

		mJigsaw = (JigsawView) findViewById(R.id.main_JigsawView);
		mJigsaw.setBitmap(((ApplicationBitmap) getApplicationContext()).getmBitmap());
		mJigsaw.setListener(this);
		mStepView = (TextView) findViewById(R.id.jigsaw_stepNum_tv);
		mTimeView = (TextView) findViewById(R.id.jigsaw_time_tv);
		((Button) findViewById(R.id.jigsaw_start_btn)).setOnClickListener(this);

		mLevelSpinner = (Spinner) findViewById(R.id.main_level_spinner);
		mLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Levels 0 to 3 are 3x3 to 6x6 tiles.
				mHandler.removeCallbacks(mTick);
				// Position 0 gives 3, so a 3x3 board; setLevel also ends the running game, so
				// touches no longer count steps.
				mJigsaw.setLevel(position + 3);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showCounts();
	}

	public void onClick(View v) {
		mJigsaw.shuffle();
		mSteps = 0;
		mSeconds = 0;
		showCounts();
		// Drops a pending tick before posting, so pressing Start again keeps one chain of ticks
		// instead of adding a second that would count two seconds for each real one.
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, 1000);
	}

	public void onStep(int steps) {
		mSteps = steps;
		showCounts();
	}

	public void onSolved() {
		mHandler.removeCallbacks(mTick);
		// The message is formatted with the steps first, then the seconds.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.success, mSteps, mSeconds))
				.setPositiveButton(R.string.okDialog, null)
				.show();
	}

	private void showCounts() {
		mStepView.setText(getString(R.string.stepNum, mSteps));
		mTimeView.setText(getString(R.string.time, mSeconds));
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tick so it cannot run against a destroyed activity.
		mHandler.removeCallbacks(mTick);
		super.onDestroy();
	}
}
