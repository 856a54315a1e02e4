/*
 * Connects the app to FileTransferService and forwards job, cancel, pause, count and listener
 * calls to it once bound. init creates the singleton with the application context and calls start,
 * which starts the service and requests a bind. When the connection delivers the LocalBinder, the
 * service reference is set and the PrepareCallback's onStart enables the manager and pushes the
 * stored pause flags from TransferPreference into the service. Until that reference exists, every
 * forwarding method does nothing and returns false, 0 or an id of 0. stop unbinds and runs onStop,
 * which clears enable.
 */
package com.galredor.android.base.transfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.prefs.TransferPreference;

/**
 * 일반적인 전송 job 요청
 * 
 * 
 */
public class FileTransferManager {

    private static final String TAG = "FileTransferManager";

    /**
     * Singleton built by init; getInstance also goes through init on first use.
     */
    private static FileTransferManager instance = null;

    /**
     * Set only when the connection delivers a LocalBinder, cleared by stop or a disconnect;
     * isStartCompleted tests whether it is non-null.
     */
    private FileTransferService fileTransferService = null;
    /**
     * Created in start after the service is started; stop unbinds with it and then drops it.
     */
    private FileTransferConnection connection = null;
    private final Context context;
    /**
     * True between the callback's onStart and onStop; release only calls stop while it is set.
     */
    private boolean enable = false;
    /**
     * Callback from the latest start call; stop calls its onStop unconditionally, so start must
     * have set it before stop runs.
     */
    private PrepareCallback prepareCallback;

    /**
     * Private, so instances come only from init, which passes the application context.
     */
    private FileTransferManager(Context context) {
        this.context = context;
    }

    /**
     * 모든 시작점. 이 init을 호출해야 instance가 생긴다.
     *
     * @param context
     */
    public static void init(final Context context) {
        if (instance == null) {
            // The long-lived singleton keeps the application-wide context rather than whatever
            // context the caller passed.
            instance = new FileTransferManager(context.getApplicationContext());
        }
        // Skipped when already bound; otherwise start requests the bind, and onStart below runs
        // later from the connection, not during this call.
        if (!instance.isStartCompleted()) {
            instance.start(new PrepareCallback() {

                @Override
                public void onStart() {
                    // The pause flags are pushed only here, after binding, because the setters
                    // ignore calls until the service reference exists; each setter also writes the
                    // same value back into the stored preferences.
                    instance.enable = true;
                    instance.setPauseAutoUpload(TransferPreference.getInstance(context).isPauseAutoUpload());
                    instance.setPauseUpload(TransferPreference.getInstance(context).isPauseUpload());
                    instance.setPauseDownload(TransferPreference.getInstance(context).isPauseDownload());
                }

                @Override
                public void onStop() {
                    instance.enable = false;
                }
            });
        }
    }

    public static void release() {
        // A release before binding completes does nothing, because enable is still false, so the
        // pending bind stays in place.
        if (instance != null && instance.enable) {
            instance.stop();
        }
    }

    /**
     * Rejects a null context and creates the singleton on first use; the returned instance may
     * still be unbound, in which case its calls are no-ops until the connection arrives.
     */
    public static FileTransferManager getInstance(final Context context) {
        if (context == null) throw new IllegalArgumentException();
        if (instance == null) {
            synchronized (FileTransferManager.class) {
                init(context);
            }
        }
        return instance;
    }

    /**
     * 초기화 작업 서비스 bind
     */
    public synchronized boolean start(final PrepareCallback prepareCallback) {
        // Saved before any branch so that both the connection callbacks and the already-bound
        // branch use this callback.
        this.prepareCallback = prepareCallback;
        if (!isStartCompleted()) {
            final Intent intent = new Intent(context, FileTransferService.class);
            // startService returns null when the service cannot be found or started; then no bind
            // is attempted and start returns false.
            final ComponentName restartName = context.startService(intent);
            if (restartName != null) {
                connection = new FileTransferConnection();
                /**
                 * 서비스 바인딩 Intent를 통해서 바인딩 하고자하는 서비스, 바인딩 컨넥션,
                 * Context.BIND_AUTO_CREATE
                 */
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // True here means only that the bind was requested; the service reference arrives
                // later in onServiceConnected.
                return true;
            } else {
                return false;
            }
        } else {
            // Already bound, so the callback runs at once on the calling thread.
            prepareCallback.onStart();
            return true;
        }
    }

    /**
     * 서비스 unbind
     */
    public synchronized void stop() {
        if (isStartCompleted()) {
            if (connection != null) {
                // The listener is removed before the reference is dropped, because removeListener
                // does nothing once the service reference is null.
                removeListener();
                context.unbindService(connection);
                connection = null;
                fileTransferService = null;
            }
        }
        // Runs even when nothing was bound, so enable ends up false either way.
        prepareCallback.onStop();
    }

