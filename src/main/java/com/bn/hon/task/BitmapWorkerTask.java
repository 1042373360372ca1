package com.bn.hon.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Decodes an image file off the UI thread, sampled down to about width x height, then shows it
 * and hides the progress bar.
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;
	private final ProgressBar progressBar;
	private final int width;
	private final int height;

	public BitmapWorkerTask(Context context, ImageView imageView, ProgressBar progressBar, int width, int height) {
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Halve while the result stays at least width x height.
		while (width > 0 && height > 0 && options.outWidth / (inSampleSize * 2) >= width
				&& options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		progressBar.setVisibility(View.GONE);
	}
}
