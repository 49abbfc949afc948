/*
 * Hosts the Engine's character view and routes view touches through GestureMapper and buttons to
 * Engine actions or other activities; it also owns the dialogs, a click sound and a screen wake
 * lock. onResume starts the Engine and EventMapper and takes the wake lock, and onPause releases
 * the lock and calls Engine.destroy, so the engine runs only while this screen is in front. The
 * camera button combines mapAddress, filled in onCreate, with the Engine's play state and current
 * frame to name the picture PopActivity shows.
 */
package com.obdera.times.basset2.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorrovik.bee.lib.SpeakerHelper;
import com.obdera.times.basset2.all.g2d.Animation;
import com.obdera.times.basset2.all.game.GameActivity;

import java.util.HashMap;

public class MainActivity extends Activity {

	static Boolean isExit = false;
	static Boolean hasTask = false;

	/**
	 * One Engine per activity instance; the button handlers read its mPlayState and reset its mAR.
	 */
	private Engine mEngine = new Engine();

	/**
	 * Held from onResume until onPause or onUserLeaveHint; null whenever it is not held.
	 */
	private   PowerManager.WakeLock mWL = null;

	AboutDialog aboutDialog;
	
	InfoDialog infoDialog;
	
	/*Music*/
	SoundPool soundPool;
	/**
	 * Maps a local sound key (only 1 is loaded) to the sample id that SoundPool.load returned.
	 */
	HashMap<Integer, Integer> soundPoolMap;
	/**
	 * 当前的图片位置
	 */
	int currentNum;

	/**
	 * 播放动画图片
	 */
	int pictureNum;
	/**
	 * BMP的路径
	 */
	String fileName;

	/**
	 * Play-state index (0 to 17) to an asset path used as a String.format pattern with the frame
	 * number.
	 */
	HashMap<Integer, String> mapAddress;

	/**
	 * Ids passed to showDialog and built in onCreateDialog.
	 */
	private final int DLG_RATEME = 1;
	
	private final int DLG_UPGRADE = 2;
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
   	// Must come before setContentView, or the platform throws.
   	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	setContentView(R.layout.main);

        AdsHelper.createAdWhirl(this);
    	LinearLayout bgV = (LinearLayout) findViewById(R.id.BgLayout);

    	// Must be filled before any camera click reads it.
    	mapAddress = new HashMap<Integer, String>();
    	initHashMap();
    	initSound();

