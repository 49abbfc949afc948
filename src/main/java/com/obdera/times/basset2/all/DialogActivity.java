package com.obdera.times.basset2.all;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogActivity extends Activity implements View.OnClickListener {
	
    private GridView mGridView;
    private SimpleAdapter simpleAdapter;
    private DisplayMetrics dm;
    private int screenWidth;
    /**
     * Last position clicked or selected in the grid; both listeners write it.
     */
    private int pictureIndex=0;
	/**
	 * Rows behind the SimpleAdapter; each map holds a title under "key_row_title" and a drawable
	 * id under "image".
	 */
	ArrayList<HashMap<String, Object>> mLibraryList;
	ImageView  closeView,shareView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoglib);

        mLibraryList = new ArrayList<HashMap<String, Object>>();
        
        closeView=(ImageView)this.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        shareView=(ImageView)this.findViewById(R.id.share);
        shareView.setOnClickListener(this);
        
        screenWidth=0;
        mGridView = (GridView)findViewById(R.id.app_library); 
        mGridView.setOnItemClickListener(new ItemClickListener());
        mGridView.setOnItemSelectedListener(new ItemSelectedListener());

	   	// The from keys and to ids pair by index: "key_row_title" goes into R.id.grid_title and
	   	// "image" into R.id.gridItem_imgView. The adapter holds this same list, so rows added
	   	// afterwards by populateLibraryListView appear when the grid lays out.
	   	simpleAdapter = new SimpleAdapter(this,mLibraryList,
		              R.layout.grid_item,
		              new String[] {"key_row_title", "image"},
		              new int[] {R.id.grid_title, R.id.gridItem_imgView});
	   	mGridView.setAdapter(simpleAdapter);
	    
	   	showGridView();
        populateLibraryListView();
    }
    
    
    
    private void showGridView(){

        dm = getApplicationContext().getResources().getDisplayMetrics();  
        screenWidth = dm.widthPixels;
        
        // Subtracts 40 px of spacing and splits the rest into three columns: a 1080 px screen
        // gives (1080-40)/3 = 346 px per column.
        mGridView.setColumnWidth((screenWidth-10*4)/3);   
    }
    
    /**
     * Adds twelve rows in a fixed order. Each row's index here is the position that
     * ItemClickListener maps to a package name, so any reordering has to change both places.
     */
    private void populateLibraryListView(){
        HashMap<String, Object> item1 = new HashMap<String, Object>();
        item1.put("key_row_title", "Monkey");
        item1.put("image", R.drawable.a1);
        mLibraryList.add(item1);

        HashMap<String, Object> item2 = new HashMap<String, Object>();
        item2.put("key_row_title", "Tiger");
        item2.put("image", R.drawable.a2);
        mLibraryList.add(item2);
        
        HashMap<String, Object> item3 = new HashMap<String, Object>();
        item3.put("key_row_title", "Chick");
        item3.put("image", R.drawable.a3);
        mLibraryList.add(item3);
         
        HashMap<String, Object> item4 = new HashMap<String, Object>();
        item4.put("key_row_title", "Dragon");
        item4.put("image", R.drawable.a4);
        mLibraryList.add(item4);
        
        HashMap<String, Object> item5 = new HashMap<String, Object>();
        item5.put("key_row_title", "Pony");
        item5.put("image", R.drawable.a5);
        mLibraryList.add(item5);
        

        HashMap<String, Object> item6 = new HashMap<String, Object>();
        item6.put("key_row_title", "Calf");
        item6.put("image", R.drawable.a6);
        mLibraryList.add(item6);
        

        HashMap<String, Object> item7 = new HashMap<String, Object>();
        item7.put("key_row_title", "Sheep");
        item7.put("image", R.drawable.a7);
        mLibraryList.add(item7);
        

        HashMap<String, Object> item8 = new HashMap<String, Object>();
        item8.put("key_row_title", "Snake");
        item8.put("image", R.drawable.a8);
        mLibraryList.add(item8);
        

        HashMap<String, Object> item9 = new HashMap<String, Object>();
        item9.put("key_row_title", "Mouse");
        item9.put("image", R.drawable.a9);
        mLibraryList.add(item9);
        

        HashMap<String, Object> item10 = new HashMap<String, Object>();
        item10.put("key_row_title", "Rabbit");
        item10.put("image", R.drawable.a10);
        mLibraryList.add(item10);
        

        HashMap<String, Object> item11 = new HashMap<String, Object>();
        item11.put("key_row_title", "Piggy");
        item11.put("image", R.drawable.a11);
        mLibraryList.add(item11);
        

        HashMap<String, Object> item12 = new HashMap<String, Object>();
        item12.put("key_row_title", "Puppy");
        item12.put("image", R.drawable.a12);
        mLibraryList.add(item12);
        
    }

	private class ItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View v, int position, long id){	
			String apppath="market://details?id=";
			pictureIndex=position;
			
			int listSize = mLibraryList.size();
			// A position past the list opens nothing, and so does any position without a matching
			// branch.
			if (position < listSize) {					
				if(position==0){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.monkey1.all")));
				}
				if(position==1){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.tiger1.all")));
				}
				if(position==2){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.chick1.all")));
				}
				if(position==3){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.dragon1.all")));
				}
				if(position==4){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.pony1.all")));
				}
				if(position==5){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.calf1.all")));
				}
				if(position==6){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.sheep1.all")));
				}
				if(position==7){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.snake1.all")));
				}
				if(position==8){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.mouse1.all")));
				}
				if(position==9){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.rabbit1.all")));
				}
				if(position==10){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.piggy1.all")));
				}
				if(position==11){	
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apppath+"com.obdera.times.dog1.all")));
				}
			}
			
		}
	}
		
	/**
	 * Only records the highlighted position; losing the selection changes nothing.
	 */
	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
			
			 pictureIndex=position;
		}
		public void onNothingSelected(AdapterView<?> arg0){			
		}
		
	}



	@Override
	public void onClick(View v) {	
		// Dispatches on the tapped view's id, because this activity listens to both the close and
		// the share images.
		switch (v.getId()) {
		case R.id.close:	
			finish();
			break;
		// Builds the message from the app name and a Play Store link made from this app's own
		// package name, then hands it to Browser.sendString. Any exception is swallowed, so a
		// failed share leaves the screen unchanged.
		case R.id.share:
			try {
				//string
				String msg="The app of "+this.getString(R.string.app_name)+" is an application that repeats everything you say with a funny voice. You can also let him do all kinds of games. Therefore I highly recommend it to you, sincerely hope you will love it. " 
						+"https://play.google.com/store/apps/details?id="+getApplication().getPackageName()+" ";						
				//send
				Browser.sendString(this, msg);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
		
}
