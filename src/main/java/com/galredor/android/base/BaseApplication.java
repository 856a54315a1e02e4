/*
 * Application base that, outside one named process, builds the app-wide objects: a background
 * HandlerThread, a main-looper Handler, the logger, the worker and transfer managers, screen
 * utilities and two image caches. getInstance exposes the instance for static access, and
 * killApplication relies on it to find the package name. The same process check guards onLowMemory
 * and onTerminate, so in the excluded process none of these objects exist and getInstance returns
 * null.
 */
package com.galredor.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.galredor.android.base.image.ImageCache;
import com.galredor.android.base.log.Logger;
import com.galredor.android.base.transfer.FileTransferManager;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.worker.WorkerManager;

import java.util.List;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * Set only in onCreate of a process that passes the isProcess check; null before that or in
     * the excluded process.
     */
    private static BaseApplication instance;

    private ImageCache thumbnailImageCache;

    private ImageCache largeImageCache;

    private HandlerThread backgroundHandlerThread;

    private Handler backgroundHandler;

    private Handler handler;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isProcess("com.nhn.nni") == false) {
            instance = this;
            backgroundHandlerThread = new HandlerThread("BackgroundHandlerThread");
            backgroundHandlerThread.start();
            // Handler bound to the background thread's looper, for posting work off the main
            // thread; it becomes null after onTerminate.
            backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
            // This main-thread handler is also handed to WorkerManager.
            handler = new Handler(Looper.getMainLooper());

            Logger.init(getApplicationContext());
            WorkerManager.init(getApplicationContext(), handler);
            FileTransferManager.init(getApplicationContext());
            ScreenUtil.create(getApplicationContext());

            // Two caches under the names "thumbnail" and "images"; onLowMemory clears both.
            thumbnailImageCache = new ImageCache(new ImageCache.ImageCacheParams(getApplicationContext(), "thumbnail"));

            largeImageCache = new ImageCache(new ImageCache.ImageCacheParams(getApplicationContext(), "images"));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (isProcess("com.nhn.nni") == false) {
            thumbnailImageCache.clearCache();

            largeImageCache.clearCache();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (isProcess("com.nhn.nni") == false) {
            // Quits the background looper and drops both references, then shuts down
            // WorkerManager.
            if (backgroundHandlerThread != null) {
                try {
                    backgroundHandlerThread.quit();
                } catch (Exception e) {
                }

                backgroundHandlerThread = null;
                backgroundHandler = null;
            }

            WorkerManager.shutdown();
        }
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    public Handler getHandler() {
        return handler;
    }

    @SuppressWarnings("deprecation")
    public static void killApplication(Context context) {
        // Finishes the calling activity, stops each running service among the first 100 reported
        // that lives in this process, and two seconds later asks ActivityManager to kill the
        // package's background processes. The delayed runnable calls getInstance(), so it needs an
        // initialised instance, and new Handler() needs a looper on the calling thread.
        Context applicationContext = context.getApplicationContext();

        final ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);

        // activity 종료
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        // service 종료
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            // Only services whose pid matches this process are stopped.
            if (service.pid == android.os.Process.myPid()) {
                Intent intent = new Intent();
                intent.setComponent(service.service);
                applicationContext.stopService(intent);
            }
        }

        // 2초뒤 강제종료시킨다.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                am.killBackgroundProcesses(BaseApplication.getInstance().getPackageName());
            }
        }, 2000);// 2초딜레이
    }

    public ImageCache getThumbnailImageCache() {
        return thumbnailImageCache;

    }

    public ImageCache getLargeImageCache() {
        return largeImageCache;
    }

    protected boolean isProcess(String TargetProcess) {
        boolean result = false;
        // Finds this pid in the running-process list and compares its name; a null or empty
        // target, or no matching entry, gives false.
        if (!TextUtils.isEmpty(TargetProcess)) {
            int pid = android.os.Process.myPid();
            ActivityManager actvityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (pid == procInfo.pid) {
                    if (TargetProcess.equals(procInfo.processName)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
