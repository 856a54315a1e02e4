/*
 * Static helpers that ask the ActivityManager about this process and the front task, and show or
 * hide the soft keyboard for one view. None of them keeps state; each call looks up its system
 * service from the given context again.
 */
package com.galredor.android.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class ActivityUtils {

    /**
     * True when this application's process is in the foreground, i.e. one of its activities is
     * on screen.
     */
    public static boolean isTopApplication(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the entry whose pid equals this process's pid counts. Its importance must
                // be exactly IMPORTANCE_FOREGROUND, so a process that is merely visible gives
                // false.
                if (process.pid == android.os.Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when the list is null or has no entry for this process.
        return false;
    }

    /**
     * Class name of the root activity of the front task, or null when no task is known.
     */
    @SuppressWarnings("deprecation")
    public static String getBaseActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the front one; an empty list or a null baseActivity gives
        // null instead of an exception.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).baseActivity == null) {
            return null;
        }
        return tasks.get(0).baseActivity.getClassName();
    }

    public static void showKeyPad(Context context, View view) {
        // Focus is requested first so the input method attaches to this view before showSoftInput;
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyPad(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is found through the view's window token; flags 0 adds no condition to
        // hiding it.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
