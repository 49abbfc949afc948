/*
 * Screen stand-in for Robolectric, which gives a SurfaceView no surface. Each SurfaceView gets a
 * holder whose canvas draws into a bitmap of the view's size; the holder calls surfaceCreated and
 * surfaceChanged once the view is laid out, and surfaceDestroyed when it leaves the window. The
 * last posted frame is what the view shows when the window is drawn.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView {
	@RealObject SurfaceView view;
	private final Holder holder = new Holder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> holder.layout(r - l, b - t));
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
			}

			public void onViewDetachedFromWindow(View v) {
				holder.destroy();
			}
		});
	}

	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		Bitmap shown = holder.shown;
		if (shown != null)
			canvas.drawBitmap(shown, 0, 0, null);
	}

	static class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new ArrayList<>();
		private int width, height;
		private Bitmap drawing;
		volatile Bitmap shown;

		synchronized void layout(int w, int h) {
			if (w <= 0 || h <= 0 || (w == width && h == height))
				return;
			boolean created = width > 0;
			width = w;
			height = h;
			for (Callback c : new ArrayList<>(callbacks)) {
				if (!created)
					c.surfaceCreated(this);
				c.surfaceChanged(this, 0, w, h);
			}
		}

		synchronized void destroy() {
			if (width == 0)
				return;
			width = height = 0;
			for (Callback c : new ArrayList<>(callbacks))
				c.surfaceDestroyed(this);
		}

		public synchronized void addCallback(Callback c) {
			callbacks.add(c);
		}

		public synchronized void removeCallback(Callback c) {
			callbacks.remove(c);
		}

		public synchronized Canvas lockCanvas() {
			if (width == 0)
				return null;
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		/**
		 * The dirty rectangle is ignored: the whole surface comes back as a fresh blank bitmap,
		 * whereas Android keeps the pixels outside the dirty area.
		 */
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			shown = drawing;
		}

		public synchronized Rect getSurfaceFrame() {
			return new Rect(0, 0, width, height);
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int w, int h) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		/**
		 * This stub gives null, whereas Android returns the holder's Surface object.
		 */
		public Surface getSurface() {
			return null;
		}
	}
}
