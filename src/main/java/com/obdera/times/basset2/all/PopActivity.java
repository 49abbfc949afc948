/*
 * Shows one animation frame, loaded from assets by the name in the "bmpValue" extra, with three
 * image buttons: share, puzzle and close. Sharing writes the bitmap to the media store and sends
 * its Uri with a linked caption. The puzzle button leaves the bitmap and its name on the
 * application object for PuzzleActivity to pick up, so the application class must be
 * ApplicationBitmap.
 */
package com.obdera.times.basset2.all;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.times.basset2.all.puzzle.PuzzleActivity;

import java.io.BufferedInputStream;

public class PopActivity extends Activity implements OnClickListener {

	ImageView image, shareButton, closeButton, saveButton;
	TextView text;
	String fileName;
	Bitmap bitmap;
	ApplicationBitmap applicationBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		
		// Never added to the layout; it only builds the spanned caption that sharing sends as
		// EXTRA_TEXT.
		text = new TextView(this);
		StringBuilder report = new StringBuilder(getResources().getString(R.string.app_name));
		report.append("-").append("More Talking App for android.");
		SpannableString sp = new SpannableString(report.toString());
		// The link and italic spans start at index 15. They rely on the app
		// name plus suffix being at least 15 characters long, or setSpan throws.
		sp.setSpan(new URLSpan("https://play.google.com/store/apps/details?id=com.obdera.times.basset2.all"), 15, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 15, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());

		fileName = getIntent().getStringExtra("bmpValue");
		// Null when the name is missing or the asset cannot be opened or decoded; the image view
		// then shows nothing.
		bitmap = getImage(fileName);

		image = (ImageView) findViewById(R.id.image);
		image.setImageBitmap(bitmap);

		shareButton = (ImageView) findViewById(R.id.shareto);
		shareButton.setOnClickListener(this);

		saveButton = (ImageView) findViewById(R.id.saveto);
		saveButton.setOnClickListener(this);

		closeButton = (ImageView) findViewById(R.id.closeto);
		closeButton.setOnClickListener(this);

		// The cast throws unless the application class is ApplicationBitmap.
		applicationBitmap = (ApplicationBitmap) getApplicationContext();
	}

	/**
	 * Decodes the asset through a buffered stream and closes the stream in finally on every path.
	 * Any failure prints a trace and yields null, and decodeStream itself returns null for data it
	 * cannot decode.
	 */
	private Bitmap getImage(String fileName) {

		Bitmap bitmap = null;
		BufferedInputStream input = null;
		try {
			input = new BufferedInputStream(getAssets().open(fileName));
			bitmap = BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {

				}
			}
		}
		return bitmap;
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shareto:
			// Writes the bitmap to the media store so the receiving app can read it through the
			// returned content Uri. With no Uri (no picture, or the store refused it) nothing is shared.
			String url = MediaStore.Images.Media.insertImage(this.getContentResolver(),
					bitmap, null, null);
			if (url == null) {
				Toast.makeText(this, "The picture could not be saved for sharing", Toast.LENGTH_LONG).show();
				break;
			}
			Uri item = Uri.parse(url);

			// Sends the stored picture as an image stream, with the app name plus "  Picture" as
			// subject, through a chooser titled with this activity's title.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					new StringBuilder(getResources().getString(R.string.app_name))
							.append("  Picture").toString());
			intent.putExtra(Intent.EXTRA_TEXT, text.getText());
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, item);
			startActivity(Intent.createChooser(intent, getTitle()));
			Toast.makeText(this, "Share the photograph to friend...", Toast.LENGTH_LONG).show();
			break;
		case R.id.saveto:
			// Passes the picture through the application object rather than the Intent; it may be
			// null if loading failed.
			applicationBitmap.setmBitmap(bitmap);
			applicationBitmap.setFileName(fileName);

			Intent mIntent = new Intent(this,PuzzleActivity.class);
			this.startActivity(mIntent);

			Toast.makeText(this, "Get into play game center", Toast.LENGTH_LONG).show();
			break;
		case R.id.closeto:
			// Closes this screen only.
			this.finish();
			break;
		default:
			break;
		}
	}
}
