/*
 * Application-wide holder for one Bitmap and one file name, which any activity can reach through
 * getApplication().
 */
package com.obdera.times.basset2.all;

import android.app.Application;
import android.graphics.Bitmap;

public class ApplicationBitmap extends Application{
	Bitmap mBitmap;
    String fileName;

	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Bitmap getmBitmap() {
		return mBitmap;
	}
	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
}
