package com.nhncorp.lineq.util.imagedownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nhncorp.lineq.ImageNotFoundListener;
import com.nhncorp.lineq.util.ImageUtils;
import com.galredor.android.base.image.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Downloads one image for ImageDownloader and shows it in the view, unless the view has since
 * been given another task. A resized image is scaled to the view's height (only when taller) and
 * cached under url + "_resize" + height, a plain one under the url.
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	final String url;
	private final WeakReference<ImageView> imageViewReference;
	private final boolean resize;
	private final int defaultResId;
	private final ImageNotFoundListener imageNotFoundListener;
	/** The view's height when the task was made; the cache key of a resized image. */
	private final int height;

	public ImageDownloaderTask(String url, ImageView imageView) {
		this(url, imageView, false, -1, null);
	}

	public ImageDownloaderTask(String url, ImageView imageView, boolean resize, int defaultResId) {
		this(url, imageView, resize, defaultResId, null);
	}

	public ImageDownloaderTask(String url, ImageView imageView, boolean resize, int defaultResId,
			ImageNotFoundListener imageNotFoundListener) {
		this.url = url;
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		this.resize = resize;
		this.defaultResId = defaultResId;
		this.imageNotFoundListener = imageNotFoundListener;
		this.height = imageView.getHeight();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = ImageUtils.getBitmapWithUrl(params[0]);
		if (bitmap == null) {
			return null;
		}
		if (resize) {
			if (height > 0 && bitmap.getHeight() > height) {
				int[] size = ImageUtils.getSuitableImageHeightSize(bitmap.getWidth(), bitmap.getHeight(), height);
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(size[0], 1), size[1], true);
			}
			ImageDownloader.mImageCache.put(url + "_resize" + height, bitmap);
		} else {
			ImageDownloader.mImageCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * A missing image shows defaultResId when it is positive, else asks the listener to download
	 * again.
	 */
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		if (isCancelled() || imageView == null || !isCurrentTaskOf(imageView)) {
			return;
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (defaultResId > 0) {
			imageView.setImageResource(defaultResId);
		} else if (imageNotFoundListener != null) {
			imageNotFoundListener.doReDownload(imageView, url);
		}
	}

	private boolean isCurrentTaskOf(ImageView imageView) {
		return imageView.getDrawable() instanceof ImageDownloader.DownloadedDrawable
				&& ((ImageDownloader.DownloadedDrawable) imageView.getDrawable()).getBitmapDownloaderTask() == this;
	}
}
