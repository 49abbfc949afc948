package com.obdera.times.basset2.all;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

public class AdsHelper{	
	/**
	 * Evaluated once, at class load; true only when Build.VERSION.SDK is exactly "3".
	 */
	private static final boolean blackscreen=isBlackScreen();
	
	public static void createAdWhirl(Activity activity){
		// On that level the banner gets a fixed height of 48; elsewhere it wraps its content.
		int adHeight=(blackscreen==true)?48:RelativeLayout.LayoutParams.WRAP_CONTENT;
		try{
			//活动容器	
			LinearLayout layout = (LinearLayout)activity.findViewById(com.obdera.times.basset2.all.R.id.AdsView);			
			AdWhirlLayout adWhirlLayout = new AdWhirlLayout(activity, "YOUR_ADWHIRL_SDK_KEY");//创建广告视图
			RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(	
					RelativeLayout.LayoutParams.FILL_PARENT, adHeight);			
			layout.addView(adWhirlLayout, adWhirlLayoutParams);//Add an adWhirl view to your layout
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void createAdWhirl2(Activity activity){
		try{	
			int adHeight=(blackscreen==true)?52:RelativeLayout.LayoutParams.WRAP_CONTENT;
			//屏幕分辨率	
		    DisplayMetrics displaymetrics = new DisplayMetrics();   
		    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);  

			
			AdWhirlManager.setConfigExpireTimeout(1000*60*2);//2分钟
			AdWhirlTargeting.setAge(23);
			AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.UNKNOWN);
			AdWhirlTargeting.setKeywords("game free music mp3 media player movie video ringtone online games gaming casino");
			AdWhirlTargeting.setTestMode(true);

			//获取活动容器
			LinearLayout layout = (LinearLayout)activity.findViewById(com.obdera.times.basset2.all.R.id.AdsView);
			//创建广告视图
			AdWhirlLayout adWhirlLayout = new AdWhirlLayout(activity, "YOUR_ADWHIRL_SDK_KEY");
			
	         float density=activity.getResources().getDisplayMetrics().density;

	         int diWidth=displaymetrics.widthPixels;//max width in px
	         // Converts the dp height to pixels. For example, 52 at density 1.5 gives 78 px, which
	         // is used both as the view's cap and as its layout height. The wrap-content sentinel stays
	         // as it is.
	         int diHeight=(adHeight>0)?(int)(adHeight * density):adHeight;//max height in px

	         adWhirlLayout.setMaxWidth(diWidth);
	         adWhirlLayout.setMaxHeight(diHeight);
			
			RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(	
					RelativeLayout.LayoutParams.FILL_PARENT, diHeight);
			
			layout.addView(adWhirlLayout, adWhirlLayoutParams);//Add an adWhirl view to your layout

			layout.invalidate();
		}catch(Exception e){
		}
	}

	private static boolean isBlackScreen(){
		if(Build.VERSION.SDK.equalsIgnoreCase("3")){
			return true;
		}else{
			return false;
		}
	}
}
