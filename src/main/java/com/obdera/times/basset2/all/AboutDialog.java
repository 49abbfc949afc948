/*
 * Alert dialog that inflates the layout passed to its constructor when it is created and makes
 * that layout's aboutBtn button dismiss it.
 */
package com.obdera.times.basset2.all;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Alert dialog that shows the layout it is given. Its aboutBtn button closes the dialog.
 */
public class AboutDialog extends AlertDialog {

	View aboutView;
	
	Button mButton;
	
	int mLayout;
	
	protected AboutDialog(Context context, int layout) {
		super(context);
		mLayout = layout;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aboutView = getLayoutInflater().inflate(mLayout, null);
		setContentView(aboutView);
		
		// The given layout has to hold a Button with id aboutBtn, or setting the listener fails.
		mButton = (Button) findViewById(R.id.aboutBtn);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutDialog.this.dismiss();
			}
		});
	}

}
