/*
 * The start: runs the app in Robolectric as a device would. It opens MainActivity, lets it run in
 * real time for -Dseconds (default 15), idling the main looper as time passes, feeds the WAV file
 * given as -Dwav to the microphone, and writes what the screen showed to target/screen.png and
 * what the speaker played to target/speaker.wav. It prints each state the pet goes through.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.times.basset2.all.MainActivity;
import com.obdera.times.basset2.all.R;
import com.obdera.times.basset2.all.g2d.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private static final Map<Integer, String> STATES = Map.of(1001, "Prologue", 10, "Idle", 50, "Listen",
			6, "Speak", 100, "Action");

	@Test
	public void run() throws Exception {
		String wav = System.getProperty("wav");
		Microphone.play(wav == null ? null : new File(wav));
		Speaker speaker = Speaker.attach();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PaintView pet = (PaintView) ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);

		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 15);
		int state = 0;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (pet.getState() != state) {
				state = pet.getState();
				System.out.println("pet: " + STATES.getOrDefault(state, String.valueOf(state)));
			}
		}

		new File("target").mkdirs();
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		speaker.writeWav(new File("target/speaker.wav"));
		System.out.println("wrote target/screen.png and target/speaker.wav (" + speaker.samples().length + " samples)");
	}
}
