package com.obdera.times.basset2.all;

import static com.obdera.times.basset2.all.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorrovik.bee.lib.CBAudioRecorder;
import com.dorrovik.bee.lib.CBPlayback;
import com.dorrovik.bee.lib.CLibAP;
import com.obdera.times.basset2.all.g2d.PaintView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import host.Microphone;
import host.Speaker;

@RunWith(RobolectricTestRunner.class)
public class TalkBackTest implements CBAudioRecorder.Listener, CBPlayback.Listener {
	ActivityController<MainActivity> controller;
	PaintView pet;
	Engine engine;
	/**
	 * Each listener callback appends its name here, so the silence and stopped-playback tests can
	 * tell which callbacks fired.
	 */
	List<String> calls = new ArrayList<>();

	public void CBAR_OnListen() { calls.add("listen"); }
	public void CBAR_OnReady() { calls.add("ready"); }
	public void CBP_OnFinished() { calls.add("finished"); }

	@After
	public void finish() {
		// The controller stays null in tests that never start the main activity.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	void startMain() throws Exception {
		// Silence for every recorder, so the pet reaches the idle loop without hearing anything.
		Microphone.play(null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		pet = (PaintView) ((ViewGroup) controller.get().findViewById(R.id.BgLayout)).getChildAt(0);
		// mEngine is read by reflection; the test reads its play state and recorder directly.
		engine = ReflectionHelpers.getField(controller.get(), "mEngine");
		until("the idle loop", 8, () -> pet.getState() == 10);
	}

	/** A tone heard makes the pet listen, then say it back higher and shorter, then listen again. */
	void talk() throws Exception {
		Speaker speaker = Speaker.attach();
		Microphone.play(Host.tone(400, 1.0));
		until("Listen", 3, () -> pet.getState() == 50);
		// At each pet state the engine's play state must have its own value, 17, 15 and then 6, as
		// the code stands.
		assertEquals(17, engine.mPlayState);
		until("Speak", 4, () -> pet.getState() == 6);
		assertEquals(15, engine.mPlayState);
		until("Idle1 again", 6, () -> pet.getState() == 10);
		assertEquals(6, engine.mPlayState);
		assertNotNull("listening again", engine.mAR);

		short[] played = speaker.samples();
		int first = -1, last = -1, crossings = 0;
		// First and last are the first and last samples louder than 2000, which bound the voiced
		// part. Sign changes are counted from the first loud sample on, and each cycle of a tone
		// crosses zero twice.
		for (int i = 1; i < played.length; i++) {
			if (Math.abs(played[i]) > 2000) {
				if (first < 0)
					first = i;
				last = i;
			}
			if (first >= 0 && (played[i - 1] < 0) != (played[i] < 0))
				crossings++;
		}
		double seconds = (last - first) / (double) speaker.rate();
		assertEquals("the tone lasts 1 s / (0.9 * 1.2)", 1.0 / 1.08, seconds, 0.05);
		// Worked through: 1 / 1.08 is about 0.926 s, and 400 × 1.56 is 624 Hz, so about 1156
		// crossings are expected.
		assertEquals("the tone is pitched by 1.3 * 1.2", 400 * 1.56, crossings / 2.0 / seconds, 20);
	}

	@Test
	public void saysBackWhatItHearsInAHigherVoice() throws Exception {
		startMain();
		talk();
	}

	@Test
	public void talksBackAgainAfterPauseAndResume() throws Exception {
		startMain();
		controller.pause();
		controller.resume();
		// A pause and resume sends the pet back to state 1001 before it returns to the idle loop.
		assertEquals(1001, pet.getState());
		until("the idle loop", 8, () -> pet.getState() == 10);
		talk();
	}

	@Test
	public void silenceNeverStartsListening() throws Exception {
		Microphone.play(null);
		CBAudioRecorder recorder = CBAudioRecorder.startRecording(this);
		Host.pass(1500);
		recorder.stop();
		recorder.release();
		assertTrue(calls.isEmpty());
	}

	@Test
	public void stoppedPlaybackNeverReportsFinished() {
		// This plays one second of zeros at 44100 Hz and stops it at once, so the finished
		// callback must not fire even after 1.5 s.
		CBPlayback.play(this, new short[44100], 44100, android.media.AudioFormat.ENCODING_PCM_16BIT,
				android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO);
		CBPlayback.stop();
		Host.pass(1500);
		assertFalse(calls.contains("finished"));
		CBPlayback.destroy();
	}

	@Test
	public void voiceChangerAtOneKeepsTheInputLength() {
		CLibAP ap = new CLibAP();
		ap.create();
		ap.setSampleRate(44100);
		ap.setChannels(1);
		ap.setTempo(1f);
		ap.setPitch(1f);
		ap.setRate(1f);
		ap.setSetting(3, 40);
		ap.setSetting(4, 15);
		ap.setSetting(5, 8);
		short[] in = new short[3000];
		short[] out = new short[2048];
		long total = 0;
		// Ten batches of 3000 zero samples make 30000 in. With tempo, pitch and rate at 1 the
		// output count must equal that. Each batch is drained in chunks of up to 2048 samples, and
		// flush releases what is still buffered.
		for (int i = 0; i < 10; i++) {
			ap.putSamples(in, in.length);
			for (long n; (n = ap.receiveSamples(out, out.length)) > 0;)
				total += n;
		}
		ap.flush();
		for (long n; (n = ap.receiveSamples(out, out.length)) > 0;)
			total += n;
		assertEquals(30000, total);
	}
}