    public boolean isStartCompleted() {
        return fileTransferService != null;
    }

    public long addJob(final TransferRun transferRun) {
        // Stays 0 while unbound; the service also returns 0 when the job's mode is paused or
        // unknown, so 0 means the job was not queued.
        long _id = 0;
        if (isStartCompleted()) {
            _id = fileTransferService.addJob(transferRun);
        }
        Logger.d(TAG, "FileTransferManager addJob : " + _id);
        return _id;
    }

    public boolean cancelJob(final long jobId) {
        // False while unbound; once bound the service returns true for any id, known or not.
        return isStartCompleted() && fileTransferService.cancelJob(jobId);
    }

    public void cancelAllJob() {
        if (isStartCompleted()) {
            fileTransferService.cancelAllJob();
        }
    }

    public void cancelUploadAllJob() {
        if (isStartCompleted()) {
            fileTransferService.cancelUploadAllJob();
        }
    }

    public void cancelAutoUploadAllJob() {
        if (isStartCompleted()) {
            fileTransferService.cancelAutoUploadAllJob();
        }
    }

    public void cancelDownloadAllJob() {
        if (isStartCompleted()) {
            fileTransferService.cancelDownloadAllJob();
        }
    }

    public boolean isNowUpload() {
        return isStartCompleted() && fileTransferService.isNowUpload();
    }

    public boolean isNowAutoUpload() {
        return isStartCompleted() && fileTransferService.isNowAutoUpload();
    }

    public boolean isNowDownload() {
        return isStartCompleted() && fileTransferService.isNowDownload();
    }

    public boolean isPauseAutoUpload() {
        return isStartCompleted() && fileTransferService.isPauseAutoUpload();
    }

    /**
     * Ignored while unbound: neither the service nor the stored preference changes.
     */
    public void setPauseAutoUpload(final boolean isPauseAutoUpload) {
        if (isStartCompleted()) {
            fileTransferService.setPauseAutoUpload(isPauseAutoUpload);
            TransferPreference.getInstance(context).setPauseAutoUpload(isPauseAutoUpload);
        }
    }

    public boolean isPauseUpload() {
        return isStartCompleted() && fileTransferService.isPauseUpload();
    }

    public void setPauseUpload(final boolean isPauseUpload) {
        if (isStartCompleted()) {
            fileTransferService.setPauseUpload(isPauseUpload);
            TransferPreference.getInstance(context).setPauseUpload(isPauseUpload);
        }
    }

    public boolean isPauseDownload() {
        return isStartCompleted() && fileTransferService.isPauseDownload();
    }

    public void setPauseDownload(final boolean isPauseDownload) {
        if (isStartCompleted()) {
            fileTransferService.setPauseDownload(isPauseDownload);
            TransferPreference.getInstance(context).setPauseDownload(isPauseDownload);
        }
    }

    /**
     * 0 while unbound, otherwise the number of jobs of that kind still held by the service.
     */
    public int getRemainUploadCount() {
        return isStartCompleted() ? fileTransferService.getRemainUploadCount() : 0;
    }

    public int getRemainDownloadCount() {
        return isStartCompleted() ? fileTransferService.getRemainDownloadCount() : 0;
    }

    public int getRemainAutoUploadCount() {
        return isStartCompleted() ? fileTransferService.getRemainAutoUploadCount() : 0;
    }

    /**
     * A listener set before binding completes is dropped and must be set again after onStart.
     */
    public void setListener(final FileTransferService.FileTransferListener fileTransferListener) {
        if (isStartCompleted()) {
            fileTransferService.setListener(fileTransferListener);
        }
    }

    public void removeListener() {
        if (isStartCompleted()) {
            fileTransferService.removeListener();
        }
    }

    /**
     * Receives the bind result from the system and hands the service reference to the manager.
     */
    private class FileTransferConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Logger.d(TAG, "onServiceConnected");
            // Locks the manager, the same lock held by start and stop, so the reference and the
            // callback change together.
            synchronized (FileTransferManager.this) {
                // Only the in-process LocalBinder carries the service; any other binder leaves the
                // manager unbound and the callback uncalled.
                if (service instanceof FileTransferService.LocalBinder) {
                    fileTransferService = ((FileTransferService.LocalBinder) service).getService();
                    prepareCallback.onStart();
                } else {
                    Logger.d(TAG, "service is FileTransferService.LocalBinder type error");
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Logger.d(TAG, "onServiceDisconnected");
            synchronized (FileTransferManager.this) {
                // Clearing the reference turns every forwarding call into a no-op, and onStop
                // clears enable; the connection object is kept.
                fileTransferService = null;
                prepareCallback.onStop();
            }
        }
    }

    /**
     * onStart runs once the service is usable, onStop when the manager unbinds or the service is
     * lost.
     */
    public interface PrepareCallback {
        void onStart();

        void onStop();
    }

}
