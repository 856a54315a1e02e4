/*
 * Adds download calls that bind a request to an ImageView. The view's tag records which drawable
 * the view is waiting for. A wrapping listener shows the drawable only if the tag still names it
 * when loading completes. Starting a download first cancels the view's previous one, releasing its
 * drawable through recycleMemoryIfNotUsed and clearing both tag and image.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

public class DrawableFactoryForImageView extends DrawableFactory {
	
	protected DrawableFactoryForImageView(RequestBitmapWorker worker,
			boolean needRecycleBitmapOnRelease,
			BitmapHolderMemCache memCache, ExecutorService executor) {
		super(worker, needRecycleBitmapOnRelease, memCache, executor);
	}
	protected DrawableFactoryForImageView(RequestBitmapWrapperWorker worker,
			boolean needRecycleBitmapOnRelease,
			BitmapHolderMemCache memCache, ExecutorService executor) {
		super(worker, needRecycleBitmapOnRelease, memCache, executor);
	}
	
	public void download(String resourceKey, ImageView imageView) {
		download(resourceKey, imageView, null);
	}
	
	public void download(String resourceKey, ImageView imageview, BitmapStatusListener listener) {
		// A null view or an empty key is ignored, but a null key still passes through to create.
		if (imageview == null || (resourceKey != null && resourceKey.length() == 0)) {
			return;
		}
		// Cancelling first clears the tag, so a late completion of the old request no longer
		// matches and cannot overwrite the view.
		cancelDownload(imageview);
		Context context = imageview.getContext();
		// create passes no view, so the image stays null until the wrapping listener sets it on
		// completion.
		create(context, resourceKey, new InnerBitmapStatusListener(imageview, listener));
	}
	
	public void downloadWithExtra(String resourceKey, ImageView imageview, Object extra, BitmapStatusListener listener) {
		if (imageview == null || (resourceKey != null && resourceKey.length() == 0)) {
			return;
		}
		cancelDownload(imageview);
		Context context = imageview.getContext();
		createWithExtra(context, resourceKey, extra, new InnerBitmapStatusListener(imageview, listener));
	}
	
	public void cancelDownload(ImageView imageview) {
		if (imageview == null) {
			return;
		}
		
		BitmapHolderDrawable prevDrawable = extractDrawable(imageview);
		if (prevDrawable != null) {
			recycleMemoryIfNotUsed(prevDrawable);
		}
		imageview.setTag(null);
		imageview.setImageDrawable(null);
	}
	
	static BitmapHolderDrawable extractDrawable(ImageView imageview) {
		Object existDrawableObject = imageview.getTag();
		BitmapHolderDrawable existDrawable = null;
		// Returns null unless the tag holds a BitmapHolderDrawable; this method ignores tags of
		// other types rather than clearing them.
		if (existDrawableObject != null && existDrawableObject instanceof BitmapHolderDrawable) {
			existDrawable = (BitmapHolderDrawable)existDrawableObject;
		}
		return existDrawable;
	}
	
	private class InnerBitmapStatusListener implements BitmapStatusListener {
		private BitmapStatusListener listener;
		private ImageView imageView;
		
		public InnerBitmapStatusListener(ImageView imageView, BitmapStatusListener listener) {
			this.imageView = imageView;
			this.listener = listener;
		}
		
		@Override
		public void onPrepareCreate(DrawableFactory factory, BitmapHolderDrawable drawable) {
			// The tag marks this drawable as the one the view now expects.
			imageView.setTag(drawable);
			if (listener != null) {
				listener.onPrepareCreate(factory, drawable);
			}
		}
		
		@Override
		public void onCompleteCreate(DrawableFactory factory, BitmapHolderDrawable drawable, boolean fromMemCache) {
			// Only a drawable that still matches the tag is shown, so results of superseded
			// requests are dropped; the caller's listener is notified either way.
			BitmapHolderDrawable existDrawable = extractDrawable(imageView);
			if (existDrawable != null) {
				if (existDrawable == drawable) {
					imageView.setImageDrawable(drawable);
				}
			}
			if (listener != null) {
				listener.onCompleteCreate(factory, drawable, fromMemCache);
			}
		}
		
		@Override
		public void onCancelCreate(DrawableFactory factory, BitmapHolderDrawable drawable) {
			// The tag is cleared only if it still names this drawable, which leaves a newer
			// request's tag intact.
			BitmapHolderDrawable existDrawable = extractDrawable(imageView);
			if (existDrawable != null) {
				if (existDrawable == drawable) {
					imageView.setTag(null);
				}
			}
			if (listener != null) {
				listener.onCancelCreate(factory, drawable);
			}
		}
		
		@Override
		public void onFailCreate(DrawableFactory factory, BitmapHolderDrawable drawable, Exception e) {
			BitmapHolderDrawable existDrawable = extractDrawable(imageView);
			if (existDrawable != null) {
				if (existDrawable == drawable) {
					imageView.setTag(null);
				}
			}
			if (listener != null) {
				listener.onFailCreate(factory, drawable, e);
			}
		}
	}
	
	/**
	 * The Context parameter of both constructors is not used.
	 */
	public static class Builder extends DrawableFactoryBuilder<DrawableFactoryForImageView> {
		
		public Builder(Context context, RequestBitmapWorker worker) {
			super(worker);
		}
		public Builder(Context cotnext, RequestBitmapWrapperWorker worker) {
			super(worker);
		}
		
		@Override
		DrawableFactoryForImageView onBuild(RequestBitmapWorker worker) {
			return new DrawableFactoryForImageView(worker, mNeedRecycleBitmapOnRelease, mMemCache, mExecutor);
		}
		@Override
		DrawableFactoryForImageView onBuild(RequestBitmapWrapperWorker worker) {
			return new DrawableFactoryForImageView(worker, mNeedRecycleBitmapOnRelease, mMemCache, mExecutor);
		}
	}
}
