/*
 * Runs file transfer jobs on three pools of two threads, one pool each for uploads, automatic
 * uploads and downloads. addJob gives each TransferRun an id, routes its HTTP callbacks to the
 * single listener through a Handler, and, unless that kind is paused, records the task in the
 * kind's alive map and submits it. A map going from empty to non-empty starts a batch and sends a
 * STARTED broadcast. When a task ends, TransferFutureTask.done removes it and, once its map is
 * empty, broadcasts whether that batch completed or was cancelled. Clients in the same process
 * reach this instance through LocalBinder.
 */
package com.galredor.android.base.transfer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 파일 전송 서비스.
 * 
 */
public class FileTransferService extends Service {

    private static final String TAG = "FileTransferService";
    /**
     * Returned from every onBind; gives clients in the same process the service object itself.
     */
    private final LocalBinder localBinder = new LocalBinder();

    private static final String DOT = ".";

    /**
     * Extra naming which of the three transfer modes a broadcast refers to.
     */
    private static final String EXTRA_FILE_TRANSFER_MODE = "extra_file_transfer_mode";

    /**
     * Action suffixes; sendBroadcast prefixes them with the package name and a dot, so with
     * package p a receiver must match p.ACTION_TRANSFER_STARTED.
     */
    private static final String ACTION_TRANSFER_STARTED = "ACTION_TRANSFER_STARTED";
    private static final String ACTION_TRANSFER_COMPLETED = "ACTION_TRANSFER_COMPLETED";
    private static final String ACTION_TRANSFER_CANCELLED = "ACTION_TRANSFER_CANCELLED";

    private static final String TRANSFER_MODE_UPLOAD = "upload";
    private static final String TRANSFER_MODE_AUTO_UPLOAD = "auto_upload";
    private static final String TRANSFER_MODE_DOWNLOAD = "download";

    /**
     * Starts at 1 so that 0 can mean both "no id yet" on a TransferRun and "not queued" from
     * addJob.
     */
    private final AtomicInteger jobId = new AtomicInteger(1);
    /**
     * Built while the service is created on the main thread, so every listener callback posted
     * through it runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Each alive map holds the queued and running tasks of one kind by job id; an entry leaves
     * when its task ends or is cancelled, so the map's size is the remaining count.
     */
    private ConcurrentHashMap<Long, TransferFutureTask> uploadAliveTasks;
    private ExecutorService uploadExecutor;
    private ConcurrentHashMap<Long, TransferFutureTask> autoUploadAliveTasks;
    private ExecutorService autoUploadExecutor;
    private ConcurrentHashMap<Long, TransferFutureTask> downloadAliveTasks;
    private ExecutorService downLoadExecutor;

    /**
     * Only one listener at a time; each posted runnable reads this field when it runs, and an
     * event with no listener set is dropped.
     */
    private FileTransferListener fileTransferListener;

    /**
     * Pause flags only stop addJob from accepting new jobs of that kind; tasks already submitted
     * keep running.
     */
    private boolean isPauseAutoUpload = false;
    private boolean isPauseUpload = false;
    private boolean isPauseDownload = false;
    /**
     * Set when a job enters an empty map of that kind, which marks a batch as started; done clears
     * it when the map empties again.
     */
    private boolean isStartedAutoUpload = false;
    private boolean isStartedUpload = false;
    private boolean isStartedDownload = false;
    /**
     * Set when a cancel-all finds tasks of that kind, so the batch end reports CANCELLED instead
     * of COMPLETED; cancelling a single job never sets it.
     */
    private boolean isCanceledAutoUpload = false;
    private boolean isCanceledUpload = false;
    private boolean isCanceledDownload = false;
    
    /**
     * Each callback carries the job id that addJob returned, and all callbacks run on the
     * handler's thread.
     */
    public static interface FileTransferListener {
        void onSuccess(long jobId, Object object);

        void onError(long jobId, int statusCode, InputStream errorResponse);

        void onDone(long jobId);

        void onProgress(long jobId, long index, long progress, long secondaryProgress);

        void onCancel(long jobId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate~~");
        // Each pool runs at most two jobs of its kind at once and queues the rest.
        uploadAliveTasks = new ConcurrentHashMap<Long, TransferFutureTask>();
        autoUploadAliveTasks = new ConcurrentHashMap<Long, TransferFutureTask>();
        downloadAliveTasks = new ConcurrentHashMap<Long, TransferFutureTask>();
        uploadExecutor = Executors.newFixedThreadPool(2);
        downLoadExecutor = Executors.newFixedThreadPool(2);
        autoUploadExecutor = Executors.newFixedThreadPool(2);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.d(TAG, "onBind");
        return localBinder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy~~");
        // shutdown accepts no further submissions; tasks already submitted are not cancelled by
        // it.
        uploadExecutor.shutdown();
        downLoadExecutor.shutdown();
        autoUploadExecutor.shutdown();
    }

