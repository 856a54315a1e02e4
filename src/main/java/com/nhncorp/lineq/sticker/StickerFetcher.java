/*
 * Puts sticker images into ImageViews. A name ending in "_ani" is treated as an animated sticker
 * stored by AnimStickerSaveHelper: if the file is missing, it is copied from assets first and the
 * view is filled on the UI thread from the copy callback; otherwise the file is decoded into an
 * AnimBitmapHolderDrawable and its animation is started. Any other name, or any failed decode,
 * falls back to the drawable resource with that name. sAsyncRequests keeps the latest name
 * requested for each view so that late callbacks for older names are dropped. The async variant
 * decodes on a background AsyncTask and marks the view with a placeholder drawable that points to
 * the task, so a newer request can cancel it.
 */
package com.nhncorp.lineq.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.image.AsyncTask;
import com.galredor.android.base.util.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import jp.quatenex.toybox.decoder.NBitmap;
import jp.quatenex.toybox.decoder.NBitmapFactory;
import jp.quatenex.toybox.drawablefactory.BitmapHolder;
import jp.quatenex.toybox.drawablefactory.BitmapHolderDrawable;
import jp.quatenex.toybox.drawablefactory.BitmapWrapper;

public class StickerFetcher {
	
	private static final String TAG = StickerFetcher.class.getSimpleName();
	
	/**
	 * Names with this ending are stored as copied files rather than bundled drawables.
	 */
	private static final String ANIMATION_STICKER_SUFFIX = "_ani";

	/**
	 * Weak keys let recycled or destroyed views be collected while a copy is still pending.
	 */
	private static final Map<ImageView, String> sAsyncRequests = new WeakHashMap<>();

	public static void setImageDrawable(ImageView imageView, Resources res, int resId) {
		String resourceName = getResourceName(res, resId);
		setImageDrawable(imageView, resourceName);
	}

	public static void setImageDrawable(final ImageView imageView, final String resourceName) {
		// Recorded before the empty check, so an empty request still makes any pending callback
		// for this view drop its result.
		sAsyncRequests.put(imageView, resourceName);
		// check
		if (StringUtils.isEmpty(resourceName)) {
		    return;
		}
		
		if (resourceName.endsWith(ANIMATION_STICKER_SUFFIX)) {
			final AnimStickerSaveHelper animStickerHelper = AnimStickerSaveHelper.getInstance();
			// A missing file starts a copy of the whole set this name belongs to, and the view is
			// filled only when that copy completes.
			if (animStickerHelper.isNotExist(resourceName)) {
				// not exists
				animStickerHelper.copySticker(resourceName, new AnimStickerSaveHelper.OnAnimStickerCopyListener() {
					@Override
					public void onComplate(String path) {
						// run on the UI thread
						imageView.post(new Runnable() {
							@Override
							public void run() {
								// Drops the result if the view has been given a different name
								// since this request, which happens with recycled list rows.
								if (!resourceName.equals(sAsyncRequests.get(imageView))) {
									return;
								}
								// The copy can finish without producing this file, so the bundled
								// resource is used instead.
								if (animStickerHelper.isExists(resourceName)) {
									// create animation drawable
									processImageDrawable(imageView, resourceName);
								} else {
									imageView.setImageDrawable(getStickerResourceDrawable(resourceName));
								}
							}
						});
					}
				});
			} else {
				// create animation drawable
				processImageDrawable(imageView, resourceName);
			}
		} else {
			// create resource drawable
			Drawable resourceDrawable = getStickerResourceDrawable(resourceName);
			imageView.setImageDrawable(resourceDrawable);
		}
	}
	
	/**
	 * Same flow as setImageDrawable, but decoding runs on a background task.
	 */
	public static void setAsyncImageDrawable(final ImageView imageView, final String resourceName) {
		sAsyncRequests.put(imageView, resourceName);
		if (resourceName.endsWith(ANIMATION_STICKER_SUFFIX)) {
			final AnimStickerSaveHelper animStickerHelper = AnimStickerSaveHelper.getInstance();
			if (animStickerHelper.isNotExist(resourceName)) {
				// not exists
				animStickerHelper.copySticker(resourceName, new AnimStickerSaveHelper.OnAnimStickerCopyListener() {
					@Override
					public void onComplate(String path) {
						// run on the UI thread
						imageView.post(new Runnable() {
							@Override
							public void run() {
								if (!resourceName.equals(sAsyncRequests.get(imageView))) {
									return;
								}
								if (animStickerHelper.isExists(resourceName)) {
									// create animation drawable
									processAsyncImageDrawable(imageView, resourceName);
								} else {
									imageView.setImageDrawable(getStickerResourceDrawable(resourceName));
								}
							}
						});
					}
				});
			} else {
				// create animation drawable
				processAsyncImageDrawable(imageView, resourceName);
			}
		} else {
			// create resource drawable
			Drawable resourceDrawable = getStickerResourceDrawable(resourceName);
			imageView.setImageDrawable(resourceDrawable);
		}
	}
	
	/**
	 * Strips the "package:type/" part, so "com.example:drawable/sticker_1" becomes "sticker_1".
	 */
	public static String getResourceName(Resources res, int resId) {
		String resourceName = res.getResourceName(resId);
		return resourceName.substring(resourceName.indexOf("/") + 1);
	}
	
