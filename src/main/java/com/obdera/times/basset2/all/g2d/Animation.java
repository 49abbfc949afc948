/*
 * Describes frame-by-frame animations as numbered image asset paths plus optional sounds tied to
 * frames. Each factory sets a frame count, a format pattern and, for most, one key frame paired
 * with one SoundMan clip. PaintView asks getImagePath for the file of each frame, calls playSound
 * as frames advance and calls stopSound when a non-looping run ends. Sounds go through the shared
 * SoundMan instance, so it must already be initialized.
 */
package com.obdera.times.basset2.all.g2d;

import com.obdera.times.basset2.all.SoundMan;

public class Animation 
{
	/**
	 * Frame indexes run from 0 to mTotalFrames - 1 as PaintView steps through them.
	 */
	private int mTotalFrames;
	/**
	 * Added to the frame index before formatting; every factory here leaves it at 0.
	 */
	private int mFrameOffset;
	/**
	 * Frame numbers at which sounds start, paired index by index with mSounds; null means the
	 * animation is silent.
	 */
	private int[] mKeyFrames = null;
	private int[] mSounds = null;
	/**
	 * Index of the next key frame to wait for. It is clamped to the last pair, so with the
	 * one-pair arrays used here it drops back to 0 and the sound fires again each time the key
	 * frame comes round.
	 */
	private int mCurSound;
	
	/**
	 * A String.format pattern: for example, "idle1/idle1_%03d.jpg" with frame 7 gives
	 * "idle1/idle1_007.jpg".
	 */
	public String mAssetPath;
	
	private Animation() 
	{
		mTotalFrames = 0;
		mFrameOffset = 0;
		mKeyFrames = null;
		mSounds = null;
		mCurSound = 0;
		
	}
	
	public int getTotalFrames() { return mTotalFrames; }  
	
	/**
	 * Example: with offset 0 and No 12, get_Prologue yields "prologue/prologue_012.jpg". A pattern
	 * without a specifier, like the one in get_Listen, comes back unchanged because String.format
	 * ignores extra arguments.
	 */
	public String getImagePath(int No)
	{
		return String.format(mAssetPath, mFrameOffset+No);
	}
	
	
	/**
	 * Only the pair at mCurSound is checked, so key frames must be listed in ascending order and
	 * each must be passed exactly. A frame that skips over a key frame never triggers later
	 * sounds.
	 */
	public void playSound(int FrameNo)
	{
		if(mKeyFrames != null)
		{
			if(mKeyFrames[mCurSound] == FrameNo)
			{
				SoundMan.getMan().play(mSounds[mCurSound]);
				mCurSound++;
				
				if(mCurSound >= mSounds.length)
					mCurSound = mSounds.length - 1;
			}
		}
	}
	
	/**
	 * Calls SoundMan.stop once per sound entry. That method takes no clip, so the calls are
	 * identical; with the one-pair arrays here there is one call.
	 */
	public void stopSound()
	{
		if(mSounds != null)
		{
			for(int i = 0; i < mSounds.length; i++)
				SoundMan.getMan().stop();
		}
	}
	
	/**
	 * One frame with no sounds, so playSound and stopSound do nothing; frame 0 resolves to
	 * "prologue/kaichang000.jpg".
	 */
	static public Animation get_Blank()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 1;
		retval.mAssetPath = "prologue/kaichang%03d.jpg";
		return retval;
	}

	
	static public Animation get_Prologue()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 37;
		retval.mAssetPath = "prologue/prologue_%03d.jpg";
		
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_p01};
		
		return retval;
	}

	/**
	 * The idle animations carry no sounds.
	 */
	static public Animation get_Idle1()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "idle1/idle1_%03d.jpg";
		
		return retval;
	}
	
	static public Animation get_Idle2()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 37;
		retval.mAssetPath = "idle2/idle2_%03d.jpg";
		
		return retval;
	}
	static public Animation get_Idle3()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 20;
		retval.mAssetPath = "idle3/idle3_%03d.jpg";
		
		return retval;
	}
	
	/**
	 * Single frame at a fixed path, so every frame number resolves to "listen/listen.jpg".
	 */
	static public Animation get_Listen()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 1;
		retval.mAssetPath = "listen/listen.jpg";
		
		return retval;
	}
	
	static public Animation get_Speak()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 9;
		retval.mAssetPath = "speak/speak_%03d.jpg";
		
		return retval;
	}
	
	static public Animation get_TouchFeet()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "feet/touchfeet1_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_f06};
		
		return retval;
	}
	
	static public Animation get_TouchFeet2()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "feet2/touchfeet2_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_f07};
		
		return retval;
	}	
	
	static public Animation get_TouchHead()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "head/touchhead_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_h08};
		
		return retval;
	}	
	
	static public Animation get_TouchBelly()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "belly/touchbelly_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_b09};
		
		return retval;
	}
	
	/**
	 * The key frame is 4 rather than 1, so the sound starts a few frames into this clip.
	 */
	static public Animation get_Action1()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 97;
		retval.mAssetPath = "action1/action1_%03d.jpg";
		retval.mKeyFrames = new int[] {4};
		retval.mSounds = new int[] {SoundMan.ID_a10};
		
		return retval;
	}
	
	static public Animation get_Action2()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 61;
		retval.mAssetPath = "action2/action2_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_a11};
		
		return retval;
	}
	
	static public Animation get_Action3()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 85;
		retval.mAssetPath = "action3/action3_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_a12};
		
		return retval;
	}
	
	static public Animation get_Action4()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 73;
		retval.mAssetPath = "action4/action4_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_a13};
		return retval;
	}
	
	static public Animation get_Action5()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 85;
		retval.mAssetPath = "action5/action5_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_a14};
		
		return retval;
	}
	
	/**
	 * TurnLeft and TurnRight share the ID_t15 clip.
	 */
	static public Animation get_TurnLeft()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "turnl/turnleft_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_t15};
		
		return retval;
	}
	
	static public Animation get_TurnRight()
	{
		Animation retval = new Animation();
		retval.mTotalFrames = 25;
		retval.mAssetPath = "turnr/turnright_%03d.jpg";
		retval.mKeyFrames = new int[] {1};
		retval.mSounds = new int[] {SoundMan.ID_t15};
		
		return retval;
	}
}
