// Stand-in for the nend SDK's NendLog: writes SDK errors to the Android log.
package net.nend.android;

import android.util.Log;

final class NendLog {
    private NendLog() {
    }

    static void log(ErrorType type, String detail) {
        Log.w("nend", type.withDetail(detail));
    }
}
