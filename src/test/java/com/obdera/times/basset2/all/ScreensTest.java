/*
 * Drives three screens through their buttons and checks what each one starts, using Robolectric
 * shadows to read the intents, toasts and content-resolver inserts. The application object, an
 * ApplicationBitmap, is shared state: the picture screen's save button and the game gallery both
 * store a bitmap and file name in it before they start PuzzleActivity. The first test covers the
 * picture screen, the second the more-apps dialog, and the third the path from the main screen's
 * game button to the gallery.
 */
package com.obdera.times.basset2.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.adwhirl.AdWhirlLayout;
import com.obdera.times.basset2.all.game.GameActivity;
import com.obdera.times.basset2.all.puzzle.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The cast holds only if the application Robolectric creates is an ApplicationBitmap. The save
	 * and gallery checks below read the bitmap and file name from this object.
	 */
	ApplicationBitmap app = (ApplicationBitmap) RuntimeEnvironment.getApplication();

	@Test
	public void snapshotSharesIntoTheMediaStoreStartsThePuzzleAndCloses() {
		// The "bmpValue" extra names the picture to show. The activity loads it during setup, so
		// the bitmap is already non-null when the buttons are clicked.
		Intent start = new Intent(app, PopActivity.class).putExtra("bmpValue", "speak/speak_003.jpg");
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, start).setup().get();
		assertNotNull(pop.bitmap);

		pop.findViewById(R.id.shareto).performClick();
		// Sharing first inserts the picture into the external images store, which the shadow
		// resolver records. Only then does it start a chooser that wraps an ACTION_SEND intent
		// carrying the stream.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
		Intent chooser = shadowOf(pop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The expected subject has two spaces and must match the activity's text exactly.
		assertEquals("Basset  Picture", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Basset-More Talking App for android.", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		pop.findViewById(R.id.saveto).performClick();
		// This is an identity check, so the application must hold the very bitmap object the
		// screen shows, not a copy.
		assertTrue(app.getmBitmap() == pop.bitmap);
		assertEquals("speak/speak_003.jpg", app.getFileName());
		assertEquals(PuzzleActivity.class.getName(), shadowOf(pop).getNextStartedActivity().getComponent().getClassName());

		pop.findViewById(R.id.closeto).performClick();
		assertTrue(pop.isFinishing());

		// Without the extra there is no picture. Share then starts no activity and reports the
		// failure in a toast.
		PopActivity none = Robolectric.buildActivity(PopActivity.class, new Intent(app, PopActivity.class)).setup().get();
		none.findViewById(R.id.shareto).performClick();
		assertNull("no picture, nothing to share", shadowOf(none).getNextStartedActivity());
		assertEquals("The picture could not be saved for sharing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsOpensStorePagesSharesAndCloses() {
		DialogActivity more = Robolectric.buildActivity(DialogActivity.class).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.app_library);
		assertEquals(12, grid.getAdapter().getCount());
		// A null view with position 3 and id 3 opens the store page of the fourth of the 12
		// entries, through a market: URI.
		grid.performItemClick(null, 3, 3);
		assertEquals(Uri.parse("market://details?id=com.obdera.times.dragon1.all"),
				shadowOf(more).getNextStartedActivity().getData());

		more.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("The app of Basset is an application"));

		more.findViewById(R.id.close).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void gameButtonOpensPicturesWithBannerAndThePuzzleOnTheChosenOne() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.btngame).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Robolectric does not launch the started activity itself, so the game screen is built
		// from the intent the main screen sent.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		View banner = ((LinearLayout) game.findViewById(R.id.AdsView)).getChildAt(0);
		assertTrue(banner instanceof AdWhirlLayout);
		assertEquals("wraps its content at any density", ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
		Gallery gallery = (Gallery) game.findViewById(R.id.pic_gallery);
		assertEquals(10, gallery.getAdapter().getCount());
		// Views have no height until the looper runs the pending layout pass.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gallery.getHeight() > 0);
		assertTrue(banner.getHeight() > 0 && banner.getHeight() < gallery.getHeight());

		gallery.performItemClick(null, 2, 2);
		// Gallery positions start at 0, so position 2 selects R.drawable.image3. The resource is
		// decoded again here, and sameAs compares the two bitmaps pixel by pixel.
		assertTrue(BitmapFactory.decodeResource(game.getResources(), R.drawable.image3).sameAs(app.getmBitmap()));
		assertEquals("image3", app.getFileName());
		assertEquals(PuzzleActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertFalse(game.isFinishing());
		// Only the main activity is torn down; the game activity is left as it is.
		controller.pause().stop().destroy();
	}
}
