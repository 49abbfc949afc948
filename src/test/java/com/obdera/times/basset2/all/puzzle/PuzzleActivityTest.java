/*
 * Tests the jigsaw screen by tapping its board view: two taps swap tiles, a step counter and a
 * seconds timer are shown in text views, and a dialog reports the result once every tile is back
 * in its place. Time passes only when the test advances the main looper's clock. Each test starts
 * from a blank picture placed in the shared application object, which the puzzle cuts into tiles.
 */
package com.obdera.times.basset2.all.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obdera.times.basset2.all.ApplicationBitmap;
import com.obdera.times.basset2.all.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
	PuzzleActivity puzzle;
	JigsawView board;

	@Before
	public void start() {
		ApplicationBitmap app = (ApplicationBitmap) RuntimeEnvironment.getApplication();
		// The picture must be in place before the activity is built, since the board is made from
		// it during setup.
		app.setmBitmap(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
		puzzle = Robolectric.buildActivity(PuzzleActivity.class).setup().get();
		board = puzzle.mJigsaw;
	}

	String text(int id) {
		return ((TextView) puzzle.findViewById(id)).getText().toString();
	}

	void tap(int cell) {
		// The board is n × n and cells run row by row. For example, with 9 tiles n is 3, and cell
		// 5 is tapped at the centre of column 2, row 1.
		int n = (int) Math.sqrt(board.mTiles.length);
		float x = (cell % n + 0.5f) * board.getWidth() / n, y = (cell / n + 0.5f) * board.getHeight() / n;
		// A single ACTION_DOWN event is enough for the board to register a tap.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
		board.dispatchTouchEvent(e);
	}

	void seconds(int s) {
		// Advancing the looper clock runs the timer's posted ticks for those seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	@Test
	public void shuffledTilesSwappedBackInPlaceSolveThePuzzle() {
		puzzle.findViewById(R.id.jigsaw_start_btn).performClick();
		assertFalse(board.isSolved());
		assertEquals("Steps: 0", text(R.id.jigsaw_stepNum_tv));
		seconds(3);
		assertEquals("Time: 3 s", text(R.id.jigsaw_time_tv));

		int[] before = board.mTiles.clone();
		tap(0);
		tap(1);
		assertEquals(before[1], board.mTiles[0]);
		assertEquals(before[0], board.mTiles[1]);
		assertEquals("Steps: 1", text(R.id.jigsaw_stepNum_tv));

		// Steps starts at 1 to count the swap above. For each cell not yet holding its own tile,
		// the cell holding that tile is found further on, because earlier cells are already in
		// place, and the two are swapped, costing one step each.
		int steps = 1;
		for (int cell = 0; cell < board.mTiles.length; cell++) {
			if (board.mTiles[cell] == cell)
				continue;
			int other = cell;
			while (board.mTiles[other] != cell)
				other++;
			tap(cell);
			tap(other);
			steps++;
		}
		assertTrue(board.isSolved());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Solved in " + steps + " steps and 3 seconds!", shadowOf(dialog).getMessage().toString());
		seconds(2);
		// Once the puzzle is solved, two more seconds leave the shown time at 3.
		assertEquals("the time stops", "Time: 3 s", text(R.id.jigsaw_time_tv));
	}

	@Test
	public void levelsSetTheTileCount() {
		assertEquals(9, board.mTiles.length);
		puzzle.mLevelSpinner.setSelection(3);
		// The spinner's selection listener runs only when the looper is idled. Position 3 gives 36
		// tiles, a 6 × 6 board, against the default 9.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(36, board.mTiles.length);
	}
}
