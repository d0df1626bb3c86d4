/*
 * Decodes a page file in the background and puts the result on an ImageView. The view's
 * AsyncDrawable placeholder names the task that owns the view. Callers run cancelPotentialWork
 * before starting a new load. onPostExecute sets the bitmap only if the view still points to this
 * task, so a recycled view never shows a stale page.
 */
package mnf.thecoderx.aljwaaz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Decodes a page image off the UI thread, scaled to the screen and inverted for night reading,
 * and sets it on its view if the view still belongs to this task.
 */
class BitmapWorkerTask extends AsyncTask<File, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	private File data;

	BitmapWorkerTask(ImageView imageView) {
		imageViewReference = new WeakReference<>(imageView);
	}

	@Override
	protected Bitmap doInBackground(File... params) {
		// Kept so cancelPotentialWork can tell whether a running task already loads the same file.
		data = params[0];
		String path = data.getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while one more halving still leaves both sides at least the
		// screen size. Example: a 2000x3000 page on a 480x800 screen passes at 1000x1500, then
		// 500x750 fails on height, so inSampleSize ends at 2.
		while (options.outWidth / (options.inSampleSize * 2) >= FragSaveStateBrower.width
				&& options.outHeight / (options.inSampleSize * 2) >= FragSaveStateBrower.height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The bitmap is null when the file is missing or is not an image.
		if (bitmap == null || !FragSaveStateBrower.nightread) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			// XOR flips the red, green and blue bits and keeps alpha, so white turns black and red
			// turns cyan.
			pixels[i] ^= 0x00FFFFFF;
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A missing or unreadable page keeps the placeholder.
		ImageView imageView = imageViewReference.get();
		if (!isCancelled() && bitmap != null && imageView != null && getBitmapWorkerTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Cancels a task loading another file into the view; false when this file is already loading.
	 */
	static boolean cancelPotentialWork(File data, ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			if (data.equals(task.data)) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).getBitmapWorkerTask() : null;
	}
}
