package com.dorrovik.bee.lib;

import android.content.Context;
import android.media.AudioManager;

/**
 * Turns the speakerphone on while the app is in front and puts it back as it was afterwards.
 */
public class SpeakerHelper {
	private static boolean sWasOn = false;
	private AudioManager mAM;

	private SpeakerHelper(Context ctx) {
		mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}

	public static SpeakerHelper get(Context ctx) {
		return new SpeakerHelper(ctx);
	}

	public void turnSpeakerOn() {
		sWasOn = mAM.isSpeakerphoneOn();
		mAM.setSpeakerphoneOn(true);
	}

	public void recover() {
		mAM.setSpeakerphoneOn(sWasOn);
	}
}
