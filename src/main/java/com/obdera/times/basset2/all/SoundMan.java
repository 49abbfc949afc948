/*
 * Plays short sound clips from raw resources through one shared SoundPool. getMan hands out a
 * single lazily created instance, initialize loads every clip, and play and stop then address
 * clips by the ID_ constants. Those constants index Res and mSoundIDs in step.
 */
package com.obdera.times.basset2.all;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundMan {
	static public final int ID_p01 = 0;
	static public final int ID_f06 = 1;
	static public final int ID_f07 = 2;
	static public final int ID_h08 = 3;
	static public final int ID_b09 = 4;
	static public final int ID_a10 = 5;
	static public final int ID_a11 = 6;
	static public final int ID_a12 = 7;
	static public final int ID_a13 = 8;
	static public final int ID_a14 = 9;
	static public final int ID_t15 = 10;

	/**
	 * The order must match the ID_ constants: for example, ID_h08 = 3 selects R.raw.h08 at index
	 * 3.
	 */
	static private final int[] Res = { R.raw.p01, R.raw.f06, R.raw.f07,
			R.raw.h08, R.raw.b09, R.raw.a10, R.raw.a11, R.raw.a12,
			R.raw.a13, R.raw.a14, R.raw.t15 };
	static private SoundMan mThis = null;

	/**
	 * Holds the SoundPool sample IDs returned by load, each at the same index as its resource in
	 * Res.
	 */
	private int[] mSoundIDs = new int[Res.length];
	private SoundPool mSP = null;

	private SoundMan() {
	}

	/**
	 * Not synchronized; the instance is created on the first call.
	 */
	public static SoundMan getMan() {
		if (mThis == null)
			mThis = new SoundMan();
		return mThis;
	}

	public void initialize(Context ctx) {
		// One stream at a time. initialize must run before play or stop, or mSP is still null.
		// The pool of an earlier initialize is released first.
		if (mSP != null)
			mSP.release();
		mSP = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < Res.length; i++)
			mSoundIDs[i] = mSP.load(ctx, Res[i], 0);
		mSP.setVolume(0, 1.0f, 1.0f);
	}

	/**
	 * idx is an ID_ constant, and a value outside 0 to 10 throws ArrayIndexOutOfBoundsException.
	 * The clip plays once (loop 0) at normal rate and full volume with priority 1.
	 */
	public void play(int idx) {
		mSP.stop(0);
		mSP.play(mSoundIDs[idx], 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public void stop() {
		mSP.play(mSoundIDs[0], 0.0f, 0.0f, 1, 0, 1.0f);
		mSP.stop(0);
	}
}
