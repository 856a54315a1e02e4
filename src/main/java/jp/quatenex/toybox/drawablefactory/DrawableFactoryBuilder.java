/*
 * Collects factory settings, and build fills in defaults and constructs the memory cache and
 * executor before passing them to the subclass's onBuild. The builder holds one of the two worker
 * types, chosen by the constructor. Cache and executor objects exclude their sizing options:
 * setting one after the other throws IllegalArgumentException. build creates a cache only when
 * none was supplied and setNoMemoryCache was not called.
 */
package jp.quatenex.toybox.drawablefactory;

import java.util.concurrent.ExecutorService;

import jp.quatenex.toybox.drawablefactory.util.DefaultCreateDrawableExecutorService;

public abstract class DrawableFactoryBuilder<T extends DrawableFactory> {
	
	private final RequestBitmapWorker mBitmapWorker;
	private final RequestBitmapWrapperWorker mBitmapWrapperWorker;
	
	BitmapHolderMemCache mMemCache;
	ExecutorService mExecutor;
	
	/**
	 * -1 marks the size as unset; build then uses BitmapHolderMemCache.DEFAULT_MAX_MEMORY.
	 */
	long mMaxMemory = -1;
	/**
	 * 0 is both the default and the unset marker, so setReuseBitmapCacheRatio(0) followed by
	 * setMemoryCache still succeeds.
	 */
	float mReuseBitmapCacheRatio = 0f;
	
	/**
	 * -1 marks the count as unset. setMaxThreadCount accepts any int, and passing -1 again leaves
	 * the default in effect.
	 */
	int mMaxThread = -1;
	String mThreadPoolName = "DrawableFactory";
	boolean mTaskLastInFirstOut = false;
	boolean mNoMemoryCache = false;
	boolean mNeedRecycleBitmapOnRelease = false;
	
	public DrawableFactoryBuilder(RequestBitmapWorker worker) {
		mBitmapWorker = worker;
		mBitmapWrapperWorker = null;
	}
	public DrawableFactoryBuilder(RequestBitmapWrapperWorker worker) {
		mBitmapWrapperWorker = worker;
		mBitmapWorker = null;
	}
	
	/**
	 * This only matters when no cache object is set: a cache given through setMemoryCache is used
	 * regardless, and setMemoryCache clears this flag.
	 */
	public void setNoMemoryCache() {
		mNoMemoryCache = true;
	}
	
	public void setEnableToRecycleBitmapOnRelease(boolean enable) {
		mNeedRecycleBitmapOnRelease = enable;
	}
	
	public void setMemoryCache(BitmapHolderMemCache cache)
	{
		mNoMemoryCache = false;
		if (mMaxMemory != -1 || mReuseBitmapCacheRatio != 0f) {
			throw new IllegalArgumentException("To set memory cache is wrong. Already be set max memory cache size or reuse bitmap cache ratio.");
		}
		mMemCache = cache;
	}
	
	public void setExecutorService(ExecutorService executor) {
		if (mMaxThread != -1) {
			throw new IllegalArgumentException("To set executor is wrong. Already be set max thread count.");
		}
		mExecutor = executor;
	}
	
	public void setMaxMemoryCacheBytes(long maxMemory) {
		if (mMemCache != null) {
			throw new IllegalArgumentException("To set max memory is wrong. Already be set memory cache.");
		}
		// Zero and negative sizes are rejected, and the message points to setNoMemoryCache
		// instead.
		if (maxMemory <= 0) {
			throw new IllegalArgumentException ("Wrong memory cache size."
					+ " If you do not want to use a memory cache then call builder.setNoMemoryCache().");
		}
		mMaxMemory = maxMemory;
	}
	
	public void setReuseBitmapCacheRatio(float reuseBitmapCacheRatioOfMaxMemory) {
		if (mMemCache != null) {
			throw new IllegalArgumentException ("To set reuse bitmap cache ratio is wrong."
					+ " Already be set memory cache.");
		}
		// The bounds are inclusive: 0 and 1 are both accepted.
		if (reuseBitmapCacheRatioOfMaxMemory < 0 || reuseBitmapCacheRatioOfMaxMemory > 1) {
			throw new IllegalArgumentException ("Wrong reuse bitmap cache ratio. Just bound [0.f ~ 1.f].");
		}
		mReuseBitmapCacheRatio = reuseBitmapCacheRatioOfMaxMemory;
	}
	
	public void setMaxThreadCount(int maxThreadCount) {
		if (mExecutor != null) {
			throw new IllegalArgumentException("To set max thread count is wrong. Already be set executor.");
		}
		mMaxThread = maxThreadCount;
	}
	
	public void setThreadPoolName(String threadPooolName) {
		mThreadPoolName = threadPooolName;
	}
	
	public void setTaskLastInFirstOut(boolean lastInFirstOut) {
		mTaskLastInFirstOut = lastInFirstOut;
	}
	
	abstract T onBuild(RequestBitmapWorker worker);
	abstract T onBuild(RequestBitmapWrapperWorker worker);
	/**
	 * build mutates the builder: the defaults and the created cache and executor stay in its
	 * fields, so a second build hands the same cache and executor to another factory.
	 */
	public T build() {
		if (mBitmapWorker == null && mBitmapWrapperWorker == null) {
			throw new IllegalArgumentException("RequestBitmapRunnable must be not null.");
		}
		if (mMemCache == null) {
			if (!mNoMemoryCache) {
				if (mMaxMemory == -1) {
					// The default size when no size was set.
					mMaxMemory = BitmapHolderMemCache.DEFAULT_MAX_MEMORY;
				}
				mMemCache = new BitmapHolderMemCache(mMaxMemory, mReuseBitmapCacheRatio);
			}
		}
		if (mExecutor == null) {
			if (mMaxThread == -1) { 
				// The default thread count when no count was set.
				mMaxThread = DefaultCreateDrawableExecutorService.DEFAULT_MAX_THREAD_COUNT;
			}
			mExecutor = new DefaultCreateDrawableExecutorService(mThreadPoolName, mMaxThread, mTaskLastInFirstOut);
		}
		
		T factory = null; 
		if (mBitmapWorker != null) {
			factory = onBuild(mBitmapWorker);
		} else if (mBitmapWrapperWorker != null) {
			factory = onBuild(mBitmapWrapperWorker);
		} else {
			throw new IllegalStateException("Worker is null.");
		}
		return factory;
	}
}
