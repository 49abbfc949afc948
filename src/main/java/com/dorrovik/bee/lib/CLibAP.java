package com.dorrovik.bee.lib;

/**
 * The voice changer. Tempo, pitch and rate are ratios, 1.0 leaving the sound as it is. The
 * output lasts the input's length / (tempo * rate) and is pitched by pitch * rate: a time stretch
 * by overlap-add (sequence, seek window and overlap in ms from settings 3, 4 and 5) followed by
 * resampling. Samples are interleaved by channel.
 */
public class CLibAP {
	private static final int SETTING_SEQUENCE_MS = 3;
	private static final int SETTING_SEEKWINDOW_MS = 4;
	private static final int SETTING_OVERLAP_MS = 5;

	private int[] mSettings = new int[6];
	private int mSampleRate = 44100;
	private int mChannels = 1;
	private float mTempo = 1f;
	private float mPitch = 1f;
	private float mRate = 1f;

	/** Input waiting to be stretched, stretched frames waiting to be resampled, and the output. */
	private Buffer mInput, mStretched, mOutput;
	/** The tail of the last sequence, blended into the start of the next one. */
	private float[] mMid;
	private double mSkipFract, mResamplePos;
	private long mInFrames, mStretchedFrames, mOutFrames;

	public void create() {
		mSettings[SETTING_SEQUENCE_MS] = 40;
		mSettings[SETTING_SEEKWINDOW_MS] = 15;
		mSettings[SETTING_OVERLAP_MS] = 8;
		mInput = new Buffer();
		mStretched = new Buffer();
		mOutput = new Buffer();
		startOver();
	}

	/** Drops what waits to be stretched or resampled and starts counting frames afresh. */
	private void startOver() {
		mInput.len = mStretched.len = 0;
		mMid = null;
		mSkipFract = mResamplePos = 0;
		mInFrames = mStretchedFrames = mOutFrames = 0;
	}

	public void destroy() {
		mInput = mStretched = mOutput = null;
		mMid = null;
	}

	public void setSampleRate(int rate) { mSampleRate = rate; }
	public void setChannels(int channels) { mChannels = channels; }
	public void setTempo(float tempo) { mTempo = tempo; }
	public void setPitch(float pitch) { mPitch = pitch; }
	public void setRate(float rate) { mRate = rate; }

	/** Settings 0 (anti-alias filter) and 2 (quick seek) are kept but only their off state exists. */
	public void setSetting(int id, int value) { mSettings[id] = value; }

	public void putSamples(short[] samples, long frames) {
		mInput.add(samples, (int) frames * mChannels);
		mInFrames += frames;
		stretch();
		resample();
	}

	/** Copies up to maxFrames output frames into samples and returns how many were given. */
	public long receiveSamples(short[] samples, int maxFrames) {
		int frames = Math.min(maxFrames, mOutput.len / mChannels);
		for (int i = 0; i < frames * mChannels; i++)
			samples[i] = (short) Math.max(-32768, Math.min(32767, Math.round(mOutput.data[i])));
		mOutput.remove(frames * mChannels);
		return frames;
	}

	/** Pushes out what is still held, so that the output gets its full length. */
	public void flush() {
		mInput.add(new short[needFrames() * mChannels], needFrames() * mChannels);
		stretch();
		mStretched.add(mMid, mMid.length);
		mStretchedFrames += mMid.length / mChannels;
		long extra = mStretchedFrames - Math.round(mInFrames / (mTempo / mPitch));
		mStretched.len -= Math.min(mStretched.len, Math.max(0, extra) * mChannels);
		mStretched.add(new short[mChannels], mChannels);
		resample();
		extra = mOutFrames - Math.round(mInFrames / (mTempo * mRate));
		mOutput.len -= Math.min(mOutput.len, Math.max(0, extra) * mChannels);
		startOver();
	}

	private int ms(int setting) {
		return Math.max(1, mSampleRate * mSettings[setting] / 1000);
	}