    	bgV.addView(mEngine.getPView(this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Presses on the character view reach Engine.onTouchEvent; flings reach the Engine's swipe
        // handlers.
        mEngine.getPView(this).setOnTouchListener(GestureMapper.getTouchListener(mEngine));

        Button btnGame = (Button) findViewById(R.id.btngame);
    	btnGame.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each navigation button clears the Engine's mAR before starting another activity.
				mEngine.mAR = null;
                Intent intent = new Intent(MainActivity.this, GameActivity.class);
                startActivity(intent);
			}
		});


        Button btnCamera = (Button) findViewById(R.id.btncamera);
        btnCamera.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Plays the click sample loaded under key 1.
				initSound(1);
				mEngine.mAR = null;
				currentNum = mEngine.getPView(MainActivity.this).getCurrentFrame();
				
				// Picks the format pattern for the current play state. Example: mPlayState 9 and
				// frame 12 give String.format(mapAddress.get(9), 12). A play state outside 0 to 17
				// leaves fileName with its previous value, or null on the first click.
				for (int i =0;i < 18;++i) {
					if (i == mEngine.mPlayState) {
				
						fileName = String.format(mapAddress.get(i), currentNum);
					}
				}
				Intent intent = new Intent(MainActivity.this, PopActivity.class);
				// PopActivity opens the asset named by this extra.
				intent.putExtra("bmpValue", fileName);
				startActivity(intent);

			}
		});

        Button btnMore = (Button) findViewById(R.id.btnmore);
        btnMore.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEngine.mAR = null;
				Intent intent = new Intent(MainActivity.this, DialogActivity.class);
				startActivity(intent);
				// The new screen enters with R.anim.anim; 0 means this screen leaves with no
				// animation.
				overridePendingTransition(R.anim.anim, 0);
			}
		});

        Button btnAction1 = (Button) findViewById(R.id.btnAct1);
        btnAction1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEngine.onBtnAction1Pressed();
			}
		});

        Button btnAction2 = (Button) findViewById(R.id.btnAct2);
        btnAction2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEngine.onBtnAction2Pressed();
			}
		});

        Button btnAction3 = (Button) findViewById(R.id.btnAct3);
        btnAction3.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEngine.onBtnAction3Pressed();
			}
		});

        Button btnAction4 = (Button) findViewById(R.id.btnAct4);
        btnAction4.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEngine.onBtnAction4Pressed();			}
		});

        Button btnAction5 = (Button) findViewById(R.id.btnAct5);
        btnAction5.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEngine.onBtnAction5Pressed();
			}
		});
        
        Button btnTip = (Button) findViewById(R.id.btnTip);
        btnTip.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				// The platform calls onCreateDialog once for this id and reuses that dialog on
				// later calls.
				MainActivity.this.showDialog(DLG_RATEME);
			}
		});

        SoundMan.getMan().initialize(this);
    }

	/*Music*/

    private void initSound() {
        // The pool can play up to 4 streams at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer,Integer>();
        soundPoolMap.put(1, soundPool.load(this, R.raw.c2, 1));
    }

    /**
     * Plays sample i at the current music volume ratio, for example 6 of a maximum of 15 gives 0.4
     * on both channels, with priority 1, no loop and normal rate. i must be a key loaded in
     * initSound.
     */
    private void initSound(int i) {
        AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        soundPool.play(soundPoolMap.get(i), volume, volume, 1, 0, 1f);
    }

    /**
     * 初始化图片地址Map集合
     */
    private void initHashMap() {
        // Keys match the Engine play-state values that the camera button compares against
        // mPlayState.
        mapAddress.put(0, Animation.get_Prologue().mAssetPath);
        mapAddress.put(1, Animation.get_Action1().mAssetPath);
        mapAddress.put(2, Animation.get_Action2().mAssetPath);
        mapAddress.put(3, Animation.get_Action3().mAssetPath);
        mapAddress.put(4, Animation.get_Action4().mAssetPath);
        mapAddress.put(5, Animation.get_Action5().mAssetPath);
        mapAddress.put(6, Animation.get_Idle1().mAssetPath);
        mapAddress.put(7, Animation.get_Idle2().mAssetPath);
        mapAddress.put(8, Animation.get_Idle3().mAssetPath);
        mapAddress.put(9, Animation.get_TouchHead().mAssetPath);
        mapAddress.put(10, Animation.get_TouchBelly().mAssetPath);
        mapAddress.put(11, Animation.get_TouchFeet().mAssetPath);
        mapAddress.put(12, Animation.get_TouchFeet2().mAssetPath);
        mapAddress.put(13, Animation.get_TurnRight().mAssetPath);
        mapAddress.put(14, Animation.get_TurnLeft().mAssetPath);
        mapAddress.put(15, Animation.get_Speak().mAssetPath);
        mapAddress.put(16, Animation.get_Blank().mAssetPath);
        mapAddress.put(17, Animation.get_Listen().mAssetPath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each selection builds a fresh dialog; the method's result still comes from super.
        switch (item.getItemId()) {
        
        case R.id.info: {
        	infoDialog = new InfoDialog(this);
        	infoDialog.show();
        	break;
        }
        
        case R.id.about: {
        	aboutDialog = new AboutDialog(this, R.layout.about);
        	aboutDialog.show();
        	break;
        }
        }
        
        return super.onOptionsItemSelected(item);
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Paired with recover() in onPause.
		SpeakerHelper.get(this).turnSpeakerOn();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		PowerManager pM = (PowerManager) getSystemService(POWER_SERVICE);
		// Keeps the screen on and bright while this screen is in front.
		this.mWL = pM.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		this.mWL.acquire();
		mEngine.startup();
		// Recomputes the touch scale ratios from the current display on each resume.
		EventMapper.startup(this);
	}

	@Override
	 protected void onUserLeaveHint() {
		// Releases the lock when the user leaves this screen. The null check and reset stop
		// onPause from releasing it a second time.
		if (mWL != null) {
			mWL.release();
			mWL = null;
		}
	 }
	
	@Override
	public void onPause() {
		if (mWL != null) {
			mWL.release();
			mWL = null;
		}
		// Matched by mEngine.startup() in onResume.
		mEngine.destroy();
		SpeakerHelper.get(this).recover();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		switch (id) {
		case DLG_RATEME: {
			dialog = new AlertDialog.Builder(this)
			.setTitle("If you like me, please rate me five stars.")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						// Opens the store page for this app's package; if no app handles the
						// market scheme, startActivity throws and the catch ignores it.
						Uri uri= Uri.parse("market://details?id=" + MainActivity.class.getPackage().getName());
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception e) {
						
					}
					
				}
			})
			.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.setCancelable(true)
			.create();
			break;
		}
		
		case DLG_UPGRADE: {
			dialog = new AlertDialog.Builder(this)
			.setTitle("Do you want extra animation and no ads in Talking Basset?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						Uri uri = Uri.parse("market://search?q=pname:com.obdera.times.basset2.all"); 
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception e) {
					
					}
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.setCancelable(true)
			.create();
			break;
		}
		}
		
		return dialog;
	}

	/**
	 * The positive button ends the whole process with System.exit(0); the negative one only closes
	 * the dialog.
	 */
	public void backDialog() {
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getText(R.string.dialog_title))
				.setIcon(R.drawable.info).setMessage(
				getResources().getText(R.string.dialog_message)).
				setPositiveButton(getResources().getText(R.string.dialog_positive), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						System.exit(0);
					}
				}).setNegativeButton(getResources().getText(R.string.dialog_negative), new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of leaving directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backDialog();
		}
		return false;
	}
}
