/*
 * A placeholder bitmap that keeps a weak link to the task decoding into its view, so the task can
 * be found from the view's drawable without the drawable keeping the task alive.
 */
package mnf.thecoderx.aljwaaz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The placeholder shown while a page loads; it remembers which task loads into its view.
 */
class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
	}

	BitmapWorkerTask getBitmapWorkerTask() {
		return bitmapWorkerTaskReference.get();
	}
}
