// Stand-in for the nend SDK's ErrorType: the setting errors the SDK logs or throws, with a message each.
package net.nend.android;

enum ErrorType {
    ERR_INVALID_SPOT_ID("Invalid spot id."),
    ERR_INVALID_API_KEY("Invalid api key."),
    ERR_VALIDATION_BINDER_SETTING("The binder does not match the ad layout.");

    private final String message;

    ErrorType(String message) {
        this.message = message;
    }

    String withDetail(String detail) {
        return message + " " + detail;
    }
}
