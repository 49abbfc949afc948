/*
 * Wraps a CLibAP object for streaming 16-bit interleaved samples. The constructor creates it and
 * applies fixed tempo, pitch, rate and numbered settings. process() feeds samples in and flush()
 * pushes out what remains, and both collect output through receiveData. release() destroys the
 * object and belongs last.
 */
package com.dorrovik.bee.lib;

import android.media.AudioFormat;

import java.util.ArrayList;

public class CAPHelper {
	private float mTempoDelta=0.9f;
	private float mPitchDelta=1.3f;
	private float mRateDelta=1.2f;
	private int mQuick=0;
	private int mAntiAlias=0;
	private boolean bSpeech=true;

	private CLibAP mAP=new CLibAP();
	
	private static final int BUFFER_SIZE=2048;
	private short mBuffer[]=new short[BUFFER_SIZE];
	private int mBufferSize = 0;
	private int mNumChannels;
	private int mSampleRate;
	
	public CAPHelper(int nSampleRate,int channelConfig) {
		if(channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO){mNumChannels = 1;}
		else{mNumChannels = 2;}
		mSampleRate = nSampleRate;
		// Capacity is counted in frames, not shorts: stereo gives 1024 frames, which fill all 2048
		// shorts of mBuffer.
		mBufferSize = BUFFER_SIZE / mNumChannels;
		
		mAP.create();
		mAP.setSampleRate(nSampleRate);
		mAP.setChannels(mNumChannels);
		//set AP
		mAP.setTempo(mTempoDelta);
		mAP.setPitch(mPitchDelta);
		mAP.setRate(mRateDelta);
		mAP.setSetting(2, mQuick);
		mAP.setSetting(0, mAntiAlias);		
		if(bSpeech){
			mAP.setSetting(3, 40);
			mAP.setSetting(4, 15);
			mAP.setSetting(5, 8);
		}
	}
	public void release(){
		mAP.destroy();
	}
	
	private void checkLimits()
	{
		//check limits
		if (mTempoDelta < -95.0)
			mTempoDelta = -95.0f;
		else if (mTempoDelta > 5000.0)
			mTempoDelta = 5000.0f;
		if (mPitchDelta < -60.0)
			mPitchDelta = -60.0f;
		else if (mPitchDelta > 60.0)
			mPitchDelta = 60.0f;
		if (mRateDelta < -95.0)
			mRateDelta = -95.0f;
		else if (mRateDelta > 5000.0)
			mRateDelta = 5000.0f;		
	}
	//process last poking data to AP
	public ArrayList<short[]> flush(){
		mAP.flush();
		return receiveData();
	}

	public ArrayList<short[]> process(short[] inData,int dataLen){
		// dataLen counts shorts, so 4096 interleaved stereo shorts become 2048 frames.
		long nSamples=dataLen/mNumChannels;
		mAP.putSamples(inData,nSamples);
		return receiveData();
	}

	private ArrayList<short[]> receiveData(){
		//process received samples
		ArrayList<short[]> retval=new ArrayList<short[]>();		
		long nSamples;
		// Reads until a call returns zero frames; that final empty array is added too, so the list
		// always ends with a zero-length entry.
		do
		{
			nSamples = mAP.receiveSamples(mBuffer, mBufferSize);
			short[] tempBuff = new short[(int) nSamples * mNumChannels];
			System.arraycopy(mBuffer, 0, tempBuff, 0, tempBuff.length);
			retval.add(tempBuff);
		}while(nSamples!=0);
		return retval;
	}
}
