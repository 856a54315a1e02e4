/*
 * Loads remote images into views through a static bitmap map shared with ImageGetterTask, which
 * adds decoded images to it. For an ImageView, a cache hit is shown at once. Otherwise a
 * transparent placeholder that weakly holds the running task is set on the view, so a later
 * request for the same view can find that task and then cancel it or keep it. For text,
 * downloadDrawable returns a URLDrawable stored as the view's tag, which ImageGetterTask fills
 * when its fetch ends.
 */
package com.nhncorp.lineq.util.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.ImageNotFoundListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.ImageUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.image.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageDownloader {
	public final static int IMGAE_CACHE_LIMIT_SIZE= 30;
	/**
	 * Full-size images are keyed by the plain url, resized ones by url + "_resize" + view height,
	 * so one url resized for views of different heights is looked up under separate keys.
	 */
	public static HashMap<String, Bitmap> mImageCache = new HashMap<String, Bitmap>();
	
	public static void download(String url, ImageView imageView) {
		download(url, imageView, -1);
	}
	
	public static void download(String url, ImageView imageView, int defaultResId) {
		if (imageView == null) {
			LineQLog.d("ImageDownloader", "download parameter is invalid.");
			return;
		}
		
		// The default image is used only for a blank url with a positive resource id; with -1, a
		// blank url goes on to the cache lookup and download path.
		if (StringUtils.isBlank(url) && defaultResId > 0) {
			LineQLog.d("ImageDownloader", "download parameter is invalid.");
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(defaultResId); 
			return;
		} else {
			Bitmap cache = mImageCache.get(url);
			if (cache != null) {
				imageView.setImageBitmap(cache);
				return;
			}
		}

		// False means this view is already loading the same url, so nothing new starts; a task for
		// another url has been cancelled by then.
		if (cancelPotentialDownload(url, imageView)) {
			// Clears every entry once more than 30 exist, that is at 31; no single entry is
			// evicted on its own.
			if (mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE) {
				clearImageCache();
			}
			
			ImageDownloaderTask task = new ImageDownloaderTask(url, imageView);
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			// The placeholder must be set before the task runs, so that a following call on this
			// view can find the task through it.
			imageView.setImageDrawable(downloadedDrawable);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

		}
	}

	public static void downloadResize(String url, ImageView imageView) {
		downloadResize(url, imageView, -1);
	}

	public static void downloadResize(String url, ImageView imageView, ImageNotFoundListener imageNotFoundListener) {
		if (imageView == null) {
			LineQLog.d("ImageDownloader", "download parameter is invalid.");
			return;
		}
		
		// This overload always falls back to the fixed no-photo image on a blank url, whatever the
		// listener.
		if (StringUtils.isBlank(url)) {
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(R.drawable.q_img_profile_nophoto37); 
			return;
		} else {
			Bitmap cache = mImageCache.get(url + "_resize" + imageView.getHeight());
			if (cache != null) {
				imageView.setImageBitmap(cache);
				return;
			}
		}

		if (cancelPotentialDownload(url, imageView)) {
			if (mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE) {
				clearImageCache();
			}
			
			ImageDownloaderTask task = new ImageDownloaderTask(url, imageView, true, -1, imageNotFoundListener);
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			imageView.setImageDrawable(downloadedDrawable);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	public static void downloadResize(String url, ImageView imageView, int defaultResId) {
		if (imageView == null) {
			LineQLog.d("ImageDownloader", "download parameter is invalid.");
			return;
		}
		
		if (StringUtils.isBlank(url) && defaultResId > 0) {
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
			imageView.setImageResource(defaultResId); 
			return;
		} else {
			Bitmap cache = mImageCache.get(url + "_resize" + imageView.getHeight());
			if (cache != null) {
				imageView.setImageBitmap(cache);
				return;
			}
		}

		if (cancelPotentialDownload(url, imageView)) {
			if (mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE) {
				clearImageCache();
			}
			
			ImageDownloaderTask task = new ImageDownloaderTask(url, imageView, true, defaultResId);
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			imageView.setImageDrawable(downloadedDrawable);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	/**
	 * On a cache hit, returns a drawable already resized to the shared maximum height with side
	 * margins. On a miss, returns an empty URLDrawable that gets its image later. Returns null for
	 * a blank url or a null view.
	 */
	public static Drawable downloadDrawable(Context context, View view,
			String url) {

		Drawable result = null;
		if (StringUtils.isBlank(url) || view == null) {
			LineQLog.d("ImageDownloader", "download parameter is invalid.");
			return null;
		}

		Bitmap cache = mImageCache.get(url);
		if (cache != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
			params.leftMargin = ImageGetterTask.IMAGE_MARGIN;
			params.rightMargin = ImageGetterTask.IMAGE_MARGIN;
			result = ImageUtils.getBitmapResizeToDrawable(context, cache, ImageGetterTask.MAX_IMAGE_HEIGHT_SIZE, params);

			return result;
		} else {
			if (mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE) {
				clearImageCache();
			}
			ImageGetterTask imageGetterTask = new ImageGetterTask(context, view);
			result = new URLDrawable(imageGetterTask);
			// The tag must be set before execute, because ImageGetterTask.onPostExecute reads the
			// URLDrawable back from it.
			view.setTag(result);
			imageGetterTask.execute(url);
		}
		return result;
	}

	private static void clearImageCache() {
		Iterator<Map.Entry<String, Bitmap>> iter = mImageCache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = iter.next();
			String key = entry.getKey();
			Bitmap value = entry.getValue();
		}

		mImageCache.clear();
	}

	/**
	 * Holds only a weak reference, so the placeholder does not keep the task alive;
	 * getBitmapDownloaderTask can therefore return null once the task is collected.
	 */
	static class DownloadedDrawable extends ColorDrawable {
		private final WeakReference<ImageDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadedDrawable(ImageDownloaderTask bitmapDownloaderTask) {
			super(android.graphics.Color.TRANSPARENT);
			bitmapDownloaderTaskReference = new WeakReference<ImageDownloaderTask>(bitmapDownloaderTask);
		}

		public ImageDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	/**
	 * Stands in within text until the fetch completes, drawing nothing until ImageGetterTask sets
	 * its inner drawable and bounds.
	 */
	static class URLDrawable extends BitmapDrawable {
		private Drawable drawable;
		private final WeakReference<ImageGetterTask> imageGetterTaskRef;

		public URLDrawable(ImageGetterTask imageGetterTask) {
			imageGetterTaskRef = new WeakReference<ImageGetterTask>(
					imageGetterTask);
		}

		@Override
		public void draw(Canvas canvas) {
			// draws the loaded drawable, if any
			if (getDrawable() != null)
				getDrawable().draw(canvas);
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		public WeakReference<ImageGetterTask> getImageGetterTaskRef() {
			return imageGetterTaskRef;
		}
	}

	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		ImageDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			// A view still loading A that is asked for B cancels A and returns true; asked for A
			// again, it returns false. A view without the placeholder also returns true.
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private static ImageDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}
}
