/*
 * Runs one background decode per BitmapHolder and hands the result back to the thread that built
 * this manager, through its Handler. excute submits a task to the executor and keeps it in a map
 * keyed by holder. On a worker thread the task waits once if paused, then, when the factory has a
 * memory cache, asks the worker for the bitmap size and reports it to the factory. It then decodes
 * and posts to the Handler, which drops the task from the map and calls the factory's complete or
 * fail method. Each constructor sets one of the two worker fields and leaves the other null, so
 * each task call branches on which worker is set.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import jp.quatenex.toybox.drawablefactory.util.Size;

public class BitmapHolderTaskManager {
	protected final Handler mHandler;
	private final ExecutorService mExecutor;
	protected LinkedHashMap<BitmapHolder, CreateBitmapHolderTask> mQueryedTaskList;
	protected boolean mIsPauseTasks = false;
	protected final DrawableFactory mFactory;
	protected final RequestBitmapWorker mBitmapWorker;
	protected final RequestBitmapWrapperWorker mBitmapWrapperWorker;
	
	BitmapHolderTaskManager(DrawableFactory factory, RequestBitmapWorker bw, ExecutorService es) {
		mQueryedTaskList = new LinkedHashMap<BitmapHolder, BitmapHolderTaskManager.CreateBitmapHolderTask>();
		mHandler = new Handler();
		mFactory = factory;
		mExecutor = es;
		mBitmapWorker = bw;
		mBitmapWrapperWorker = null;
	}
	
	BitmapHolderTaskManager(DrawableFactory factory, RequestBitmapWrapperWorker bw, ExecutorService es) {
		mQueryedTaskList = new LinkedHashMap<BitmapHolder, BitmapHolderTaskManager.CreateBitmapHolderTask>();
		mHandler = new Handler();
		mFactory = factory;
		mExecutor = es;
		mBitmapWorker = null;
		mBitmapWrapperWorker = bw;
	}
	
	/**
	 * 해당 키와 BitmpHolder에 대한 처리를 요청한다.
	 * @throws Exception 이미 shutdown된 경우 발생한다.
	 */
	synchronized void excute(Context context, String key, Object keyObj, BitmapHolder bh, BitmapOptions options, boolean needRecycle) throws Exception {
		// A second request for a holder that already has a queued task is ignored, along with its
		// key, options and recycle flag.
		CreateBitmapHolderTask task = mQueryedTaskList.get(bh);
		if( task == null ) {
			task = new CreateBitmapHolderTask(context, key, keyObj, bh, options, needRecycle);
			// Once the executor has been shut down, submit rejects the task and the exception
			// reaches the caller before anything is put in the map.
			Future<Void> f = mExecutor.submit(task);
			task.setFuture(f);
			mQueryedTaskList.put(bh, task);
		}
	}
	
	/**
	 * 현재 요청된 작업의 갯수를 반환한다.
	 */
	synchronized int getTaskCount() {
		return mQueryedTaskList.size();
	}
	
	/**
	 * 등록된  BitmapHolder에 대한 작업을 취소한다.
	 */
	synchronized boolean cancelTask(BitmapHolder bitmapHolder) {
		boolean isCanceled = false;
		// Removing before cancelling means a task cancelled here is no longer counted by
		// getTaskCount or woken by resumeTasks.
		CreateBitmapHolderTask task = mQueryedTaskList.remove(bitmapHolder);
		if( task != null ) {
			task.cancel();
			isCanceled = true;
		}
		return isCanceled;
	}
	
	/**
	 * 등록된 모든 작업들을 취소한다.
	 */
	synchronized void cancelAllTasks() {
		Set<Map.Entry<BitmapHolder, CreateBitmapHolderTask>> set = mQueryedTaskList.entrySet();
		for( Map.Entry<BitmapHolder, CreateBitmapHolderTask> entry : set ) {
			CreateBitmapHolderTask task = entry.getValue();
			task.cancel();
		}
		// The map is cleared after the loop rather than during it, because removing entries while
		// iterating the entry set would throw ConcurrentModificationException.
		mQueryedTaskList.clear();
	}
	
	/**
	 * 아직 끝나지 않은 모든 작업을 일시 중지한다.
	 */
	synchronized void pauseTasks() {
		// Only tasks that have not yet reached the pause check in call() will wait; a task already
		// decoding runs to completion.
		mIsPauseTasks = true;
	}
	
	/**
	 * 일시중지된 작업들을 다시 재개한다.
	 */
	synchronized void resumeTasks() {
		mIsPauseTasks = false;
		Collection<CreateBitmapHolderTask> tasks = mQueryedTaskList.values();
		for(CreateBitmapHolderTask cbht : tasks ) {
			// Tasks that have not started running have no thread recorded yet, so this call does
			// nothing for them; they read the cleared flag when they start.
			cbht.wakeup();
		}
	}
	
	synchronized void shutdown() {
		for(CreateBitmapHolderTask t : mQueryedTaskList.values() ) {
			t.cancel();
		}
		mQueryedTaskList.clear();
		// Tasks are cancelled before the executor stops, so running decodes are interrupted, and
		// any later excute call is rejected.
		mExecutor.shutdown();
	}
	
	boolean isShutdown() {
		return mExecutor.isShutdown();
	}
	
	ExecutorService getExecutorService() {
		return mExecutor;
	}
	
	private class CreateBitmapHolderTask implements Callable<Void> {
		private Context mContext;
		protected String mKey;
		private Object mExtra;
		protected BitmapHolder mEmptyBitmapHolder;
		protected BitmapWrapper mResultBitmap;
		protected boolean mCompleteOrCanceled = false;
		private Future<Void> mFuture;
		private Thread mCurrThread;
		protected Exception mException;
		private BitmapOptions mOptions;
		
		private boolean mNeedRecycle;
		
		public CreateBitmapHolderTask(Context context, String key, Object keyObj, BitmapHolder emptyBitmapHolder, BitmapOptions options, boolean needRecycle) {
			mContext = context;
			mKey = key;
			mExtra = keyObj;
			mEmptyBitmapHolder = emptyBitmapHolder;
			mNeedRecycle = needRecycle;
			if( options == null ) {
				mOptions = new BitmapOptions();
				mOptions.inPreferredConfig = BitmapConfig.RGB_565;
			} else {
				mOptions = options;
			}
			// This also writes into an options object supplied by the caller.
			mOptions.mNeedRecycleOnRelease = needRecycle;
		}
		
		public synchronized void setFuture(Future<Void> f) {
			this.mFuture = f;
		}
		
		/**
		 * The flag makes cancel run at most once. It tells the worker, interrupts the running
		 * thread through the future, recycles any result this task owns, and asks the cached
		 * converted options to stop decoding.
		 */
		public synchronized void cancel() {
			if( !mCompleteOrCanceled ) {
				mCompleteOrCanceled = true;
				if( mBitmapWorker != null ) {
					mBitmapWorker.cancel(mContext, mKey, mExtra);
				} else {
					mBitmapWrapperWorker.cancel(mContext, mKey, mExtra);
				}
				if( mFuture != null ) mFuture.cancel(true);
				cleanResultBitmap();
				mOptions.requestCancelDecode();
			}
		}
		
		@Override
		public Void call() throws Exception {
			// The thread is recorded so that wakeup can notify the same monitor this thread waits
			// on.
			mCurrThread = Thread.currentThread();
			
			if( mResultBitmap == null ) {
				try {
					synchronized (mCurrThread) {
						// If the task is cancelled during this wait, the interruption raises
						// InterruptedException, which the catch below stores; the cancelled flag
						// then sends it to cleanup instead of a notification.
						if( mIsPauseTasks ) mCurrThread.wait();
					}
					
					Size size = null;
					if( mFactory.getMemoryCache() != null ) {
						// The first pass only reads bounds, so the factory learns the size before
						// full decoding starts.
						mOptions.inJustDecodeBounds = true;
						if( mCompleteOrCanceled ) {
							cleanResultBitmap();
							return null;
						}
						
						if( mBitmapWorker != null ) {
							size = mBitmapWorker.getBitmapSize(mContext, mKey, mExtra, BitmapOptions.convertToAndroidOptions(mOptions));
						} else {
							size = mBitmapWrapperWorker.getBitmapSize(mContext, mKey, mExtra, mOptions);
						}
					}
					
					if( size != null ) {
						if( !mFactory.updateBitmapSize(mKey, mEmptyBitmapHolder, size.width, size.height) ) {
							// Thread.interrupted also clears the interrupt flag. When the size
							// update fails without an interrupt, decoding still goes on.
							if( Thread.interrupted() ) return null;
						}
					}
					
					if( mCompleteOrCanceled ) {
						cleanResultBitmap();
						return null;
					}
					
					mOptions.inJustDecodeBounds = false;
					mOptions.inPurgeable = true;
					mOptions.inInputShareable = true;
					
					if( mBitmapWorker != null ) {
						Bitmap localBitmap;
						localBitmap = mBitmapWorker.getBitmap(mContext, mKey, mExtra, BitmapOptions.convertToAndroidOptions(mOptions), null);
						mResultBitmap = BitmapWrapper.wrap(localBitmap);						
					} else {
						mResultBitmap = mBitmapWrapperWorker.getBitmap(mContext, mKey, mExtra, mOptions);
					}
					
					// A null bitmap is turned into an exception carrying the key, so the holder
					// takes the fail path.
					if( mResultBitmap == null ) {
						throw new Exception("Returned bitmap is null. KEY: " + mKey);
					}					
				} catch (Exception e) {
					// Every exception is stored rather than thrown, so the future always ends
					// normally and the outcome is reported through the posted runnable.
					mException = e;
				}
			}
			
			
			if( mCompleteOrCanceled ) {
				cleanResultBitmap();
			} else {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The check and set share the task lock with cancel(), so for a given task
						// either cancel() or this runnable wins, never both.
						synchronized (CreateBitmapHolderTask.this) {
							if( mCompleteOrCanceled ) {
								cleanResultBitmap();
								return;
							}
							mCompleteOrCanceled = true;
						}
						mQueryedTaskList.remove(mEmptyBitmapHolder);
						
						if( mResultBitmap != null ) {
							mFactory.completeCreateBitmap(mKey, mEmptyBitmapHolder, mResultBitmap);
						}  else if( mException != null ) {
							mFactory.failCreateBitmap(mEmptyBitmapHolder, mException);
						}
						
						// 비트맵을 BitmapHolder에 세팅한 후 필요가 없어지면 null로 레퍼런스를 날려준다.
						mResultBitmap = null;
					}
				});
			}
			
			return null;
		}

		/**
		 * 잠든 Thread를 다시 재개한다.
		 */
		public void wakeup() {
			// The thread is notified under its monitor, so a worker that has seen the pause flag
			// but not yet entered wait is still woken. A wakeup before call() records mCurrThread
			// does nothing.
			if( mCurrThread != null ) {
				synchronized (mCurrThread) {
					mCurrThread.notify();
				}
			}
		}
		
		/**
		 * 필요한 경우 결과 비트맵을 recycle하는 cleanup 작업을 수행한다.
		 */
		void cleanResultBitmap() {
			// A bitmap is recycled only when the request asked for recycling and it has not been
			// recycled already.
			if( mNeedRecycle && mResultBitmap != null && !mResultBitmap.isRecycled()) {
				mResultBitmap.recycle();
			}
		}
	}
}
