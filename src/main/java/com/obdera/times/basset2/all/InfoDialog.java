/*
 * Shows the info layout as an alert dialog whose single button closes it. The view is inflated in
 * onCreate, so infoView and mButton stay null until the dialog is first shown.
 */
package com.obdera.times.basset2.all;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class InfoDialog extends AlertDialog {

	View infoView;
	
	Button mButton;
	
	protected InfoDialog(Context context) {
		super(context);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoView = getLayoutInflater().inflate(R.layout.info, null);
		setContentView(infoView);
		
		mButton = (Button) findViewById(R.id.infoBtn);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoDialog.this.dismiss();
			}
		});
	}

}