	private int overlap() {
		return Math.min(ms(SETTING_OVERLAP_MS), ms(SETTING_SEQUENCE_MS) / 2);
	}

	/** Input frames to move on by for each sequence: tempo times what a sequence adds. */
	private double skip() {
		return (mTempo / mPitch) * (ms(SETTING_SEQUENCE_MS) - overlap());
	}

	private int needFrames() {
		return Math.max(ms(SETTING_SEQUENCE_MS) + ms(SETTING_SEEKWINDOW_MS), (int) skip() + 1);
	}

	/**
	 * Cuts the input into sequences that each start where they best match the tail of the one
	 * before, blends that tail in, and moves on by tempo times the sequence's length.
	 */
	private void stretch() {
		int ch = mChannels;
		int seq = ms(SETTING_SEQUENCE_MS), overlap = overlap();
		double skip = skip();
		if (mMid == null)
			mMid = new float[overlap * ch];
		while (mInput.len / ch >= needFrames()) {
			int offset = bestOffset(overlap);
			float[] in = mInput.data;
			int start = offset * ch;
			for (int i = 0; i < overlap * ch; i++) {
				float w = (float) (i / ch) / overlap;
				mMid[i] = mMid[i] * (1 - w) + in[start + i] * w;
			}
			mStretched.add(mMid, mMid.length);
			mStretched.add(in, start + overlap * ch, (seq - 2 * overlap) * ch);
			System.arraycopy(in, start + (seq - overlap) * ch, mMid, 0, overlap * ch);
			mStretchedFrames += seq - overlap;
			mSkipFract += skip;
			int frames = (int) mSkipFract;
			mSkipFract -= frames;
			mInput.remove(frames * ch);
		}
	}

	/** The offset within the seek window where the input correlates best with the held tail. */
	private int bestOffset(int overlap) {
		int ch = mChannels, n = overlap * ch;
		float[] in = mInput.data;
		int best = 0;
		double bestScore = 0;
		for (int offset = 0; offset < ms(SETTING_SEEKWINDOW_MS); offset++) {
			double corr = 0, norm = 1e-9;
			for (int i = 0, j = offset * ch; i < n; i++, j++) {
				corr += mMid[i] * in[j];
				norm += in[j] * in[j];
			}
			double score = corr / Math.sqrt(norm);
			if (score > bestScore) {
				bestScore = score;
				best = offset;
			}
		}
		return best;
	}

	/** Reads the stretched frames at steps of pitch * rate, interpolating between neighbours. */
	private void resample() {
		int ch = mChannels;
		double step = mRate * mPitch;
		float[] s = mStretched.data;
		while (mResamplePos + 1 < mStretched.len / ch) {
			int i = (int) mResamplePos;
			float f = (float) (mResamplePos - i);
			for (int c = 0; c < ch; c++)
				mOutput.add(s[i * ch + c] * (1 - f) + s[(i + 1) * ch + c] * f);
			mOutFrames++;
			mResamplePos += step;
		}
		int used = Math.min((int) mResamplePos, mStretched.len / ch);
		mStretched.remove(used * ch);
		mResamplePos -= used;
	}

	/** A growing array of samples that are taken from its front. */
	private static class Buffer {
		float[] data = new float[4096];
		int len = 0;

		void ensure(int extra) {
			if (len + extra > data.length)
				data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, len + extra));
		}

		void add(float value) {
			ensure(1);
			data[len++] = value;
		}

		void add(float[] src, int n) {
			add(src, 0, n);
		}

		void add(float[] src, int from, int n) {
			ensure(n);
			System.arraycopy(src, from, data, len, n);
			len += n;
		}

		void add(short[] src, int n) {
			ensure(n);
			for (int i = 0; i < n; i++)
				data[len++] = src[i];
		}

		void remove(int n) {
			System.arraycopy(data, n, data, 0, len - n);
			len -= n;
		}
	}
}
