/*
 * Test helpers. until polls a condition, pass sleeps in real time and then advances the
 * Robolectric main looper by the same span so that work posted to it runs, and tone writes a mono
 * 16-bit WAV tone to a temporary file.
 */
package com.obdera.times.basset2.all;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** Lets real time pass with the main looper idled alongside, and makes microphone input. */
public class Host {
	public static void until(String what, int seconds, BooleanSupplier condition) {
		// e.g. 2 seconds gives a deadline 2000 ms ahead; the condition is checked before each
		// wait, so one that already holds returns at once.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			pass(10);
		}
	}

	public static void pass(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The real sleep lets worker threads run; idling the main looper afterwards runs what they
		// and any timers posted during that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A WAV file of a sine tone at half volume. */
	public static File tone(double hz, double seconds) throws Exception {
		int rate = 44100;
		// Two bytes per 16-bit sample, e.g. 1.5 seconds at 44100 Hz is 66150 samples, 132300
		// bytes.
		byte[] b = new byte[2 * (int) (seconds * rate)];
		for (int i = 0; i < b.length / 2; i++) {
			// An amplitude of 16000 is about half of the 32767 maximum.
			short s = (short) (16000 * Math.sin(2 * Math.PI * hz * i / rate));
			b[2 * i] = (byte) s;
			b[2 * i + 1] = (byte) (s >> 8);
		}
		File f = File.createTempFile("mic", ".wav");
		f.deleteOnExit();
		AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
		// The frame count is b.length / 2, one frame per mono 16-bit sample.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), format, b.length / 2),
				AudioFileFormat.Type.WAVE, f);
		return f;
	}
}
