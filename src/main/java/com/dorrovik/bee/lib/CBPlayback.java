/*
 * Plays a recording through CAPHelper on a worker thread of its own. play stops any earlier
 * playback, builds a streaming AudioTrack and starts the thread; run then feeds the samples to the
 * helper in chunks and writes what the helper gives back to the track. Only the instance in
 * sCurrent is reachable, and stop and destroy act on it. stop sets bStopped, which the loop, write
 * and the posted callback all check, so a stopped playback never reports CBP_OnFinished. destroy
 * waits for the thread to free the track and the helper before dropping the instance.
 */
package com.dorrovik.bee.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Plays a recording through CAPHelper's voice changer on a thread of its own, and calls
 * CBP_OnFinished on the main thread when all of it is played.
 */
public class CBPlayback implements Runnable {
	public interface Listener {
		public void CBP_OnFinished();
	}

	/**
	 * Samples handed to the helper per call; the last chunk is shorter, e.g. 10000 samples go in
	 * as 4096, 4096 and 1808.
	 */
	private static final int CHUNK = 4096;
	private static CBPlayback sCurrent = null;

	private Listener mListener;
	private short[] mData;
	private int mRate;
	private int mChannelConfig;
	private AudioTrack mTrack;
	private Thread mThread;
	private volatile boolean bStopped = false;

	private CBPlayback(Listener l, short[] data, int sRate, int aChannelConfig) {
		mListener = l;
		mData = data;
		mRate = sRate;
		mChannelConfig = aChannelConfig;
	}

	public static synchronized void play(Listener l, short[] data, int sRate, int aFormat, int aChannelConfig) {
		stop();
		sCurrent = new CBPlayback(l, data, sRate, aChannelConfig);
		// Maps the recording's input channel setting to an output one; anything other than mono is
		// played as stereo.
		int outConfig = (aChannelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO)
				? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		sCurrent.mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sRate, outConfig, aFormat,
				AudioTrack.getMinBufferSize(sRate, outConfig, aFormat), AudioTrack.MODE_STREAM);
		sCurrent.mThread = new Thread(sCurrent, "CBPlayback");
		sCurrent.mThread.start();
	}

	public void run() {
		CAPHelper helper = new CAPHelper(mRate, mChannelConfig);
		try {
			mTrack.play();
			for (int i = 0; i < mData.length && !bStopped; i += CHUNK) {
				int n = Math.min(CHUNK, mData.length - i);
				short[] chunk = new short[n];
				System.arraycopy(mData, i, chunk, 0, n);
				write(helper.process(chunk, n));
			}
			// Runs even after a stop, so the helper empties what it holds before it is released;
			// write drops that output once stopped.
			write(helper.flush());
			if (!bStopped) {
				mTrack.stop();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (!bStopped)
							mListener.CBP_OnFinished();
					}
				});
			}
		} finally {
			helper.release();
			// Locks the instance, so the release cannot run while stop pauses and flushes the same
			// track under that lock.
			synchronized (this) {
				mTrack.release();
			}
		}
	}

	private void write(ArrayList<short[]> list) {
		for (short[] samples : list) {
			if (bStopped || samples.length == 0)
				continue;
			byte[] bytes = new byte[samples.length * 2];
			for (int i = 0; i < samples.length; i++) {
				// Low byte first, then high byte, as little-endian 16-bit PCM; e.g. 0x1234 is
				// written as 0x34, 0x12.
				bytes[2 * i] = (byte) samples[i];
				bytes[2 * i + 1] = (byte) (samples[i] >> 8);
			}
			mTrack.write(bytes, 0, bytes.length);
		}
	}

	/**
	 * Ends the current playback without calling CBP_OnFinished.
	 */
	public static synchronized void stop() {
		if (sCurrent != null) {
			synchronized (sCurrent) {
				sCurrent.bStopped = true;
				// Pause and flush are only called on a track that initialized, since AudioTrack
				// throws on them otherwise.
				if (sCurrent.mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					sCurrent.mTrack.pause();
					sCurrent.mTrack.flush();
				}
			}
		}
	}

	/**
	 * Stops playback and waits until its thread has freed the track and the voice changer.
	 */
	public static synchronized void destroy() {
		stop();
		if (sCurrent != null) {
			try {
				// Waits at most two seconds; sCurrent is cleared even if the thread has not ended
				// by then.
				sCurrent.mThread.join(2000);
			} catch (InterruptedException e) {
			}
			sCurrent = null;
		}
	}
}