    /**
     * Returns the job id, or 0 when the mode is not 1, 2 or 3 or that kind is paused; a run
     * refused this way still gets its id and listener set. Example: a run with id 0 and mode 2,
     * uploads not paused and the upload map empty, gets the next counter value, say 5, causes a
     * STARTED broadcast, is put and submitted, and 5 is returned.
     */
    public synchronized long addJob(final TransferRun transferRun) {
        long _id = createJobId(transferRun);

        final TransferFutureTask transferFutureTask = new TransferFutureTask(_id, transferRun);
        // Written back to the run, so adding the same run again reuses this id through
        // createJobId.
        transferRun.setJobId(_id);
        final long l = _id;

        // Bridges the run's HTTP callbacks, which may fire on a pool thread, to the listener: each
        // event is posted to the handler instead of being called directly.
        transferRun.setProgressHttpListener(new ProgressHttpListener() {

            @Override
            public void onSuccess(final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileTransferListener != null) {
                            fileTransferListener.onSuccess(l, object);
                        }
                    }
                });
            }

            @Override
            public void onError(final int statusCode, final InputStream errorResponse) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileTransferListener != null) {
                            fileTransferListener.onError(l, statusCode, errorResponse);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileTransferListener != null) {
                            fileTransferListener.onCancel(l);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final long index, final long progress, final long total) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileTransferListener != null) {
                            fileTransferListener.onProgress(l, index, progress, total);
                        }
                    }
                });
            }
        });

        boolean isAdded = false;
        // mode: 1 = 다운로드, 2 = 업로드, 3 = 자동 업로드
        final int mode = transferRun.getMode();
        if (mode == 2 && !isPauseUpload()) {
            // An empty map means a new batch, so STARTED is sent once, before the first job of the
            // batch is put.
            if (uploadAliveTasks.isEmpty()) {
                sendBroadcast(ACTION_TRANSFER_STARTED, TRANSFER_MODE_UPLOAD);
                isStartedUpload = true;
            }
            // Put before execute so that done, which removes the entry, cannot run before the
            // entry exists.
            uploadAliveTasks.put(_id, transferFutureTask);
            uploadExecutor.execute(transferFutureTask);
            isAdded = true;
        } else if (mode == 1 && !isPauseDownload()) {
            if (downloadAliveTasks.isEmpty()) {
                sendBroadcast(ACTION_TRANSFER_STARTED, TRANSFER_MODE_DOWNLOAD);
                isStartedDownload = true;
            }
            downloadAliveTasks.put(_id, transferFutureTask);
            downLoadExecutor.execute(transferFutureTask);
            isAdded = true;
        } else if (mode == 3 && !isPauseAutoUpload()) {
            if (autoUploadAliveTasks.isEmpty()) {
                sendBroadcast(ACTION_TRANSFER_STARTED, TRANSFER_MODE_AUTO_UPLOAD);
                isStartedAutoUpload = true;
            }
            autoUploadAliveTasks.put(_id, transferFutureTask);
            autoUploadExecutor.execute(transferFutureTask);
            isAdded = true;
        }
        // Unknown mode or paused kind: the task was never submitted.
        if (!isAdded) {
            _id = 0;
        }

        return _id;
    }

    /**
     * A non-zero id already on the run is reused; otherwise the counter supplies the next one.
     */
    private synchronized long createJobId(final TransferRun transferRun) {
        long _id = transferRun.getJobId();
        if (_id == 0) {
            _id = jobId.getAndIncrement();
        }
        return _id;
    }

    /**
     * Cancels the task in the first map that holds the id and removes its entry, returning true
     * whether or not any map held it. If that was the last job of its batch, the batch ends as
     * COMPLETED, since only the cancel-all methods set the cancelled flags.
     */
    public synchronized boolean cancelJob(final long jobId) {
        if (uploadAliveTasks.containsKey(jobId)) {
            TransferFutureTask task = uploadAliveTasks.get(jobId);
            if (task != null) {
                task.cancel(true);
            }
            uploadAliveTasks.remove(jobId);
        } else if (autoUploadAliveTasks.containsKey(jobId)) {
            TransferFutureTask task = autoUploadAliveTasks.get(jobId);
            if (task != null) {
                task.cancel(true);
            }
            autoUploadAliveTasks.remove(jobId);
        } else if (downloadAliveTasks.containsKey(jobId)) {
            TransferFutureTask task = downloadAliveTasks.get(jobId);
            if (task != null) {
                task.cancel(true);
            }
            downloadAliveTasks.remove(jobId);
        }
        return true;
    }

    public synchronized void cancelAllJob() {
        // The service lock is reentrant, so the nested synchronized calls do not block on it.
        cancelUploadAllJob();
        cancelAutoUploadAllJob();
        cancelDownloadAllJob();
    }

    public synchronized void cancelUploadAllJob() {
        // The flag is set before cancelling because cancelling a running or queued FutureTask runs
        // done at once on this thread, and done reads this flag when the map empties.
        if (!uploadAliveTasks.isEmpty()) {
            isCanceledUpload = true;
        }
        final Set<Entry<Long, TransferFutureTask>> tasks = uploadAliveTasks.entrySet();
        final Iterator<Entry<Long, TransferFutureTask>> iterator = tasks.iterator();
        // Each cancel runs done, which removes the entry from this same map; the concurrent map's
        // iterator allows that removal while iterating.
        while (iterator.hasNext()) {
            final Entry<Long, TransferFutureTask> entry = iterator.next();
            entry.getValue().cancel(true);
        }
        // Leaves the map empty even for a task whose cancel returned false.
        uploadAliveTasks.clear();
    }

    public synchronized void cancelAutoUploadAllJob() {
        if (!autoUploadAliveTasks.isEmpty()) {
            isCanceledAutoUpload = true;
        }
        final Set<Entry<Long, TransferFutureTask>> tasks = autoUploadAliveTasks.entrySet();
        final Iterator<Entry<Long, TransferFutureTask>> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            final Entry<Long, TransferFutureTask> entry = iterator.next();
            entry.getValue().cancel(true);
        }
        autoUploadAliveTasks.clear();
    }

    public synchronized void cancelDownloadAllJob() {
        if (!downloadAliveTasks.isEmpty()) {
            isCanceledDownload = true;
        }
        final Set<Entry<Long, TransferFutureTask>> tasks = downloadAliveTasks.entrySet();
        final Iterator<Entry<Long, TransferFutureTask>> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            final Entry<Long, TransferFutureTask> entry = iterator.next();
            entry.getValue().cancel(true);
        }
        downloadAliveTasks.clear();
    }

    /**
     * 현재 하나라도 업로드를 할때...
     * 
     * @return
     */
    public synchronized boolean isNowUpload() {
        // Counts queued tasks as well as running ones.
        return uploadAliveTasks.size() > 0;
    }

    public synchronized boolean isNowAutoUpload() {
        return autoUploadAliveTasks.size() > 0;
    }

    public synchronized boolean isNowDownload() {
        return downloadAliveTasks.size() > 0;
    }

    /**
     * The pause getters and setters share the service lock with addJob, so a change applies from
     * the next addJob on.
     */
    public synchronized boolean isPauseAutoUpload() {
        return isPauseAutoUpload;
    }

    public synchronized void setPauseAutoUpload(final boolean isPauseAutoUpload) {
        this.isPauseAutoUpload = isPauseAutoUpload;
    }

    public synchronized boolean isPauseUpload() {
        return isPauseUpload;
    }

    public synchronized void setPauseUpload(final boolean isPauseUpload) {
        this.isPauseUpload = isPauseUpload;
    }

    public synchronized boolean isPauseDownload() {
        return isPauseDownload;
    }

    public synchronized void setPauseDownload(final boolean isPauseDownload) {
        this.isPauseDownload = isPauseDownload;
    }

    // ------------------------------------------------------------------------

    public int getRemainUploadCount() {
        // Read without the service lock; the concurrent map allows reading from any thread, but
        // the count may change right after.
        return uploadAliveTasks.size();
    }

    public int getRemainDownloadCount() {
        return downloadAliveTasks.size();
    }

    public int getRemainAutoUploadCount() {
        return autoUploadAliveTasks.size();
    }

    // ------------------------------------------------------------------------

    public void setListener(final FileTransferListener fileTransferListener) {
        // Replacing the listener also redirects events already posted but not yet run.
        this.fileTransferListener = fileTransferListener;
    }

    public void removeListener() {
        this.fileTransferListener = null;
    }

    /**
     * Works only for clients in the same process, who receive the service object directly.
     */
    class LocalBinder extends Binder {
        public FileTransferService getService() {
            return FileTransferService.this;
        }
    }

    /**
     * Wraps a TransferRun so that cancel also reaches the run and the task's ending cleans up the
     * maps and reports batch ends.
     */
    class TransferFutureTask extends FutureTask<Void> {

        /** Future 생성시 사용한 jobId를 저장. */
        private final long jobId;

        /** Future 생성시 사용한 TransferRun을 저장. */
        private final TransferRun transferRun;

        public TransferFutureTask(final long jobId, final TransferRun transferRun) {
            super(transferRun);
            this.jobId = jobId;
            this.transferRun = transferRun;
        }

        @Override
        public boolean cancel(final boolean mayInterruptIfRunning) {
            // The run is told first so it can stop its own work, before the future is marked
            // cancelled and done runs.
            transferRun.cancel(mayInterruptIfRunning);
            return super.cancel(mayInterruptIfRunning);
        }

        @Override
        protected void done() {
            // Runs once per task: on the pool thread after the run finishes, or on the cancelling
            // thread after a cancel.
            super.done();
            // Later events from the run reach no one; events already posted are still delivered.
            transferRun.setProgressHttpListener(null);
            // The id is in at most one map, and a cancel may already have removed it.
            if (uploadAliveTasks.containsKey(jobId)) {
                uploadAliveTasks.remove(jobId);
            } else if (autoUploadAliveTasks.containsKey(jobId)) {
                autoUploadAliveTasks.remove(jobId);
            } else if (downloadAliveTasks.containsKey(jobId)) {
                downloadAliveTasks.remove(jobId);
            }

            Logger.d(TAG, "uploadAliveTasks == " + uploadAliveTasks.size());
            Logger.d(TAG, "autoUploadAliveTasks == " + autoUploadAliveTasks.size());
            Logger.d(TAG, "downloadAliveTasks == " + downloadAliveTasks.size());

            // onDone is posted for every ending, including cancels.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fileTransferListener != null) {
                        fileTransferListener.onDone(jobId);
                    }
                }
            });

            // Batch end: the last job of a started batch picks CANCELLED or COMPLETED, then resets
            // both flags for the next batch. Under the service lock, so that two jobs ending at
            // once on two threads end their batch once.
            synchronized (FileTransferService.this) {
                // Example: uploads 1 and 2 in one batch; when 1 ends the map still holds 2, so
                // nothing is sent; when 2 ends the map is empty and isStartedUpload is true, so
                // COMPLETED goes out and both flags reset.
                if (uploadAliveTasks.isEmpty() && isStartedUpload) {
                    if (isCanceledUpload) {
                        sendBroadcast(ACTION_TRANSFER_CANCELLED, TRANSFER_MODE_UPLOAD);
                    } else {
                        sendBroadcast(ACTION_TRANSFER_COMPLETED, TRANSFER_MODE_UPLOAD);
                    }
                    isStartedUpload = false;
                    isCanceledUpload = false;
                }
                // Every kind is checked on each ending, whatever this task's kind, but the started
                // flag limits the broadcast to a batch that has not ended yet.
                if (downloadAliveTasks.isEmpty() && isStartedDownload) {
                    if (isCanceledDownload) {
                        sendBroadcast(ACTION_TRANSFER_CANCELLED, TRANSFER_MODE_DOWNLOAD);
                    } else {
                        sendBroadcast(ACTION_TRANSFER_COMPLETED, TRANSFER_MODE_DOWNLOAD);
                    }
                    isStartedDownload = false;
                    isCanceledDownload = false;
                }
                if (autoUploadAliveTasks.isEmpty() && isStartedAutoUpload) {
                    if (isCanceledAutoUpload) {
                        sendBroadcast(ACTION_TRANSFER_CANCELLED, TRANSFER_MODE_AUTO_UPLOAD);
                    } else {
                        sendBroadcast(ACTION_TRANSFER_COMPLETED, TRANSFER_MODE_AUTO_UPLOAD);
                    }
                    isStartedAutoUpload = false;
                    isCanceledAutoUpload = false;
                }
            }
        }

    }

    /**
     * 전송 상태를 broadcast로 알린다.
     * 
     * @param action
     * @param mode
     */
    private void sendBroadcast(String action, String mode) {
        Intent extraIntent = new Intent();
        // The broadcast names no target component, so receivers match it by this action alone.
        extraIntent.setAction(getPackageName() + DOT + action);
        extraIntent.putExtra(EXTRA_FILE_TRANSFER_MODE, mode);
        sendBroadcast(extraIntent);
    }
}
