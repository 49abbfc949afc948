/*
 * Speaker stand-in for Robolectric's AudioTrack: keeps the PCM bytes that the app plays, taking
 * as long as a device would to play them, and writes them to a WAV file.
 */
package host;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Speaker implements ShadowAudioTrack.OnAudioDataWrittenListener {
	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private int rate = 44100;
	private int channels = 1;

	/** Starts listening to every AudioTrack. */
	public static Speaker attach() {
		Speaker speaker = new Speaker();
		ShadowAudioTrack.addAudioDataListener(speaker);
		return speaker;
	}

	@Override
	public void onAudioDataWritten(AudioTrack track, byte[] audioData, AudioFormat format) {
		synchronized (this) {
			rate = format.getSampleRate();
			channels = format.getChannelCount();
			played.write(audioData, 0, audioData.length);
		}
		try {
			Thread.sleep(audioData.length * 1000L / (2L * channels * rate));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** What was played so far, as 16-bit samples. */
	public synchronized short[] samples() {
		return Microphone.shorts(played.toByteArray());
	}

	public synchronized int rate() {
		return rate;
	}

	public synchronized void writeWav(File file) throws IOException {
		byte[] b = played.toByteArray();
		javax.sound.sampled.AudioFormat f = new javax.sound.sampled.AudioFormat(rate, 16, channels, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), f, b.length / f.getFrameSize()),
				AudioFileFormat.Type.WAVE, file);
	}
}
