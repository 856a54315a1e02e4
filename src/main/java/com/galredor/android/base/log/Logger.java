package com.galredor.android.base.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logcat wrapper. Messages are printf-style formats; they are written only when the application
 * is debuggable (read once by init).
 */
public class Logger {

    private static boolean enabled = true;

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void v(String tag, String format, Object... args) {
        if (enabled) {
            Log.v(tag, format(format, args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (enabled) {
            Log.d(tag, format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (enabled) {
            Log.i(tag, format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (enabled) {
            Log.e(tag, format(format, args));
        }
    }

    public static void e(String tag, String message, Throwable tr) {
        if (enabled) {
            Log.e(tag, message, tr);
        }
    }

    /**
     * Without arguments the message is written as it is, so a '%' in plain text is safe. A
     * trailing Throwable is not a format argument: its stack trace is appended.
     */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        String message = String.format(format, args);
        if (args[args.length - 1] instanceof Throwable) {
            message += '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        return message;
    }
}
