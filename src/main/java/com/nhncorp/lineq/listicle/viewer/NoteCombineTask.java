/*
 * Builds a composite note image off the UI thread. It punches a hole of blurHeight into the
 * foreground bitmap, combines the result with the background bitmap passed to execute, and shows
 * the combined bitmap in the image view. If the view already shows a drawable, the plain
 * foreground bitmap is shown first, while the work runs.
 */
package com.nhncorp.lineq.listicle.viewer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nhncorp.lineq.util.ImageUtils;
import com.galredor.android.base.image.AsyncTask;

public class NoteCombineTask extends AsyncTask<Bitmap, Void, Bitmap>{

	private final ImageView imageView;
	private Bitmap fgBitmap;
	private int blurHeight;

	public NoteCombineTask(ImageView imageView, int blurHeight,Bitmap fgBitmap){
		this.blurHeight = blurHeight;
		this.imageView = imageView;
		this.fgBitmap = fgBitmap;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if(imageView!=null && imageView.getDrawable() != null){
			imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), fgBitmap));
		}

	}


	@Override
	protected Bitmap doInBackground(Bitmap...bgBitmap) {

		Bitmap puinchedBitmap = ImageUtils.punchAHoleInABitmap(fgBitmap, blurHeight, imageView);

		// The background is the first bitmap given to execute.
		Bitmap combineBitmap = ImageUtils.getCombineTwoBitmap(puinchedBitmap, bgBitmap[0], imageView);

		return combineBitmap;
	}

	@Override
	protected void onPostExecute(Bitmap combineBitmap) {
		super.onPostExecute(combineBitmap);

		// Replaces whatever onPreExecute showed with the combined result.
		imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), combineBitmap));

	}



}
