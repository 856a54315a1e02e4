// Stand-in for the messenger sign-in SDK's LoginListener: the outcome of LineAuthManager.login.
package jp.quatenex.line.android.sdk.auth;

public interface LoginListener {
    void onSuccess(LineAuth auth);

    void onCancel();

    void onFail(AuthException e);
}
