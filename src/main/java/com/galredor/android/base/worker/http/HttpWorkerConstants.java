/*
 * Negative custom error codes, kept apart from the positive HTTP status codes, for invalid URL,
 * missing network, no response, socket and connect timeouts, and unknown failures.
 */
package com.galredor.android.base.worker.http;

public class HttpWorkerConstants {

    // custom error codes
    public static final int ERROR_INVALID_URL = -1000;
    public static final int ERROR_NO_NETWORK = -2000;
    public static final int ERROR_NO_RESPONSE = -3000;
    public static final int ERROR_SOCKET_TIME_OUT = -4000;
    public static final int ERROR_CONNECT_TIME_OUT = -5000;
    public static final int ERROR_UNKNOWN = -9999;
}
