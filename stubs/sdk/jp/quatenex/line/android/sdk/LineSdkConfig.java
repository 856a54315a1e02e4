// Stand-in for the messenger sign-in SDK's LineSdkConfig: keeps the progress and host settings; the
// stand-in sign-in shows no progress and calls no host.
package jp.quatenex.line.android.sdk;

public final class LineSdkConfig {
    private static boolean useProgress;
    private static LinePhase phase = LinePhase.REAL;

    private LineSdkConfig() {
    }

    public static void setUseProgress(boolean use) {
        useProgress = use;
    }

    public static void setHosts(LinePhase linePhase) {
        phase = linePhase;
    }
}
