// Stand-in for the messenger sign-in SDK's LineAuth: the signed-in account's mid, its tokens and their
// expiry (epoch milliseconds).
package jp.quatenex.line.android.sdk.auth;

public class LineAuth {
    private final String mid;
    private final String accessToken;
    private final String refreshToken;
    private final long expire;

    LineAuth(String mid, String accessToken, String refreshToken, long expire) {
        this.mid = mid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expire = expire;
    }

    public String getMid() {
        return mid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpire() {
        return expire;
    }
}
