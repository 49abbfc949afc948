/*
 * Robolectric tests that drive the real MainActivity through its lifecycle. Each test starts from
 * setup(), reaches the pet view and the Engine held in mEngine, and checks play states, the pet
 * view's state, which raw sounds the SoundPool played, started intents and dialogs. Waiting goes
 * through Host.until, so steps that take time, such as the prologue, run in real time while the
 * main looper is idled alongside. After each test the activity is paused, stopped and destroyed.
 */
package com.obdera.times.basset2.all;

import static com.obdera.times.basset2.all.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.obdera.times.basset2.all.g2d.PaintView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import host.Microphone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	PaintView pet;
	Engine engine;

	@Before
	public void start() throws Exception {
		Microphone.play(null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The pet view is taken as the first child of BgLayout, so moving it in the layout breaks
		// every test.
		pet = (PaintView) ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);
		// Read by field name through ReflectionHelpers, so renaming mEngine breaks the tests; its
		// mPlayState and mAR fields are read directly below.
		engine = ReflectionHelpers.getField(activity, "mEngine");
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	void idle() {
		// Waits up to eight seconds for the pet view's state to reach 10, the state these tests
		// treat as idle.
		until("the idle loop", 8, () -> pet.getState() == 10);
	}

	boolean played(int rawId) {
		// SoundMan's pool is read from its mSP field; its Robolectric shadow records which
		// resources were played, so a sound is checked by its raw id.
		SoundPool pool = ReflectionHelpers.getField(SoundMan.getMan(), "mSP");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	@Test
	public void startsFullScreenWithPrologueThenIdles() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Right after setup the pet view is in state 1001 and the play state is 0, the phase in
		// which the action test expects clicks to be ignored.
		assertEquals(1001, pet.getState());
		assertEquals(0, engine.mPlayState);
		until("the prologue sound", 2, () -> played(R.raw.p01));
		idle();
		assertEquals(6, engine.mPlayState);
		// A non-null mAR is how these tests tell that the engine is listening.
		assertNotNull("listening after the prologue", engine.mAR);
		// After idling, the play state is expected to move from 6 to 7 or 8 on its own within ten
		// seconds.
		until("Idle2 or Idle3", 10, () -> engine.mPlayState == 7 || engine.mPlayState == 8);
	}

	@Test
	public void actionButtonsPlayTheirAnimationsAndSoundsAndPauseListening() {
		activity.findViewById(R.id.btnAct1).performClick();
		assertEquals("ignored during the prologue", 0, engine.mPlayState);
		idle();
		// The arrays line up by index as button, expected sound and expected play state; btnAct2
		// is clicked last and maps to state 2 and sound a11.
		int[] buttons = {R.id.btnAct1, R.id.btnAct3, R.id.btnAct4, R.id.btnAct5, R.id.btnAct2};
		int[] sounds = {R.raw.a10, R.raw.a12, R.raw.a13, R.raw.a14, R.raw.a11};
		int[] states = {1, 3, 4, 5, 2};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(states[i], engine.mPlayState);
			assertEquals(100, pet.getState());
			// Each action is expected to set its play state and pet state 100 at once and to clear
			// mAR; its sound is awaited before the next click.
			assertNull("listening pauses", engine.mAR);
			int sound = sounds[i];
			until("the action's sound", 2, () -> played(sound));
		}
		idle();
		assertNotNull("listening again after the action", engine.mAR);
	}

	void touch(int action, float x, float y, long down) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		pet.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void touchesOnHeadBellyAndFeetPlayTheirAnimations() {
		idle();
		// Reference points in EventMapper's 320x480 layout, scaled to the display.
		float sx = pet.getResources().getDisplayMetrics().widthPixels / 320f;
		float sy = pet.getResources().getDisplayMetrics().heightPixels / 480f;
		// Head, belly and the two feet, matched by index to states 9 to 12 and to the sounds
		// below.
		float[][] points = {{160, 240}, {160, 335}, {130, 395}, {185, 395}};
		int[] states = {9, 10, 11, 12};
		int[] sounds = {R.raw.h08, R.raw.b09, R.raw.f06, R.raw.f07};
		for (int i = 0; i < points.length; i++) {
			long down = SystemClock.uptimeMillis();
			touch(MotionEvent.ACTION_DOWN, points[i][0] * sx, points[i][1] * sy, down);
			touch(MotionEvent.ACTION_UP, points[i][0] * sx, points[i][1] * sy, down);
			assertEquals(states[i], engine.mPlayState);
			int sound = sounds[i];
			until("the touch sound", 2, () -> played(sound));
		}
		// After the touches, listening is expected to be off.
		assertNull(engine.mAR);
	}

	void fling(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		// Four moves, each a further quarter of the way and ten milliseconds apart, fill the path
		// between the down and up events.
		for (int i = 1; i <= 4; i++) {
			SystemClock.sleep(10);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, down);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
	}

	@Test
	public void swipesTurnThePetAndADownwardSwipePausesListening() {
		idle();
		// Coordinates here are raw pixels, not scaled the way the touch test scales them.
		fling(300, 60, 20, 60);
		assertEquals("right to left turns left", 14, engine.mPlayState);
		fling(20, 60, 300, 60);
		assertEquals("left to right turns right", 13, engine.mPlayState);
		until("the turn sound", 2, () -> played(R.raw.t15));
		idle();
		assertNotNull(engine.mAR);
		// A downward swipe is expected to clear mAR and set the pet view to 10 at once.
		fling(160, 20, 160, 300);
		assertNull("a downward swipe pauses listening", engine.mAR);
		assertEquals(10, pet.getState());
	}

	@Test
	public void tipButtonShowsRateDialogThatOpensTheStorePage() {
		activity.findViewById(R.id.btnTip).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's posted work run before the started intent is read.
		Host.pass(10);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.obdera.times.basset2.all", intent.getDataString());
	}

	@Test
	public void cameraButtonPlaysShutterAndShowsTheCurrentFrame() {
		idle();
		activity.findViewById(R.id.btncamera).performClick();
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.c2));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PopActivity.class.getName(), intent.getComponent().getClassName());
		// The extra names a frame file under idle1 with two digits after idle1_0, e.g.
		// idle1/idle1_012.jpg.
		assertTrue(intent.getStringExtra("bmpValue").matches("idle1/idle1_0\\d\\d\\.jpg"));
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
		// Pixel 10,10 of the bitmap PopActivity shows; the check below allows a difference under
		// 12 per channel from the expected colour, leaving room for JPEG decoding.
		int pixel = ((android.graphics.drawable.BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable())
				.getBitmap().getPixel(10, 10);
		// Idle1's placeholder frames are blue (#2e86c1).
		assertTrue(Math.abs(Color.blue(pixel) - 0xc1) < 12 && Math.abs(Color.red(pixel) - 0x2e) < 12);
	}

	@Test
	public void optionsMenuShowsInfoAndAboutDialogsThatCloseWithTheirButtons() {
		shadowOf(activity).clickMenuItem(R.id.info);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof InfoDialog && info.isShowing());
		info.findViewById(R.id.infoBtn).performClick();
		assertFalse(info.isShowing());

		shadowOf(activity).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		// The about text is taken as the first child of the button's parent, so this relies on
		// that order in the layout.
		TextView text = (TextView) ((ViewGroup) about.findViewById(R.id.aboutBtn).getParent()).getChildAt(0);
		assertEquals(activity.getString(R.string.aboutOne), text.getText().toString());
		about.findViewById(R.id.aboutBtn).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.pass(10);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The Yes button is expected to call System.exit; checkExit throws with the status
		// instead, so the exit surfaces here as an exception, and the empty checkPermission lets
		// everything else through, including putting the old manager back.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.pass(10);
			// Reached only if no exit was attempted.
			throw new AssertionError("Yes did not end the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring in finally keeps later tests from running under the manager that blocks
			// exits.
			System.setSecurityManager(old);
		}
	}

	@Test
	public void mainScreenShowsTheAdBanner() {
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.AdsView);
		// The ad layout is expected as the first child of AdsView.
		assertTrue(ads.getChildAt(0) instanceof AdWhirlLayout);
	}

	@Test
	public void pauseGivesBackWakeLockAndSpeakerAndResumeRestartsThePet() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertTrue(audio.isSpeakerphoneOn());
		idle();
		// Pausing is expected to release the wake lock, turn the speakerphone off and stop
		// listening; resuming takes a new wake lock, which is why the latest one is fetched again.
		controller.pause();
		assertFalse(lock.isHeld());
		assertFalse(audio.isSpeakerphoneOn());
		assertNull(engine.mAR);
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(audio.isSpeakerphoneOn());
		// After resume the pet starts over at 1001, as right after setup, and then reaches idle
		// again.
		assertEquals(1001, pet.getState());
		idle();
	}
}
