// Stand-in for the messenger sign-in SDK's LinePhase: which server phase the SDK talks to.
package jp.quatenex.line.android.sdk;

public enum LinePhase {
    BETA,
    RC,
    REAL
}
