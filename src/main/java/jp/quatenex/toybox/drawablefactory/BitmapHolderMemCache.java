/*
 * Keeps BitmapHolder objects in an LRU cache keyed by string and bounded by total bitmap bytes,
 * and builds BitmapHolderDrawable instances from them. Each holder is grabbed when put and
 * force-released when its entry leaves, so the cache owns one reference. Because size is read from
 * the holder, the updateSize methods subtract the old size, change the holder and add the new size
 * under the cache lock, then trim. createDrawable reuses or inserts a holder, attaches a drawable,
 * and starts a load only for a newly inserted holder.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.widget.ImageView;

import jp.quatenex.toybox.drawablefactory.util.CustomLruCache;

/**
 * Cache class of BitmapHolder.
 *
 */
public class BitmapHolderMemCache extends CustomLruCache<String, BitmapHolder> {
    public static final float DEFAULT_REUSE_BITMAP_CACHE_RATIO = 0.0f;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the cap used when no size is given.
     */
    public static final long DEFAULT_MAX_MEMORY = 5 * 1024 * 1024;
    
    
    private static final long serialVersionUID = -4701311756055418994L;

    public BitmapHolderMemCache() {
        this(DEFAULT_MAX_MEMORY, DEFAULT_REUSE_BITMAP_CACHE_RATIO);
    }
    
    public BitmapHolderMemCache(long maxByteSize) {
        this(maxByteSize, DEFAULT_REUSE_BITMAP_CACHE_RATIO);
    }
    
    public BitmapHolderMemCache(long maxByteSize, float reuseBitmapCacheRatio) {
        super(maxByteSize);
    }
    
    @Override
    public synchronized BitmapHolder put(String key, BitmapHolder value) {
        // This grab is the cache's own reference, released in entryRemoved; removeIfHolderIsAlone
        // therefore reads a count of 1 as no outside users.
        value.grab();
        return super.put(key, value);
    }
    
    @Override
    public void evictAll() {
        super.evictAll();
    }
    
    @Override
    protected final void entryRemoved(boolean evicted, String key, BitmapHolder oldValue, BitmapHolder newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Runs for eviction, removal and replacement alike; evicted tells the holder whether
        // trimming caused it.
        oldValue.forceRelease(true, evicted);
    }
    
    @Override
    protected final long sizeOf(String key, BitmapHolder value) {
        // The value subtracted on removal must equal what was added, so a cached holder's size
        // should change only inside updateSize.
        return value.getBitmapSize();
    }
    
    /**
     * 
     * @param key
     * @param holder
     * @return current use on BitmapHolder then if remove fail return null;
     */
    final BitmapHolder removeIfHolderIsAlone(String key, BitmapHolder holder) {
    	if(key == null || holder == null) throw new NullPointerException("key == null or BitmapHolder == null");
    	
    	BitmapHolder removeHolder = null;
    	synchronized (this) {
    		// Holding the holder's lock keeps the reference count steady between the check and the
    		// removal.
    		holder.getBitmapWithLock();
    		try {
	    		if(holder.getReferenceCount() != 1) {
	    			return null;
	    		}
	    		
	    		// Removes from the map directly so the count check and removal share one monitor;
	    		// size is adjusted by hand to match.
	    		removeHolder = map.remove(key);
	            if (removeHolder != null) {
	                size -= safeSizeOf(key, removeHolder);
	            }
    		} finally {
    			holder.unlock();
    		}
		}
    	
    	if(removeHolder != null) {
    		// Runs after leaving the monitor, with evicted false, and force-releases the cache's
    		// reference.
    		entryRemoved(false, key, removeHolder, null);
    	}
        
        return removeHolder;
    }
    
    final synchronized boolean updateSize(String key, BitmapHolder holder, BitmapWrapper alterBitmap) {
        boolean result = false;
        if(isExist(key)) {
            // Example: a holder counted at 1,000 bytes that takes a 4,000-byte bitmap moves size
            // by +3,000, then trimToSize may evict entries.
            size -= sizeOf(key, holder);
            
            boolean setBitmap = holder.setBitmap(alterBitmap);
            // On refusal the old size is restored, and the unused new bitmap is recycled when the
            // holder recycles on release.
            if(!setBitmap) {
            	size += sizeOf(key, holder);
            	if(holder.isNeedRecycleOnRelease()) {
            		if(alterBitmap != null) {
            			alterBitmap.recycle();
            		}
            	}
            } else {
	            size += sizeOf(key, holder);
	            trimToSize(maxSize);
	            result = true;
            }
        }
        
        return result;
    }
    
    final synchronized boolean updateSize(String key, BitmapHolder holder, int alterWidth, int alterHeight) {
        boolean result = false;
        if(isExist(key)) {
            size -= sizeOf(key, holder);
            
            holder.setBitmapSize(alterWidth, alterHeight);
            
            size += sizeOf(key, holder);
            trimToSize(maxSize);
            result = true;
        }
        
        return result;
    }
    
    final synchronized BitmapHolderDrawable createDrawable(Context context, ImageView imageView, DrawableFactory factory, String key, Object urlOrUri, BitmapOptions options, BitmapStatusListener listener) throws Exception {
        boolean needToExecute = false;
        BitmapHolder holder = null;
        BitmapWrapper targetBitmap = null;
        BitmapHolderDrawable drawable = null;
        
        try {
        	holder = this.get(key);
            if(holder == null) {
                // The cache's grab comes before any drawable's; needToExecute records that a load
                // must start.
                holder = new BitmapHolder(factory, factory.mNeedRecycleOnRelease);
                this.put(key, holder);
                needToExecute = true;
            }
        } catch(Exception e) {
        	drawable = new BitmapHolderDrawable(context.getResources(), holder, listener);
        	drawable.setKey(key);
		    if(imageView != null) {
		    	imageView.setImageDrawable(drawable);
		    	drawable.setCallbackForLowVersion(imageView);
		     }
		    factory.mObserverManager.notifyFailOnPrepare(factory, drawable, e, listener);
		    
		    return drawable;
        }
        
        drawable = new BitmapHolderDrawable(context.getResources(), holder, listener);
        drawable.setKey(key);
        if(imageView != null) {
        	imageView.setImageDrawable(drawable);
        	drawable.setCallbackForLowVersion(imageView);
        }
        // No bitmap means the drawable waits on the observer manager for the load; a bitmap means
        // it is reported complete from memory.
        targetBitmap = holder.getBitmapWithLock();
        
        
        if(targetBitmap == null) {
            factory.mObserverManager.addAndNotifyPrepare(factory, holder, drawable);
        } else {
            factory.mObserverManager.notifyCompleteFromMemoryCache(factory, drawable, listener);
        }
        holder.unlock();
        
        // Started only for a holder created in this call, after the drawable is registered and the
        // lock released.
        if(needToExecute) {
            factory.mTaskManager.excute(context, key, urlOrUri, holder, options, factory.mNeedRecycleOnRelease);
        }
        
        return drawable;
    }
    
    final synchronized BitmapHolderDrawable createDrawableIfExist(Context context, String key) {
    	BitmapHolderDrawable drawable = null;
    	// Returns null for a missing key and for a holder with no bitmap yet; nothing is inserted
    	// or loaded.
    	BitmapHolder holder = this.get(key);
        if(holder != null) {
	            if(holder.getBitmapWithLock() != null) {
	            	drawable = new BitmapHolderDrawable(context.getResources(), holder, null);
	            	drawable.setKey(key);
	            }
	        holder.unlock();
        }
        
        return drawable;
    }
}
