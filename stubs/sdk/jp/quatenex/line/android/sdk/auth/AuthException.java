// Stand-in for the messenger sign-in SDK's AuthException: a failed sign-in.
package jp.quatenex.line.android.sdk.auth;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
