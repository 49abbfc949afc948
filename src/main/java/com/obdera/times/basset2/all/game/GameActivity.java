/*
 * Shows a gallery of ten drawable pictures. Tapping one decodes that picture, stores the bitmap
 * and its resource entry name in the application object, and opens PuzzleActivity, which reads the
 * picture back from there.
 */
package com.obdera.times.basset2.all.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SimpleAdapter;

import com.obdera.times.basset2.all.AdsHelper;
import com.obdera.times.basset2.all.ApplicationBitmap;
import com.obdera.times.basset2.all.R;
import com.obdera.times.basset2.all.puzzle.PuzzleActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the pictures to choose from. Choosing one hands its bitmap and name to PuzzleActivity
 * through the application object.
 */
public class GameActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Gallery positions index into this array, so its order is both the order shown and the order
	 * onItemClick decodes from.
	 */
	private static final int[] PICTURES = { R.drawable.image1, R.drawable.image2, R.drawable.image3,
			R.drawable.image4, R.drawable.image5, R.drawable.image6, R.drawable.image7,
			R.drawable.image8, R.drawable.image9, R.drawable.image10 };

	private Gallery mGallery;
	ArrayList<HashMap<String, Object>> mPictureList;
	ApplicationBitmap applicationBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		AdsHelper.createAdWhirl2(this);

		// Each row is a map with one "image" key holding a drawable id, which SimpleAdapter binds
		// to gridItem_imgView through the from and to arrays.
		mPictureList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < PICTURES.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", PICTURES[i]);
			mPictureList.add(item);
		}
		mGallery = (Gallery) findViewById(R.id.pic_gallery);
		mGallery.setAdapter(new SimpleAdapter(this, mPictureList, R.layout.grid_item,
				new String[] {"image"}, new int[] {R.id.gridItem_imgView}));
		mGallery.setOnItemClickListener(this);

		// The application context has to be an ApplicationBitmap, or this cast throws.
		applicationBitmap = (ApplicationBitmap) getApplicationContext();
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		applicationBitmap.setmBitmap(BitmapFactory.decodeResource(getResources(), PICTURES[position]));
		// The entry name is the resource name alone, e.g. image3 for R.drawable.image3.
		applicationBitmap.setFileName(getResources().getResourceEntryName(PICTURES[position]));
		startActivity(new Intent(this, PuzzleActivity.class));
	}
}
