package com.dorrovik.bee.lib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

/**
 * Listens to the microphone on a thread of its own. A voice above VOICE_LEVEL calls CBAR_OnListen
 * and starts the recording; about a second below it ends the recording, whose samples stay in
 * mData, and calls CBAR_OnReady. Listener calls arrive on the main thread.
 */
public class CBAudioRecorder implements Runnable {
	public interface Listener {
		public void CBAR_OnListen();
		public void CBAR_OnReady();
	}

	private static final int VOICE_LEVEL = 1000;
	private static final int SILENCE_MS = 1000;
	private static CBAudioRecorder sCurrent = null;

	public short[] mData = new short[0];
	public int sRate = 44100;
	public int aFormat = AudioFormat.ENCODING_PCM_16BIT;
	public int aChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;

	private Listener mListener;
	private AudioRecord mRecord;
	private Thread mThread;
	private volatile boolean bStopped = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private CBAudioRecorder(Listener l) {
		mListener = l;
	}

	/**
	 * There is one microphone, so a recorder that is still running is stopped and released first.
	 */
	public static synchronized CBAudioRecorder startRecording(Listener l) {
		if (sCurrent != null) {
			sCurrent.stop();
			sCurrent.release();
		}
		sCurrent = new CBAudioRecorder(l);
		int bufSize = AudioRecord.getMinBufferSize(sCurrent.sRate, sCurrent.aChannelConfig, sCurrent.aFormat);
		sCurrent.mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sCurrent.sRate,
				sCurrent.aChannelConfig, sCurrent.aFormat, Math.max(bufSize, sCurrent.sRate / 5));
		sCurrent.mRecord.startRecording();
		sCurrent.mThread = new Thread(sCurrent, "CBAudioRecorder");
		sCurrent.mThread.start();
		return sCurrent;
	}

	public void run() {
		// Reads a twentieth of a second at a time.
		short[] buf = new short[sRate / 20];
		short[] data = new short[sRate];
		int len = 0;
		int quietMs = 0;
		boolean bListening = false;
		while (!bStopped) {
			int n = mRecord.read(buf, 0, buf.length);
			if (n <= 0)
				break;
			boolean bVoice = level(buf, n) > VOICE_LEVEL;
			if (!bListening) {
				if (!bVoice)
					continue;
				bListening = true;
				post(true);
			}
			if (len + n > data.length)
				data = Arrays.copyOf(data, Math.max(data.length * 2, len + n));
			System.arraycopy(buf, 0, data, len, n);
			len += n;
			quietMs = bVoice ? 0 : quietMs + n * 1000 / sRate;
			if (quietMs >= SILENCE_MS) {
				mData = Arrays.copyOf(data, len);
				post(false);
				break;
			}
		}
	}

	private static double level(short[] buf, int n) {
		double sum = 0;
		for (int i = 0; i < n; i++)
			sum += (double) buf[i] * buf[i];
		return Math.sqrt(sum / n);
	}

	private void post(final boolean bListen) {
		mHandler.post(new Runnable() {
			public void run() {
				if (bStopped)
					return;
				if (bListen)
					mListener.CBAR_OnListen();
				else
					mListener.CBAR_OnReady();
			}
		});
	}

	public void stop() {
		bStopped = true;
		if (mThread != Thread.currentThread()) {
			try {
				mThread.join(1000);
			} catch (InterruptedException e) {
			}
		}
		if (mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			mRecord.stop();
	}

	public void release() {
		mRecord.release();
	}
}
