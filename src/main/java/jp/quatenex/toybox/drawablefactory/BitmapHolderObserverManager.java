package jp.quatenex.toybox.drawablefactory;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BitmapHolder에 대한 Observer를 관리한다.
 * Observer의 modification은 Main Thread에서만 가능하다.
 * Observer는 {@link BitmapStatusListener} 를 구현한 객체이다.
 * 이  Thread-safety는 보장되지 않는다.
 */
public class BitmapHolderObserverManager {
	protected final DrawableFactory mFactory;
	protected HashMap<BitmapHolder, ArrayList<BitmapHolderDrawable>> mObserverMap;
	protected BitmapStatusListener mEntireListener;
	
	/**
	 * These two runnables are single reused instances. Each notify call overwrites their fields
	 * before running or posting them, so a pending post runs with the most recently set values.
	 * Complete and fail notifications for observers build a fresh runnable per call.
	 */
	private final CompleteFromCacheRunnable mCompleteFromCacheRunnable = new CompleteFromCacheRunnable();
	private final FailOnPrepareRunnable mFailOnPrepareRunnable = new FailOnPrepareRunnable();
	private final Handler mHandler;
	private final Thread mUiThread;
	
	public BitmapHolderObserverManager(DrawableFactory factory) {
		mObserverMap = new HashMap<BitmapHolder, ArrayList<BitmapHolderDrawable>>();
		mFactory = factory;
		mHandler = new Handler();
		// Handler() binds to this thread's Looper, and runOnUiThread treats this same thread as
		// the UI thread. Construct this on the main thread, or posted callbacks run on whatever
		// thread built it.
		mUiThread = Thread.currentThread();
	}
	
	void setEntireListener(BitmapStatusListener l) {
		mEntireListener = l;
	}
	
	/**
	 * 관찰자를 등록하며, 즉시 prepare시작을 알린다.
	 */
	void addAndNotifyPrepare(DrawableFactory factory, BitmapHolder bitmapHolder, BitmapHolderDrawable drawable) {
		// Several drawables may observe one holder. Adding the same drawable twice makes it
		// notified twice, because ArrayList keeps duplicates.
		ArrayList<BitmapHolderDrawable> observers = mObserverMap.get(bitmapHolder);
		if( observers == null ) {
			observers = new ArrayList<BitmapHolderDrawable>();
			mObserverMap.put(bitmapHolder, observers);
		}
		observers.add(drawable);
		
		// The drawable itself is told first, then the global listener, matching the order used by
		// the other notifications.
		drawable.onPrepareCreate(factory, drawable);
		if( mEntireListener != null ) mEntireListener.onPrepareCreate(factory, drawable);
	}
	
	/**
	 * 등록된 BitmapHolderDrawable들에게 Complete알린 , 해당하는 BitmapHolder에 대한
	 * 모든 관찰자들을 관리 리스트에서 제거한다.
	 * 여기서는 리소스 해지를 하지 않으므로 주의해야 한다.
	 * thread-safe not guaranteed.
	 */
	void notifyCompleteAndClearObserver(DrawableFactory factory, BitmapHolder bitmapHolder) {
		CompleteAndClearObserverRunnable r = new CompleteAndClearObserverRunnable();
		r.setHolder(bitmapHolder);
		runOnUiThread(r);
	}
	
	/**
	 * 등록된 BitmapHolderDrawable들에게 Fail알린 , 해당하는 BitmapHolder에 대한
	 * 모든 관찰자들을 관리 리스트에서 제거한다.
	 * BitmapHolder의 리소스 해지는 여기서 하지 않는다. 호출한쪽에서 처리해야 한다.
	 */
	void notifyFailAndClearObserver(DrawableFactory factory, BitmapHolder emptyHolder, Exception e) {
		FailAndClearObserverRunnable r = new FailAndClearObserverRunnable();
		r.setHolder(emptyHolder, e);
		runOnUiThread(r);
	}
	
	/**
	 * 등록된 Observer들에게 Cancel을 알린다. 그리고 해당 BH에 대한 Observer를 모두 제거한다.
	 * BitmapHolder의 리소스 해지는 여기서 하지 않는다. 호출한쪽에서 처리해야 한다.
	 */
	void notifyCancelAndClearObserver(DrawableFactory factory, BitmapHolder bitmapHolder) {
		runOnUiThread(new CancelAndClearObserverRunnable(bitmapHolder));
	}

	/**
	 * 해당 BH에 대한 모든 관찰자들에게 Fail을 알린다. (캐시에서 Evict 되었다고 알려줌)
	 * 그리고 해당 BH에 대한 Observer를 모두 제거한다.
	 * BitmapHolder에 의존적인 리소스는 이 메서드 안에서 해지되지 않는다. 호출한 곳에서 처리한다.
	 */
	void notifyEntryRemovedAndClearObserver(DrawableFactory factory, BitmapHolder emptyHolder) {
		// Builds a fresh runnable per call, so this holder and its EvictException stay fixed until
		// it runs.
		FailAndClearObserverRunnable r = new FailAndClearObserverRunnable();
		EvictException e = new EvictException();
		r.setHolder(emptyHolder, e);
		runOnUiThread(r);
	}
	
