/*
 * Microphone stand-in for Robolectric's AudioRecord: plays a WAV file into the recorder at
 * real-time pace, converted to the recorder's rate, 16-bit mono, and silence after it ends.
 */
package host;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Microphone implements ShadowAudioRecord.AudioRecordSource {
	private final short[] samples;
	private final int rate;
	private int position = 0;
	private long startNanos = -1;

	private Microphone(short[] samples, int rate) {
		this.samples = samples;
		this.rate = rate;
	}

	/** Feeds the WAV file, or silence when it is null, to every AudioRecord from now on. */
	public static synchronized void play(File wav) {
		current = null;
		ShadowAudioRecord.setSourceProvider(record -> forRecord(wav, record));
	}

	private static synchronized Microphone forRecord(File wav, AudioRecord record) {
		Microphone shared = current;
		if (shared == null || shared.rate != record.getSampleRate())
			current = shared = new Microphone(read(wav, record.getSampleRate()), record.getSampleRate());
		return shared;
	}

	private static Microphone current;

	static short[] read(File wav, int rate) {
		if (wav == null)
			return new short[0];
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new AudioFormat(rate, 16, 1, true, false),
				AudioSystem.getAudioInputStream(wav))) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return shorts(bytes.toByteArray());
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + wav, e);
		}
	}

	/** Little-endian 16-bit samples from their bytes. */
	static short[] shorts(byte[] b) {
		short[] s = new short[b.length / 2];
		for (int i = 0; i < s.length; i++)
			s[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
		return s;
	}

	@Override
	public synchronized int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
		if (startNanos < 0)
			startNanos = System.nanoTime();
		long due = startNanos + (position + size) * 1_000_000_000L / rate;
		long wait = due - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
			} catch (InterruptedException e) {
				return 0;
			}
		}
		for (int i = 0; i < size; i++, position++)
			data[offset + i] = position < samples.length ? samples[position] : 0;
		return size;
	}
}