	/**
	 * Decodes on the calling thread, which is the UI thread when called from the copy callback.
	 */
	private static void processImageDrawable(final ImageView imageView, final String resourceName) {
		BitmapHolderDrawable drawable = getAnimationDrawable(resourceName);
		if (drawable == null) {
			imageView.setImageDrawable(getStickerResourceDrawable(resourceName));
		} else {
			imageView.setImageDrawable(drawable);
			// Checked again after the set, and a click handler is installed so that tapping the
			// view replays the animation.
			if (imageView.getDrawable() instanceof BitmapHolderDrawable) {
				((BitmapHolderDrawable) imageView.getDrawable()).aniStart();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (imageView.getDrawable() instanceof BitmapHolderDrawable) {
							((BitmapHolderDrawable) imageView.getDrawable()).aniStart();
						}
					}
				});
			}
		}
	}
	
	/**
	 * When the same name is already loading for this view, nothing is queued. Otherwise a
	 * placeholder with no bitmap is set that holds the new task, so getBitmapWorkerTask can find
	 * the task later.
	 */
	private static void processAsyncImageDrawable(final ImageView imageView, final String resourceName) {
		if (cancelPotentialWork(resourceName, imageView)) {
			// start async task
			Context context = LineqApplication.getInstance().getContext();
			final BitmapHolderDrawableTask task = new BitmapHolderDrawableTask(imageView);
			final AsyncBitmapHolderDrawable asyncBitmapHolderDrawable = new AsyncBitmapHolderDrawable(context.getResources(), null, task);
			imageView.setImageDrawable(asyncBitmapHolderDrawable);
			task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, resourceName);
		}
	}
	
	private static Drawable getStickerResourceDrawable(String resourceName) {
		Context context = LineqApplication.getInstance().getContext();
		// getIdentifier returns 0 for an unknown name; the resource lookup then throws, and the
		// exception is caught, so the method returns null and the view is cleared.
		int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
		Drawable drawable = null;
		try {
			drawable = ContextCompat.getDrawable(context, resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded, and every caller then falls back
	 * to the bundled resource.
	 */
	private static AnimBitmapHolderDrawable getAnimationDrawable(String resourceName) {
		Context context = LineqApplication.getInstance().getContext();
		File animFile = AnimStickerSaveHelper.getInstance().getSavedFile(resourceName);

		NBitmap bitmap = null;
		try {
			bitmap = NBitmapFactory.decodeFile(animFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AnimBitmapHolderDrawable animDrawable = null;
		BitmapWrapper bitmapWrapper = BitmapWrapper.wrap(bitmap);
		if (bitmapWrapper != null) {
			// On Gingerbread and later the bitmap density is set to xhigh before it is wrapped in
			// the holder.
			if (UIUtils.hasGingerbread()) {
				bitmapWrapper.setDensity(DisplayMetrics.DENSITY_XHIGH);
			}

			final BitmapHolder holder = new BitmapHolder(bitmapWrapper, true);
			animDrawable = new AnimBitmapHolderDrawable(holder, context.getResources());
		}
		return animDrawable;
	}
	
	/**
	 * Decodes an animated sticker off the UI thread and applies it only if the view still points
	 * to this task.
	 */
	private static class BitmapHolderDrawableTask extends AsyncTask<String, Void, Drawable> {

		private WeakReference<ImageView> imageViewRef;
		private String fileName;
		
		public BitmapHolderDrawableTask(ImageView imageView) {
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// Stored here so that cancelPotentialWork can compare names. It stays null until the
			// task starts, so a new request made before then always cancels the task.
			fileName = params[0];
			return getAnimationDrawable(fileName);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			final ImageView imageView = getAttachedImageView();
			if (imageView != null) {
				// A failed decode falls back to the bundled drawable with the same name.
				if (result == null) {
					result = getStickerResourceDrawable(fileName);
				}
				imageView.setImageDrawable(result);
				if (result instanceof BitmapHolderDrawable) {
					((BitmapHolderDrawable) result).aniStart();
				}
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (imageView.getDrawable() instanceof BitmapHolderDrawable) {
							((BitmapHolderDrawable) imageView.getDrawable()).aniStart();
						}
					}
				});
			}
		}
		
		/**
		 * Returns null when the view has been collected, or when the view's drawable is no longer
		 * this task's placeholder because a newer request or a synchronous set replaced it.
		 */
		private ImageView getAttachedImageView() {
			ImageView imageView = imageViewRef.get();
			BitmapHolderDrawableTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			return this == bitmapWorkerTask ? imageView : null;
		}
	}
	
	/**
	 * Placeholder drawable, with no bitmap, whose only job is to link a view to its pending task
	 * through a weak reference.
	 */
	private static class AsyncBitmapHolderDrawable extends BitmapDrawable {
		
		private WeakReference<BitmapHolderDrawableTask> holderDrawableTaskWeakReference;
		
		protected AsyncBitmapHolderDrawable(Resources res, Bitmap bitmap, BitmapHolderDrawableTask task) {
			super(res, bitmap);
			holderDrawableTaskWeakReference = new WeakReference<>(task);
		}
		
		public BitmapHolderDrawableTask getBitmapHolderDrawableTask() {
			return holderDrawableTaskWeakReference.get();
		}
	}

	/**
	 * Example: if the view's task is loading "a_ani" and "b_ani" is requested, the old task is
	 * cancelled and this returns true. If "a_ani" is requested again, this returns false and the
	 * running task is kept.
	 */
	private static boolean cancelPotentialWork(String fileName, ImageView imageView) {
        final BitmapHolderDrawableTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.fileName;
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(fileName)) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Finds a task only while the view still shows the placeholder; once onPostExecute sets the
     * result, this returns null.
     */
    private static BitmapHolderDrawableTask getBitmapWorkerTask(ImageView imageView) {
       if (imageView != null) {
           final Drawable drawable = imageView.getDrawable();
           if (drawable instanceof AsyncBitmapHolderDrawable) {
               final AsyncBitmapHolderDrawable asyncDrawable = (AsyncBitmapHolderDrawable) drawable;
               return asyncDrawable.getBitmapHolderDrawableTask();
           }
        }
        return null;
    }
}
