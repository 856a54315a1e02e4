/*
 * Base FragmentActivity that turns the platform lifecycle into higher-level callbacks and owns
 * each screen's background work and progress UI. onPause, onNewIntent and onResume share
 * backgroundFlag and screenOffFlag, so a resume reports onScreenOn and then either
 * onEnterForeground or onResumeNormally. Workers started through executeWorker are tracked in a
 * list and dropped in onPause. The progress dialog is a reference-counted fragment that onPause
 * also closes outright. For a root activity, onKeyDown and onKeyUp implement a
 * press-back-twice-within-three-seconds exit that ends in BaseApplication.killApplication.
 */
package com.galredor.android.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.widget.dialog.ProgressDialogFragment;
import com.galredor.android.base.worker.Worker;
import com.galredor.android.base.worker.WorkerManager;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Subclasses set this to true to enable the double-back exit in onKeyDown and onKeyUp;
     * otherwise back keys get the default handling.
     */
    protected boolean isRootActivity = false;// RootActivity를 재정의 필요.

    private ProgressBar progressbar;

    private boolean showProgressBar;

    /**
     * Set when the app has gone behind another app, either by the deferred check in onPause or by
     * onNewIntent, so the next onResume calls onEnterForeground instead of onResumeNormally.
     */
    private boolean backgroundFlag = false;

    /**
     * Set in onPause when the screen is already off; the next onResume clears it and calls
     * onScreenOn.
     */
    private boolean screenOffFlag = false;

    /**
     * True during the three-second window after the first back press on a root activity; a second
     * press inside it exits.
     */
    private boolean closeFlag = false;

    private ArrayList<Worker> workers;

    /**
     * Number of outstanding showProgressDialog calls; the dialog fragment is added when the count
     * goes from 0 to 1 and removed when it falls back to 0 or on an immediate hide.
     */
    private int progressDialogRefCount = 0;
    /**
     * Last dialog added by showProgressDialog, kept because its add transaction may not be
     * committed yet when a hide arrives.
     */
    private ProgressDialogFragment addedProgressDialog;

    /**
     * Receives the message sent 3000 ms after the first back press and closes the double-back
     * window.
     */
    private final Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeFlag = false;
        }
    };

    /**
     * Runs the delayed hides from hideProgressDialog(boolean, boolean): what 1 means an immediate
     * hide, what 0 a counted one.
     */
    private final Handler dialogCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                hideProgressDialog(false);
            } else {
                hideProgressDialog(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "%s.onCreate()", getClass().getSimpleName());
        backgroundFlag = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.i(TAG, "%s.onNewIntent()", getClass().getSimpleName());

        // A MAIN intent is neither forwarded to super nor used to mark the background state; any
        // other intent that arrives while ActivityUtils.isTopApplication reports false sets
        // backgroundFlag, so the following onResume reports onEnterForeground.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) == false) {
            super.onNewIntent(intent);

            if (ActivityUtils.isTopApplication(this) == false) {
                backgroundFlag = true;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i(TAG, "%s.onStart()", getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "%s.onResume()", getClass().getSimpleName());

        // Screen-on is reported before the foreground or normal-resume callback, and each resume
        // makes exactly one of those two calls.
        if (screenOffFlag == true) {
            screenOffFlag = false;
            onScreenOn();
        }

        if (backgroundFlag == true) {
            backgroundFlag = false;
            onEnterForeground();
        } else {
            onResumeNormally();
        }
    }

    /**
     * Called from onResume when the activity is not coming back from the background.
     */
    protected void onResumeNormally() {
        Logger.i(TAG, "%s.onResumeNormally()", getClass().getSimpleName());
    }

    protected void onScreenOn() {
        Logger.i(TAG, "%s.onScreenOn()", getClass().getSimpleName());
    }

    protected void onEnterForeground() {
        Logger.i(TAG, "%s.onEnterForeground()", getClass().getSimpleName());
    }

    protected void onEnterBackground() {
        Logger.i(TAG, "%s.onEnterBackground()", getClass().getSimpleName());
    }

    protected void onScreenOff() {
        Logger.i(TAG, "%s.onScreenOff()", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "%s.onPause()", getClass().getSimpleName());

        // The top-application check is posted to run on a later pass of the main looper, after
        // onPause returns; it fires only while backgroundFlag is still false, so onEnterBackground
        // is called once per stay in the background.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (backgroundFlag == false && ActivityUtils.isTopApplication(BaseActivity.this) == false) {
                    backgroundFlag = true;
                    onEnterBackground();
                }
            }
        });

        // If the screen is already off at pause time, the pause is put down to screen-off and the
        // next resume reports onScreenOn.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn() == false) {
            screenOffFlag = true;
            onScreenOff();
        }

        // Every tracked worker is dropped here, and started ones are also cancelled; the dialog is
        // then removed whatever its reference count.
        removeAllWorkers();

        hideProgressDialog(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG, "%s.onStop()", getClass().getSimpleName());
        // Removes the deprecated window-manager progress bar if it is showing.
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "%s.onDestroy()", getClass().getSimpleName());
        // If the check posted from onPause runs after destruction, it sees this flag set and skips
        // onEnterBackground.
        backgroundFlag = true;
        super.onDestroy();
    }

    /**
     * Called just before killApplication on the double-back exit.
     */
    protected void onRootFinish() {
        Logger.i(TAG, "%s.onRootFinish()", getClass().getSimpleName());
    }

    /**
     * Adds the worker to this activity's list and hands it to WorkerManager; a null worker, or one
     * already in the list by equals, is ignored, so the same worker is not executed twice through
     * here.
     */
    public void executeWorker(Worker worker) {
        if (worker == null)
            return;

        if (workers == null)
            workers = new ArrayList<Worker>();

        if (workers.contains(worker) == false) {
            workers.add(worker);
            WorkerManager.getInstance().executeWorker(worker);
        }
    }

    /**
     * Cancels each tracked worker whose status is STARTED and empties the list; workers in other
     * states are only dropped.
     */
    public void removeAllWorkers() {
        if (workers == null || workers.size() == 0)
            return;

        Worker worker;
        Iterator<Worker> iterator = workers.iterator();
        while (iterator.hasNext()) {
            worker = iterator.next();

            if (worker.getStatus() == Worker.WorkerStatus.STARTED) {
                cancelWorker(worker);
            }

            iterator.remove();
        }
    }

    /**
     * Cancels the worker if it is STARTED even when it is not tracked, then removes every list
     * entry equal to it.
     */
    public void removeWorker(Worker worker) {
        if (worker == null)
            return;

        if (worker.getStatus() == Worker.WorkerStatus.STARTED) {
            cancelWorker(worker);
        }

        if (workers != null && workers.contains(worker) == true) {
            Worker itrWorker;
            Iterator<Worker> iterator = workers.iterator();
            while (iterator.hasNext()) {
                itrWorker = iterator.next();

                if (worker.equals(itrWorker)) {
                    iterator.remove();
                }
            }
        }
    }

    public void cancelWorker(Worker worker) {
        if (worker == null)
            return;

        // Cancellation runs in an AsyncTask, so worker.cancel() executes off the main thread; its
        // result is only logged.
        new CancelTask(worker).execute();
    }

    private class  CancelTask extends AsyncTask<String, Void, Object> {
        private Worker worker;

        CancelTask(Worker worker) {
            this.worker = worker;
        }

        protected Object doInBackground(String... params) {
            return worker.cancel();
        }

        protected void onPostExecute(Object result) {
            Logger.i(TAG, "Worker cancel():" + result);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = true;

        // Tracking the first back key-down is what lets onKeyUp see isTracking() as true;
        // returning true consumes the down event.
        if (isRootActivity == true && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean result = true;

        if (isRootActivity == true && keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // First press shows the finish toast, opens the window and returns true without
            // finishing. Example: presses at 0 s and 2 s exit; presses at 0 s and 4 s show the
            // toast twice, because closeHandler cleared the flag at 3 s.
            if (closeFlag == false) {
                showShortToast(getResources().getString(R.string.finish_application));
                closeFlag = true;
                closeHandler.sendEmptyMessageDelayed(0, 3000);
                return result;
            }
            // Second press within the window: notify the subclass, then kill the application; the
            // event still goes on to super.onKeyUp below.
            onRootFinish();
            BaseApplication.killApplication(this);
        }

        result = super.onKeyUp(keyCode, event);

        return result;
    }

    public boolean showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Deprecated
    public void showProgress(boolean dimBehind) {
        // With dimBehind true the overlay dims the screen and blocks touches; with false it lets
        // touches pass through.
        showProgress(dimBehind, !dimBehind);
    }

    @Deprecated
    public void showProgress(boolean dimBehind, boolean touchable) {
        // The guard keeps the same ProgressBar from being added to the window manager a second
        // time.
        if (showProgressBar == false) {
            if (progressbar == null) {
                progressbar = new ProgressBar(this);
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // An 80 by 80 pixel, centred, transparent system-alert window.
            params.width = 80;
            params.height = 80;
            params.gravity = Gravity.CENTER;
            // NOT_FOCUSABLE together with NOT_TOUCHABLE let touches and key focus go to the
            // windows underneath.
            if (touchable == true) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            if (dimBehind == true) {
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.5f;
            }
            params.format = PixelFormat.TRANSPARENT;
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.addView(progressbar, params);
            showProgressBar = true;
        }
    }

    @Deprecated
    public void hideProgress() {
        if (showProgressBar == true && progressbar != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            try {
                // Errors from removeView are printed and ignored, so the flag is still cleared.
                wm.removeView(progressbar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showProgressBar = false;
        }
    }

    public void showProgressDialog() {
        // Defaults to cancelable and not touchable.
        showProgressDialog(true, false);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, false);
    }

    public void showProgressDialog(boolean cancelable, boolean touchable) {
        // Only the first outstanding show adds a fragment; later calls only raise the count. Any
        // dialog still registered under the tag is removed in the same transaction, so at most one
        // remains after the commit.
        if(progressDialogRefCount == 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            ProgressDialogFragment prevDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(
                    "ProgressDialogFragment");
            if (prevDialog != null) {
                fragmentTransaction.remove(prevDialog);
            }

            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setCancelable(cancelable);
            progressDialog.setTouchable(touchable);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // A user cancel closes the dialog for all callers at once and resets the
                    // count, then notifies the subclass.
                    hideProgressDialog(true);
                    onProgressCancel();
                }
            });

            fragmentTransaction.add(progressDialog, "ProgressDialogFragment");
            addedProgressDialog = progressDialog;
            // commitAllowingStateLoss lets the dialog be shown or hidden even after the activity
            // state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }

        progressDialogRefCount++;
    }

    /**
     * Hide progress dialog.<br>
     *
     * <p>
     * This method is equal to hideProgressDialog(false);
     * </p>
     */
    public void hideProgressDialog() {
        hideProgressDialog(false);
    }

    /**
     * Hide progress dialog.<br>
     * If you call showProgressDialog() before. you need call this for close dialog.
     *
     * @param immediately true hide dialog forcely. Otherwise, hide dialog only reference count is zero.
     *
     */
    public void hideProgressDialog(boolean immediately) {
        progressDialogRefCount--;

        // Example: two shows give a count of 2; hide(false) leaves 1 and the dialog stays, the
        // next one gives 0 and removes it. An extra hide at 0 goes to -1 and is reset to 0.
        if(immediately || progressDialogRefCount <= 0) {
            progressDialogRefCount = 0;
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
            if (fragment == null) {
                // The add may still be pending: remove the dialog that show added.
                fragment = addedProgressDialog;
            }
            addedProgressDialog = null;
            if(fragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public void hideProgressDialog(boolean immediately, boolean isDirectHide) {
        // Defers the hide by 300 ms through dialogCloseHandler, which then calls
        // hideProgressDialog(boolean) on the main thread.
        Message msg = Message.obtain();
        if (immediately) {
            msg.what = 1;
        } else {
            msg.what = 0;
        }
        dialogCloseHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * override.
     */
    protected void onProgressCancel() {
        // Called after a user cancel has already closed the dialog; subclasses override it to
        // react.
        Logger.d(TAG, "onProgressCancel()~~!");
    }
}
