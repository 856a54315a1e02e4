/*
 * Hands out BitmapHolderDrawable objects for string keys and coordinates their loading. Every
 * create overload funnels into getBitmapDrawable. That method either delegates to the memory cache
 * or, with no cache, builds a fresh BitmapHolder, notifies observers and queues a load through the
 * task manager. The task manager reports back through completeCreateBitmap, failCreateBitmap and
 * cancelCreateBitmap, which update the cache or holder and then notify and clear observers through
 * the observer manager. One cache, task manager and observer manager are shared by all callers of
 * a factory; the cache may be null, and most cache-facing methods then fall back to a no-op or a
 * default result.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import jp.quatenex.toybox.drawablefactory.util.Matchable;

public class DrawableFactory {
	
	/**
	 * Free headroom is maxMemory minus used heap (totalMemory minus freeMemory), scaled by the
	 * first ratio and capped at maxMemory scaled by the second. For example, with maxMemory 256
	 * MB, 100 MB allocated and 20 MB free, headroom is 176 MB; ratios 0.25 and 0.125 give 44 MB,
	 * which is capped to 32 MB.
	 */
	public static long getResonableCacheSize(float useCacheSizePercentageOfAvailableMemory, float maxCacheSizePercentageOfTotalMemory) {

		Runtime rt = Runtime.getRuntime();
		long heapAllocated = rt.totalMemory();
		long heapFree = rt.freeMemory();
		// This holds Runtime.maxMemory(), the heap ceiling the VM may grow to, not
		// Runtime.totalMemory().
		long totalMemory = rt.maxMemory();
		
		long maxSize = (long)(totalMemory * maxCacheSizePercentageOfTotalMemory);
		long resonableCacheSize = (long) ((totalMemory - (heapAllocated - heapFree)) * useCacheSizePercentageOfAvailableMemory);
		
		if (resonableCacheSize > maxSize) {
			resonableCacheSize = maxSize;
		}
		return resonableCacheSize;
	}
	
	/**
	 * Null when the builder was told to use no memory cache; creation and recycling branch on
	 * this.
	 */
	private BitmapHolderMemCache mMemCache;
	BitmapHolderObserverManager mObserverManager;
	BitmapHolderTaskManager mTaskManager;
	/**
	 * Passed by value to each new holder and task in the no-cache path, so
	 * setEnableRecycleOnRelease affects only later requests there.
	 */
	boolean mNeedRecycleOnRelease;
	
	
	/**
	 * The two constructors differ only in worker type; the task manager and observer manager
	 * receive this factory so they can call back into it.
	 */
	protected DrawableFactory(RequestBitmapWorker worker, boolean needRecycleBitmapOnRelease, BitmapHolderMemCache memCache, ExecutorService executor) {
		mMemCache = memCache;
		mNeedRecycleOnRelease = needRecycleBitmapOnRelease;
		
		mTaskManager = new BitmapHolderTaskManager(this, worker, executor);
		mObserverManager = new BitmapHolderObserverManager(this);
	}
	protected DrawableFactory(RequestBitmapWrapperWorker worker, boolean needRecycleBitmapOnRelease, BitmapHolderMemCache memCache, ExecutorService executor) {
		mMemCache = memCache;
		mNeedRecycleOnRelease = needRecycleBitmapOnRelease;
		
		mTaskManager = new BitmapHolderTaskManager(this, worker, executor);
		mObserverManager = new BitmapHolderObserverManager(this);
	}
	
	BitmapHolderMemCache getMemoryCache() {
		return mMemCache;
	}
	
	/**
	 * Every create and createWithExtra overload passes a null ImageView; only
	 * createAndSetWithExtra attaches the drawable to a view.
	 */
	public BitmapHolderDrawable create(Context context, String key) {
		return getBitmapDrawable(context, null, key, null, null, null);
	}
	
	public BitmapHolderDrawable create(Context context, String key, BitmapStatusListener listener) {
		return getBitmapDrawable(context, null, key, null, null, listener);
	}
	
	public BitmapHolderDrawable create(Context context, String key, BitmapFactory.Options options, BitmapStatusListener listener) {
		return getBitmapDrawable(context, null, key, null, BitmapOptions.convertFromAndroidOptions(options), listener);
	}
	
	public BitmapHolderDrawable createWithExtra(Context context, String key, Object extra) {
		return getBitmapDrawable(context, null, key, extra, null, null);
	}
	
	public BitmapHolderDrawable createWithExtra(Context context, String key, Object extra, BitmapStatusListener listener) {
		return getBitmapDrawable(context, null, key, extra, null, listener);
	}
	
	public BitmapHolderDrawable createWithExtra(Context context, String key, Object extra, BitmapFactory.Options options, BitmapStatusListener listener) {
		return getBitmapDrawable(context, null, key, extra, BitmapOptions.convertFromAndroidOptions(options), listener);
	}
	
	public BitmapHolderDrawable createAndSetWithExtra(ImageView imageview, String key, Object extra, BitmapFactory.Options options, BitmapStatusListener listener) {
		Context context = imageview.getContext();
		return getBitmapDrawable(context, imageview, key, extra, 
				BitmapOptions.convertFromAndroidOptions(options), listener);
	}
	
	/**
	 * Synchronized like getBitmapDrawable, so a lookup does not interleave with a creation on the
	 * same factory; with no cache it returns null.
	 */
	public synchronized BitmapHolderDrawable createIfExistBitmap(Context context, String key) {
		return mMemCache == null ? null : mMemCache.createDrawableIfExist(context, key);
	}
	
	public void clearAllMemoryCache() {
		if (mMemCache != null) {
			mMemCache.evictAll();
		}
	}
	
	public void clearMatchedAllMemoryCache(Matchable<String, BitmapHolder> matchable) {
		if (mMemCache != null) {
			mMemCache.removeMatchedAll(matchable);
		}
	}
	
	/**
	 * Removes every entry whose holder has a reference count of one or less, as decided by
	 * NotUsedHolderMatchable.
	 */
	public void clearNotUsedMemoryCache() {
		if (mMemCache != null) {
			mMemCache.removeMatchedAll(new NotUsedHolderMatchable());
		}
	}
	
	/**
	 * A holder may belong to only one factory. An unowned holder is claimed, and one owned by
	 * another factory raises IllegalStateException even when there is no cache. With no cache the
	 * holder is left unclaimed and nothing is stored.
	 */
	public void putToCache(String key, BitmapHolder bitmapHolder) {
		DrawableFactory prevFactory = bitmapHolder.getFactory();
		if (prevFactory != null && prevFactory != this) {
			throw new IllegalStateException ("BitmapHolder has already related with other DrawableFactory.");
		}
		if (mMemCache == null) {
			return;
		}
		bitmapHolder.setFactory(this);
		getMemoryCache().put(key, bitmapHolder);
	}
	
	public boolean isExistInCache(BitmapHolderDrawable drawable) {
		boolean result = false;
		if (mMemCache != null) {
			String key = drawable.getKey();
			result = (key != null) && mMemCache.isExist(key);
		}
		return result;
	}
	
	/**
	 * Performs a full get on the key rather than isExist; returns false for a null key, no cache,
	 * or no holder found.
	 */
	public boolean touchCache(BitmapHolderDrawable drawable) {
		String key = drawable.getKey();
		if (key == null || mMemCache == null) {
			return false;
		}
		BitmapHolder holder = mMemCache.get(key);
		return holder != null;
	}
	
	/**
	 * It is calling if only not used than bitmapDrawable by any other. 
	 */
	public void recycleMemoryIfNotUsed(BitmapHolderDrawable drawable) {
		if (drawable == null) {
			return;
		}
		// Release comes before the cache call so that this drawable's own use is already dropped
		// when the cache checks whether the holder is alone.
		drawable.release();
		if (mMemCache != null) {
			BitmapHolder holder = drawable.getBitmapHolder();
			mMemCache.removeIfHolderIsAlone(getKeyFromDrawable(drawable), holder);
		}
	}
	
	/**
	 * Like recycleMemoryIfNotUsed, but the cache entry is removed only while the holder still has
	 * no bitmap; once a bitmap is present the entry stays.
	 */
	public void recycleMemoryIfNotCreatedAndUsed(BitmapHolderDrawable drawable) {
		if (drawable == null) {
			return;
		}
		
		drawable.release();
		BitmapHolder holder = drawable.getBitmapHolder();
		// getBitmapWithLock locks the holder; each path below, including the early return, unlocks
		// it exactly once.
		BitmapWrapper bitmapWrapper = holder.getBitmapWithLock();
		if (bitmapWrapper == null) {
			if (mMemCache == null) {
				holder.unlock();
				return;
			}
			mMemCache.removeIfHolderIsAlone(getKeyFromDrawable(drawable), holder);
		}
		holder.unlock();
	}
	
	public void recycleMemoryForce(BitmapHolderDrawable drawable) {
		if (drawable == null) {
			return;
		}
		if (mMemCache == null) {
			return;
		}
		// Holders that are already released are skipped; otherwise the entry is removed by key,
		// whoever else uses it.
		if (!drawable.getBitmapHolder().isReleased()) {
			mMemCache.remove(getKeyFromDrawable(drawable));
		}
	}
	
	public void recycleMemoryForce(String key) {
		if (mMemCache == null) {
			return;
		}
		if (key == null) {
			return;
		}
		mMemCache.remove(key);
	}
	
	public void detatchFromFactory(BitmapHolderDrawable drawable) {
		String key = drawable.getKey();
		if (mMemCache == null || key == null) {
			return;
		}
		// Uses the cache's no-evict-callback removal, whereas recycleMemoryForce calls the plain
		// remove.
		mMemCache.removeWithoutEvictCallback(key);
	}
	
	public void pauseCreateTasks() {
		mTaskManager.pauseTasks();
	}
	
	public void resumeCreateTasks() {
		mTaskManager.resumeTasks();
	}
	
	public void cancelAllCreationTasks() {
		mTaskManager.cancelAllTasks();
	}
	
	/**
	 * return used size bytes.
	 */
	public long getUsedMemoryCacheSize() {
		// Returns 0 when there is no cache.
		int result = 0;
		if (mMemCache != null) {
			result += mMemCache.size();
		}
		return result;
	}
	
	public int getTaskCount() {
		return mTaskManager.getTaskCount();
	}
	
	public ExecutorService getExecutorService() {
		return mTaskManager.getExecutorService();
	}
	
	public final ArrayList<String> getKeysSnapshot() {
		// With no cache a new empty list is returned, so callers can iterate without a null check.
		return mMemCache != null ? mMemCache.getKeysSnapshot() : new ArrayList<String>();
	}
	
	public void shutdown() {
		mTaskManager.shutdown();
	}
	
	public boolean isShutdown() {
		return mTaskManager.isShutdown();
	}
	
	public static String getKeyFromDrawable(BitmapHolderDrawable drawable) {
		return drawable.getKey();
	}
	
	public void setEntireListener(BitmapStatusListener listener) {
		mObserverManager.setEntireListener(listener);
	}
	
	public void setEnableRecycleOnRelease(boolean enable) {
		mNeedRecycleOnRelease = enable;
	}
	
	public boolean getEnableRecycleOnRelease() {
		return mNeedRecycleOnRelease;
	}
	
	/**
	 * Synchronized on the factory so concurrent creates do not interleave. With a cache, creation
	 * is delegated entirely to it. Without one, each call gets its own new holder, so two requests
	 * for the same key never share a bitmap.
	 */
	private synchronized BitmapHolderDrawable getBitmapDrawable(Context context, ImageView imageview,
			String key, Object extra, BitmapOptions options, BitmapStatusListener listener) {
		
		BitmapHolderDrawable resultDrawable = null;
		
		try {
			if (mMemCache == null) {
				BitmapHolder bitmapHolder = new BitmapHolder(this, mNeedRecycleOnRelease);
				resultDrawable = new BitmapHolderDrawable(context.getResources(), bitmapHolder, listener);
				resultDrawable.setKey(key);
				
				// The view receives the drawable before any observer notification runs.
				if (imageview != null) {
					imageview.setImageDrawable(resultDrawable);
					resultDrawable.setCallbackForLowVersion(imageview);
				}
				
				// The lock taken by getBitmapWithLock is held through the notification and
				// released before the load task is queued.
				if (bitmapHolder.getBitmapWithLock() != null) {
					mObserverManager.notifyCompleteFromMemoryCache(this, resultDrawable, listener);
				} else {
					mObserverManager.addAndNotifyPrepare(this, bitmapHolder, resultDrawable);
				}
				bitmapHolder.unlock();
				
				mTaskManager.excute(context, key, extra, bitmapHolder, options, mNeedRecycleOnRelease);
			} else {
				resultDrawable = mMemCache.createDrawable(context, imageview, this, key, extra, options, listener);
			}
		} catch(Exception e) {
			if (imageview != null) {
				imageview.setImageDrawable(resultDrawable);
				if (resultDrawable != null) {
					resultDrawable.setCallbackForLowVersion(imageview);
				}
			}
			if (listener != null) {
				listener.onFailCreate(this, resultDrawable, e);
			}
		}
		return resultDrawable;
	}
	
	boolean updateBitmapSize(String key, BitmapHolder bitmapHolder, int width, int height) {
		// Without a cache there is no size budget, so the update is always accepted.
		return mMemCache != null ? mMemCache.updateSize(key, bitmapHolder, width, height) : true;
	}
	
	/**
	 * A rejected updateSize or setBitmap ends the request: observers get cancel if the holder was
	 * not evicted, or entry-removed if it was, and are cleared. Only an accepted bitmap leads to
	 * the complete notification.
	 */
	void completeCreateBitmap(String key, BitmapHolder bitmapHolder, BitmapWrapper bitmap) {
		if (mMemCache != null) {
			if (!mMemCache.updateSize(key, bitmapHolder, bitmap)) {
				if (!bitmapHolder.isEvicted()) {
					mObserverManager.notifyCancelAndClearObserver(this, bitmapHolder);
				} else { // this case means remove also all observers.
					mObserverManager.notifyEntryRemovedAndClearObserver(this, bitmapHolder);
				}
				return;
			}
		} else {
			if (!bitmapHolder.setBitmap(bitmap)) {
				// In the no-cache path a rejected bitmap is recycled here when the holder recycles
				// on release.
				if (bitmapHolder.isNeedRecycleOnRelease() && bitmap != null) {
					bitmap.recycle();
				}
				if (!bitmapHolder.isEvicted()) {
					mObserverManager.notifyCancelAndClearObserver(this, bitmapHolder);
				} else { // this case means remove also all observers.
					mObserverManager.notifyEntryRemovedAndClearObserver(this, bitmapHolder);
				}
				return;
			}
		}
		
		mObserverManager.notifyCompleteAndClearObserver(this, bitmapHolder);
	}
	
	void failCreateBitmap(BitmapHolder bitmapHolder, Exception e) {
		if (mMemCache != null) {
			// The holder is removed by value rather than key, and without the evict callback,
			// before observers get the failure.
			mMemCache.removeByValueWithoutEvictCallback(bitmapHolder);
		}
		
		mObserverManager.notifyFailAndClearObserver(this, bitmapHolder, e);
	}
	
	void cancelCreateBitmap(BitmapHolder bitmapHolder, boolean evictOrRemoveCall) {
		// When the task is cancelled in time, the flag chooses entry-removed (eviction or removal)
		// over a plain cancel; when it is too late, observers always get entry-removed.
		if (mTaskManager.cancelTask(bitmapHolder)) { // canceling seccess.
			if (evictOrRemoveCall) {
				mObserverManager.notifyEntryRemovedAndClearObserver(this, bitmapHolder);
			} else {
				mObserverManager.notifyCancelAndClearObserver(this, bitmapHolder);
			}
		} else { // too late to cancel
			mObserverManager.notifyEntryRemovedAndClearObserver(this, bitmapHolder);
		}
	}
	
	public static boolean hasSameBitmap(BitmapHolderDrawable drawable1, BitmapHolderDrawable drawable2) {
		BitmapHolder bitmapHolder1 = drawable1.getBitmapHolder();
		BitmapHolder bitmapHolder2 = drawable2.getBitmapHolder();
		
		// Identity comparison: two drawables share a bitmap only when they wrap the same
		// BitmapHolder object.
		return bitmapHolder1 == bitmapHolder2;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Shuts the task manager down at finalization, so its executor is stopped once the factory
		// is collected.
		mTaskManager.shutdown();
		super.finalize();
	}
	
	/**
	 * The Context parameter is not used; only the worker reaches the base builder.
	 */
	public static class Builder extends DrawableFactoryBuilder<DrawableFactory> {
		
		public Builder(Context context, RequestBitmapWorker worker) {
			super(worker);
		}
		public Builder(Context context, RequestBitmapWrapperWorker worker) {
			super(worker);
		}
		
		@Override
		DrawableFactory onBuild(RequestBitmapWorker worker) {
			return new DrawableFactory(worker, mNeedRecycleBitmapOnRelease, mMemCache, mExecutor);
		}
		@Override
		DrawableFactory onBuild(RequestBitmapWrapperWorker worker) {
			return new DrawableFactory(worker, mNeedRecycleBitmapOnRelease, mMemCache, mExecutor);
		}
	}
	
	public static class NotUsedHolderMatchable implements Matchable<String, BitmapHolder> {
		@Override
		public boolean match(String key, BitmapHolder value) {
			// A reference count of 0 or 1 counts as unused.
			return value.getReferenceCount() <= 1;
		}
	}
}
