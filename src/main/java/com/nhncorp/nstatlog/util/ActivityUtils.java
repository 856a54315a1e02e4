/*
 * Static helpers that tell whether the calling app's package is the one in the foreground.
 * isPackageOfTopActivity compares the context's package name with getTopActivityPackageName, which
 * picks one of two lookups by SDK level. From Lollipop on, it takes the name of the first running
 * process marked IMPORTANCE_FOREGROUND; before that, the package of the top activity in the most
 * recent running task.
 */
package com.nhncorp.nstatlog.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class ActivityUtils {
    private static final String TAG = "activityUtils";

    /**
     *
     * 현재 응용이 foreground에서 돌고있는가를 돌려준다.
     *
     */
    public static boolean isPackageOfTopActivity(Context ctx) {
        // A null along the way yields false; the comparison is an exact string match, so a process
        // name that differs from the package name counts as not in the foreground.
        boolean foreground = false;

        String topActPkgName = getTopActivityPackageName(ctx);
        if (topActPkgName != null) {
            String thisPkgName = ctx.getPackageName();
            if (thisPkgName != null) {
                // Logs the two names only when the tag is loggable at DEBUG.
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, String.format("top activity package name : %s, context package name : %s", topActPkgName, thisPkgName));
                }
                foreground = thisPkgName.equals(topActPkgName);
            }
        }

        return foreground;
    }

    /**
     *
     * foreground에서 돌고있는 Activity패키지의 이름을 돌려준다.
     *
     */
    public static String getTopActivityPackageName(Context ctx) {
        final String packageName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packageName = getTopActivityPackageNameOverLollipop(ctx);
        } else {
            packageName = getTopActivityPackageNameUnderLollipop(ctx);
        }

        return packageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTopActivityPackageNameOverLollipop(Context ctx) {
        ActivityManager am = getActivityManager(ctx);
        if (am == null) {
            return null;
        }

        final List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null || processInfoList.size() == 0) {
            return null;
        }

        // Returns the first foreground entry in list order; null when there is none or the list is
        // empty or unavailable.
        for (final ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return processInfo.processName;
            }
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    public static String getTopActivityPackageNameUnderLollipop(Context ctx) {
        ComponentName componentName = getTopActivityUnderLollipop(ctx);

        return componentName == null ? null : componentName.getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static ComponentName getTopActivityUnderLollipop(Context ctx) {
        ComponentName componentName = null;

        final ActivityManager am = getActivityManager(ctx);
        if (am != null) {
            // Only one task is requested, the one at the top.
            final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() != 0) {
                componentName = taskInfo.get(0).topActivity;
            }
        }

        return componentName;
    }

    private static ActivityManager getActivityManager(Context ctx) {
        // Looks the service up through the application context.
        return (ActivityManager) ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }
}