	/**
	 * BitmapHolder가 메모리 캐시에 이미 존재할 때, 알림을 UI 스레드에서 수행한다.
	 */
	void notifyCompleteFromMemoryCache(DrawableFactory factory, BitmapHolderDrawable emptyDrawable, BitmapStatusListener l) {
		mCompleteFromCacheRunnable.setParam(emptyDrawable, l);
		runOnUiThread(mCompleteFromCacheRunnable);
	}
	
	/**
	 * Prepare를 알린 뒤 바로 실패시킨다.
	 */
	void notifyFailOnPrepare(DrawableFactory factory, BitmapHolderDrawable emptyDrawable, Exception e, BitmapStatusListener l) {
		mFailOnPrepareRunnable.setParam(emptyDrawable, e, l);
		runOnUiThread(mFailOnPrepareRunnable);
	}

	private void runOnUiThread(Runnable r) {
		// Off the UI thread the runnable is posted and runs later. On the UI thread it runs
		// synchronously, so all callbacks fire before the notify method returns.
		if( Thread.currentThread() != mUiThread ) {
			mHandler.post(r);
		} else {
			r.run();
		}
	}

	class FailOnPrepareRunnable implements Runnable {
		private BitmapStatusListener mListener;
		private Exception mException;
		private BitmapHolderDrawable mDrawable;
		
		public void setParam(BitmapHolderDrawable emptyDrawable, Exception e, BitmapStatusListener l) {
			mDrawable = emptyDrawable;
			mListener = l;
			mException = e;
		}
		
		@Override
		public void run() {
			// With a null per-call listener nothing is reported, not even to mEntireListener.
			// Neither of these runnables touches mObserverMap.
			if( mListener != null ) {
				mListener.onPrepareCreate(mFactory, mDrawable);
				mListener.onFailCreate(mFactory, mDrawable, mException);
				
				if( mEntireListener != null ) {
					mEntireListener.onPrepareCreate(mFactory, mDrawable);
					mEntireListener.onFailCreate(mFactory, mDrawable, mException);
				}
			}
		}	
	}
	
	class CompleteFromCacheRunnable implements Runnable {
		private BitmapStatusListener mListener;
		private BitmapHolderDrawable mDrawable;
		
		public void setParam(BitmapHolderDrawable emptyDrawable, BitmapStatusListener l) {
			mDrawable = emptyDrawable;
			mListener = l;
		}
		
		@Override
		public void run() {
			if( mListener != null ) {
				mListener.onPrepareCreate(mFactory, mDrawable);
				// Reports fromCache as true, unlike the observer path, which always passes false.
				mListener.onCompleteCreate(mFactory, mDrawable, true);
				if( mEntireListener != null ) {
					mEntireListener.onPrepareCreate(mFactory, mDrawable);
					mEntireListener.onCompleteCreate(mFactory, mDrawable, true);
				}
			}
		}
	}
	
	class CompleteAndClearObserverRunnable implements  Runnable {
		private BitmapHolder mHolder;
		
		public void setHolder(BitmapHolder holder) {
			mHolder = holder;
		}
		
		@Override
		public void run() {
			// The list is removed before iterating. A callback that registers again through
			// addAndNotifyPrepare gets a new list and is not notified in this loop.
			ArrayList<BitmapHolderDrawable> list = mObserverMap.remove(mHolder);
			if( list != null ) {
				for( BitmapHolderDrawable drawable : list ) {
					drawable.onCompleteCreate(mFactory, drawable, false);
					if( mEntireListener != null) mEntireListener.onCompleteCreate(mFactory, drawable, false);
				}
			}
		}
	}
	
	class FailAndClearObserverRunnable implements Runnable {
		private BitmapHolder mHolder;
		private Exception mException;
		
		public void setHolder(BitmapHolder holder, Exception e) {
			mHolder = holder;
			mException = e;
		}

		@Override
		public void run() {
			ArrayList<BitmapHolderDrawable> list = mObserverMap.remove(mHolder);
			if( list != null ) {
				for( BitmapHolderDrawable drawable : list ) {
					drawable.onFailCreate(mFactory, drawable, mException);
					if( mEntireListener != null) mEntireListener.onFailCreate(mFactory, drawable, mException);
				}
			}
		}
	}
	
	class CancelAndClearObserverRunnable implements Runnable {
		private final BitmapHolder mHolder; 

		public CancelAndClearObserverRunnable(BitmapHolder bitmapHolder) {
			mHolder = bitmapHolder;
		}

		@Override
		public void run() {
			ArrayList<BitmapHolderDrawable> list = mObserverMap.remove(mHolder);
			if( list != null ) {
				for( BitmapHolderDrawable drawable : list ) {
					drawable.onCancelCreate(mFactory, drawable);
					if( mEntireListener != null) mEntireListener.onCancelCreate(mFactory, drawable);
				}
			}
		}
	}
}
