/*
 * Links the animation view, audio recording and playback. It reacts to buttons, touches and swipes
 * by stopping sound, recording and playback and starting an action animation, and it picks the
 * next animation when one ends. After an action or the prologue, idle starts recording; once
 * CBAudioRecorder reports data, recording stops and the data plays through CBPlayback under a talk
 * animation; when playback ends, recording restarts. The state tag passed with each playAnimation
 * drives these choices, and getPView must run before startup or any handler, because each of them
 * uses mPView.
 */
package com.obdera.times.basset2.all;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.dorrovik.bee.lib.CBAudioRecorder;
import com.dorrovik.bee.lib.CBPlayback;
import com.obdera.times.basset2.all.g2d.Animation;
import com.obdera.times.basset2.all.g2d.PaintView;

import java.util.Random;

public class Engine 
	implements CBAudioRecorder.Listener, CBPlayback.Listener, PaintView.Listener
{
	CBAudioRecorder mAR=null;
	private PaintView mPView=null;
	private Random mRand=new Random();
	/**
	 * Counts idle loops since the last action; onAnimationEnd rolls for a different idle only once
	 * this reaches 2.
	 */
	private int mIDLECounter=0;
	/**
	 * Set with every animation change: 0 for the prologue, 1-5 for the action buttons, 6-8 for the
	 * idles, 9-14 for touches and turns, 15 for talking, 16 for blank and 17 for listening.
	 */
	int mPlayState;
	
	/**
	 * State tags passed to playAnimation and read back through mPView.getState(); they select the
	 * branch in checkSpecialMode and onAnimationEnd.
	 */
	private static final int STATE_IDLE_STAND=10;
	private static final int STATE_STANDALONE=11;
	private static final int STATE_LISTEN=50;
	private static final int STATE_TALK=6;
	private static final int STATE_ACTION=100;
	private static final int STATE_DARK=200;
	private static final int STATE_LIGHTING=201;
	private static final int STATE_BLANK=1000;
	private static final int STATE_PROLOGUE=1001;//片头
	private static final int STATE_RUNAWAY=2000;
	
	public Engine(){
		
	}
	
	public PaintView getPView(Context ctx){
		if(mPView==null)
			mPView=new PaintView(ctx, this);
		return mPView;
	}

	public void startup(){
		mPView.playAnimation(Animation.get_Prologue(), STATE_PROLOGUE);
		mPlayState=0;
	}
	
	/**
	 * Each action button first stops sound, recording and playback so the action animation plays
	 * alone; checkSpecialMode can block the whole press.
	 */
	public void onBtnAction1Pressed(){
		boolean bSpecial=checkSpecialMode();
		if(bSpecial==false){
			SoundMan.getMan().stop();
			enableAR(false);	
			CBPlayback.stop();	
			mPView.playAnimation(Animation.get_Action1(), STATE_ACTION);
			mPlayState=1;
		}
	}
	public void onBtnAction2Pressed(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			SoundMan.getMan().stop();
			enableAR(false);	
			CBPlayback.stop();			
			mPView.playAnimation(Animation.get_Action2(), STATE_ACTION);
			mPlayState=2;
		}
	}
	public void onBtnAction3Pressed(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			SoundMan.getMan().stop();
			enableAR(false);	
			CBPlayback.stop();			
			mPView.playAnimation(Animation.get_Action3(), STATE_ACTION);
			mPlayState=3;
		}
	}
	public void onBtnAction4Pressed(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			SoundMan.getMan().stop();
			enableAR(false);	
			CBPlayback.stop();			
			mPView.playAnimation(Animation.get_Action4(), STATE_ACTION);
			mPlayState=4;
		}
	}
	public void onBtnAction5Pressed(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			SoundMan.getMan().stop();
			enableAR(false);	
			CBPlayback.stop();			
			mPView.playAnimation(Animation.get_Action5(), STATE_ACTION);
			mPlayState=5;
		}
	}
	public void onBtnTipPressed(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			SoundMan.getMan().stop();
		}
	}
	public void destroy(){
		if(mAR!=null){
			mAR.stop();
			mAR.release();
			mAR=null;
		}
		CBPlayback.destroy();
	}
	
	/**
	 * Returns true when input should be blocked. Dark, runaway, blank and prologue just swallow
	 * it, while lighting also re-enables recording and plays idle1 tagged as an action.
	 */
	private boolean checkSpecialMode(){
		boolean bResult=false;
		int state=mPView.getState();
		switch(state){
		case Engine.STATE_DARK:
			bResult=true;
			break;
		case Engine.STATE_LIGHTING:
			enableAR(true);
			mPView.playAnimation(Animation.get_Idle1(), STATE_ACTION);
			mPlayState=6;
			bResult=true;
			break;
		case Engine.STATE_RUNAWAY:
			bResult=true;
			break;
		case Engine.STATE_BLANK:
			bResult=true;
			break;
		case Engine.STATE_PROLOGUE:
			bResult=true;
			break;	
		default:
			bResult=false;
			break;
		}
		return bResult;
	}
	
	public boolean onTouchEvent(MotionEvent event){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==true)
			return true;
		
		// Only the head, belly and two foot codes are handled; any other code returns false and
		// leaves recording running.
		int evtCode=EventMapper.decode(event);
		boolean bHandled=false;
		switch(evtCode){
		case EventMapper.E_HEAD:
			mPView.playAnimation(Animation.get_TouchHead(), STATE_ACTION);
			mPlayState=9;
			bHandled=true;
			break;
		case EventMapper.E_BELLY:
			mPView.playAnimation(Animation.get_TouchBelly(), STATE_ACTION);
			mPlayState=10;
			bHandled=true;
			break;
		case EventMapper.E_FOOT:
			mPView.playAnimation(Animation.get_TouchFeet(), STATE_ACTION);
			mPlayState=11;
			bHandled=true;
			break;
		case EventMapper.E_FOOT2:
			mPView.playAnimation(Animation.get_TouchFeet2(), STATE_ACTION);
			mPlayState=12;
			bHandled=true;
			break;
		}
		if(bHandled){
			enableAR(false);	
		}
		return bHandled;
	}
	
	/**
	 * Only stops recording and reports the swipe as consumed, whereas a bottom-to-top swipe
	 * returns false.
	 */
	public boolean onSwipeTop2Bottom(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			enableAR(false);	
		}			
		return true;
	}
	public boolean onSwipeBottom2Top(){
		return false;
	}
	public boolean onSwipeLeft2Right(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			enableAR(false);	
			mPView.playAnimation(Animation.get_TurnRight(), STATE_ACTION);
			mPlayState=13;
		}
		return true;
	}
	public boolean onSwipeRight2Left(){
		boolean bSpecial=checkSpecialMode();		
		if(bSpecial==false){
			enableAR(false);	
			mPView.playAnimation(Animation.get_TurnLeft(), STATE_ACTION);
			mPlayState=14;
		}
		return true;
	}
		
	/**
	 * Stops and releases any leftover recorder before starting a new one, so only one recorder
	 * runs, then resumes idle1.
	 */
	public void CBP_OnFinished(){
		Log.e("Engine", "CBP_OnFinished");
		if(mAR!=null){
			mAR.stop();
			mAR.release();
		}
		mAR=CBAudioRecorder.startRecording(this);
		mPView.playAnimation(Animation.get_Idle1(), STATE_IDLE_STAND);
		mPlayState=6;
	}
	
	public void CBAR_OnListen(){
		// Skips restarting the listen animation when repeated callbacks arrive during listening.
		if(mPView.getState()!=STATE_LISTEN){
			mPView.playAnimation(Animation.get_Listen(), STATE_LISTEN, true, false);
		}
		mPlayState=17;
	}
	
	public void CBAR_OnReady(){
		if(mAR!=null){
			mAR.stop();
			mAR.release();
			// The recorder's data and format go to CBPlayback after it stops. Clearing mAR stops
			// enableAR(false) from releasing it twice and lets CBP_OnFinished start a fresh
			// recorder.
			CBPlayback.play(this, mAR.mData, mAR.sRate, mAR.aFormat, mAR.aChannelConfig);
			mAR=null;
			if(mPView.getState()!=STATE_TALK){
				mPView.playAnimation(Animation.get_Speak(), STATE_TALK, true, false);
			}
			mPlayState=15;
		}
	}
	
	/**
	 * Keeps at most one recorder: enabling while one exists does nothing, and disabling stops,
	 * releases and clears it.
	 */
	private void enableAR(boolean bEnable){
		if(bEnable){
			if(mAR==null)
				mAR=CBAudioRecorder.startRecording(this);
		}
		else{
			if(mAR!=null){
				mAR.stop();
				mAR.release();
				mAR=null;
			}
		}
	}
	
	public void onAnimationEnd(){
		switch(mPView.getState()){
		// STATE_ACTION has no break and falls into default, so after an action, recording is
		// enabled, the counter resets and idle1 plays. Any unlisted state gets only the idle1
		// step.
		case STATE_ACTION:
			enableAR(true);
			mIDLECounter=0;
		default:
			mPView.playAnimation(Animation.get_Idle1(), STATE_IDLE_STAND);
			mPlayState=6;
			break;
		case STATE_IDLE_STAND:
			mIDLECounter++;
			// Rolls in order. Idle3 wins 61 of 80 draws; otherwise idle2 plays, since nextInt(80)
			// <= 90 holds for every draw.
			if(mIDLECounter>=2){
				if(isRandTrue(60)){
					mIDLECounter=0;
					mPView.playAnimation(Animation.get_Idle3(), STATE_IDLE_STAND);
					mPlayState=8;
					break;
				}
				else if(isRandTrue(90)){
					mIDLECounter=0;
					mPView.playAnimation(Animation.get_Idle2(), STATE_IDLE_STAND);
					mPlayState=7;
					break;
				}
				else if(isRandTrue(20)){
					mIDLECounter=0;
					mPView.playAnimation(Animation.get_Idle1(), STATE_IDLE_STAND);
					mPlayState=6;
					break;
				}
				else
					mIDLECounter=0;
			}
			// With fewer than two loops counted, idle1 replays with the false, true flags that the
			// blank loops also use.
			mPView.playAnimation(Animation.get_Idle1(), STATE_IDLE_STAND, false, true);
			mPlayState=6;
			break;
		// Dark starts nothing new, and lighting only re-enables recording without choosing an
		// animation.
		case STATE_DARK:
			break;
		case STATE_LIGHTING:
			enableAR(true);
			break;
		case STATE_RUNAWAY:
			mPView.playAnimation(Animation.get_Blank(), STATE_RUNAWAY, false, true);
			mPlayState=16;
			break;
		case STATE_BLANK:
			mPView.playAnimation(Animation.get_Blank(), STATE_BLANK, false, true);
			mPlayState=16;
			break;
		case STATE_PROLOGUE:
			enableAR(true);
			mPView.playAnimation(Animation.get_Idle1(), STATE_IDLE_STAND);
			mPlayState=6;
			break;	
		}
	}
	/**
	 * nextInt(80) yields 0 to 79, so the chance is (percent+1)/80, capped at 1: a percent of 60
	 * gives 61/80.
	 */
	boolean isRandTrue(int percent){
		return mRand.nextInt(80)<=percent;
	}
}
