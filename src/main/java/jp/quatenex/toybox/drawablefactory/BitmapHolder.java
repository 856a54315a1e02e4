package jp.quatenex.toybox.drawablefactory;

import android.os.Build;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Reference-counted holder of one BitmapWrapper guarded by a ReentrantLock. mRefCount 0 or more
 * means live, -1 released, -2 evicted.
 */
public class BitmapHolder {
	public final static boolean DEFAULT_RECYCLE_ON_RELEASE_BITMAP = true;
	
	private final ReentrantLock mLock = new ReentrantLock();
	private volatile int mRefCount;
	private DrawableFactory mFactory = null;
	private int mWidth;
	private int mHeight;
	private BitmapWrapper mBitmap;
	private boolean mNeedRecycleOnRelease = DEFAULT_RECYCLE_ON_RELEASE_BITMAP;
	
	/**
	 * Calculate size of decoded bitmap. 
	 * @return Size in byte.
	 */
	public static long calcBitmapSize(BitmapWrapper bitmap){
		int byteCount = 0;
		// Up to HONEYCOMB the size is row bytes times height: 100 rows of 400 bytes give 40000. A
		// negative result is reported as 0.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB){
			byteCount = bitmap.getRowBytes() * bitmap.getHeight();
		} else {
			byteCount = bitmap.getByteCount();
		}
		if(byteCount < 0){
			byteCount = 0;
		}
		return byteCount;
	}
	
	/**
	 * Make BitmapHolder instance without bitmap set.
	 * DrawableFactory is null, RecycleOnRelease is true.
	 */
	public BitmapHolder(){
		mFactory = null;
		mNeedRecycleOnRelease = true;
	}
	
	/**
	 * Make BitmapHolder instance with bitmap set.
	 * RecycleOnRelease is true.
	 */
	public BitmapHolder(BitmapWrapper bitmap){
		mFactory = null;
		mNeedRecycleOnRelease = true;
		mBitmap = bitmap;
	}
	

	/**
	 * Make BitmapHolder instance with bitmap set.
	 * @param enableRecycleOnRelease if true bitmap will be recycled on release.
	 */
	public BitmapHolder(BitmapWrapper bitmap, boolean enableRecycleOnRelease){
		mFactory = null;
		mNeedRecycleOnRelease = enableRecycleOnRelease;
		mBitmap = bitmap;
	}
	
	/**
	 * Make bitmap recycled on release.
	 * @param enable if true bitmap will be recycled on release.
	 */
	public void setEnableRecycleOnRelease(boolean enable){
		mNeedRecycleOnRelease = enable;
	}
	
	/**
	 * Get bitmap instance if bitmap is not recycled. This call lock BitmapHolder. 
	 * So you must call {@link #unlock} after use of bitmap instance. 
	 * @return BitmapWrapper instance or null if bitmap is recycled.
	 */
	public BitmapWrapper getBitmapWithLock(){
		mLock.lock();
		// The lock stays held on return even when null is returned.
		return (mBitmap != null && !mBitmap.isRecycled()) ? mBitmap : null;
	}
	
	
	/**
	 * Unlock BitmapHolder after operation on bitmap.
	 */
	public void unlock(){
		mLock.unlock();
	}
	
	/**
	 * Increment reference count of this BitmapHolder.
	 * @throws IllegalStateException if already released.
	 */
	public void grab(){
		mLock.lock();
		try{
			// grab on a released holder throws, while release on it returns silently.
			if(mRefCount < 0){
				throw new IllegalStateException("Alread released BitmapHolder.");
			}
			mRefCount++;
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Get current reference count for this BitmapHolder instance.
	 * @return Reference count. If released, -1 or -2.
	 */
	public int getReferenceCount(){
		// Read without the lock; volatile gives the latest write.
		return mRefCount;
	}
	
	/**
	 * Release BitmapHolder instance. Release means decrement of ref count. Bitmap
	 * is released if ref count become 0 and no factory is set.
	 */
	public void release(){
		mLock.lock();
		try{
			// A count of 0 also returns, so a holder never grabbed is not freed by release.
			if(mRefCount <= 0){
				return;		//already released.
			}
			
			mRefCount--;
			if(mRefCount < 1){
				//Holders owned by a factory keep one reference.
				if(mFactory != null){
					// Factory-owned holders never drop below 1 through release; only forceRelease
					// frees them.
					mRefCount = 1;
				} else {
					// The lock is reentrant, so taking it again inside forceRelease is allowed.
					forceRelease();
				}
			}
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Release bitmap regardless of ref count, recycling it if enabled.
	 * After this call mBitmap is set as null.
	 */
	public void forceRelease(){
		mLock.lock();
		try{
			// With recycling disabled the bitmap is only dropped, not recycled.
			if(mNeedRecycleOnRelease && mBitmap != null && !mBitmap.isRecycled()){
				mBitmap.recycle();
			}
			mRefCount = -1;
			mBitmap = null;
		} finally {
			mLock.unlock();
		}
	}
	

	/**
	 * Set bitmap instance. If ref count is under than zero, which is after call release or forceRelease,
	 * {@link #setBitmap} do not set bitmap and return false.
	 * @param bitmap BitmapWrapper to set.
	 * @return true if bitmap is set successfully. False if already released(recycled) bitmap is set.
	 */
	public boolean setBitmap(BitmapWrapper bitmap){
		mLock.lock();
		try{
			// A released holder refuses a new bitmap and stays empty.
			if(mRefCount < 0){
				mBitmap = null;
				return false;
			} else  {
				mBitmap = bitmap;
				return true;
			}
		} finally {
			mLock.unlock();
		}
	}
	/**
	 * Set DrawableFactory which created this BitmapHolder instance.
	 * @param factory DrawableFactory to set.
	 */
	public void setFactory(DrawableFactory factory){
		mFactory = factory;
	}
	
	/**
	 * Get DrawableFactory which created this BitmapHolder instance.
	 * @return DrawableFactory if set. Null otherwise.
	 */
	public DrawableFactory getFactory(){
		return mFactory;
	}


	/**
	 * Get flag on released.
	 * @return true if released or evicted.
	 */
	public boolean isReleased(){
		return (mRefCount < 0);
	}

	
	/**
	 * Count starts at 0, the factory is set and the recycle flag comes from the caller.
	 */
	BitmapHolder(DrawableFactory loader, boolean needRecycleOnRelease){
		mFactory = loader;
		mNeedRecycleOnRelease = needRecycleOnRelease;
	}
	
	void forceRelease(boolean cancelPreasyncLoad, boolean evicted){
		mLock.lock();
		try{
			if(cancelPreasyncLoad){
				// mFactory must not be null when cancelPreasyncLoad is true.
				mFactory.cancelCreateBitmap(this, evicted);
			}
			if(mNeedRecycleOnRelease && (mBitmap != null) && (!mBitmap.isRecycled())){
				mBitmap.recycle();
			}
			//Evicted holders are marked with -2.
			if(evicted){
				mRefCount = -2;
			} else{
				mRefCount = -1;
			}
			mBitmap = null;
		} finally {
			mLock.unlock();
		}
	}
	
	void setBitmapSize(int width, int height){
		mWidth = width;
		mHeight = height;
	}
	
	/**
	 * Get size of bitmap if available. Without bitmap, size is estimated
	 * from width and height set previously.
	 * If bitmap is set, total size of bitmap is returned.
	 * @return Size as byte count.
	 */
	long getBitmapSize(){
		final BitmapWrapper bitmap = mBitmap;
		if(bitmap != null){
			if(bitmap.isRecycled()){
				// Holders expect their bitmap to be recycled only through release or forceRelease.
				throw new IllegalStateException(getClass().getName() + "A" +
						"Bitmap has been recycled. Remove recycle logic on out of DrawableFactory.");
			}
			return calcBitmapSize(bitmap);
		} else {
			// Three bytes per pixel: 100 by 50 gives 15000. Returns 0 if no size was set.
			return mWidth * mHeight * 3;	//roughly estimation.
		}
	}
	
	boolean isNeedRecycleOnRelease(){
		return mNeedRecycleOnRelease;
	}
	
	//Identifies a holder evicted from the cache.
	boolean isEvicted(){
		return mRefCount == -2;
	}
}
