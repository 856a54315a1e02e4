package com.galredor.android.base.prefs;

import android.content.Context;

/**
 * 전송 관련 설정 값을 담당.
 *
 */
public class TransferPreference extends BasePreferences {

    /**
     * 파일전송 시작 때, 자동 업로드 전송 중지 여부 설정 값
     */
    private static final String KEY_PAUSE_AUTO_UPLOAD = "pause_auto_upload";

    /**
     * 파일전송 시작 때, 업로드 전송 중지 여부 설정 값
     */
    private static final String KEY_PAUSE_UPLOAD = "pause_upload";
    /**
     * 파일전송 시작 때, 다운로드 전송 중지 여부 설정 값
     */
    private static final String KEY_PAUSE_DOWNLOAD = "pause_download";

    /**
     * Process-wide singleton. The first caller's context builds it, and contexts passed later are
     * ignored.
     */
    private static TransferPreference instance;
    private static final String PREF_NAME = "transfer";

    /**
     * 초기화
     */
    public static final TransferPreference getInstance(Context context) {
        if (instance == null) {
            instance = new TransferPreference(context, PREF_NAME);
        }
        return instance;
    }

    /**
     * Private, so every caller shares one instance backed by the "transfer" preferences file.
     */
    private TransferPreference(Context context, String prefsName) {
        super(context, prefsName);
    }

    public void setPauseUpload(boolean value) {
        put(KEY_PAUSE_UPLOAD, value);
    }

    public boolean isPauseUpload() {
        // An unset key reads as false, so a fresh install starts with every transfer kind
        // unpaused.
        return (boolean)get(KEY_PAUSE_UPLOAD, false);
    }

    public void setPauseAutoUpload(boolean value) {
        put(KEY_PAUSE_AUTO_UPLOAD, value);
    }

    public boolean isPauseAutoUpload() {
        return (boolean)get(KEY_PAUSE_AUTO_UPLOAD, false);
    }

    public void setPauseDownload(boolean value) {
        put(KEY_PAUSE_DOWNLOAD, value);
    }

    public boolean isPauseDownload() {
        return (boolean)get(KEY_PAUSE_DOWNLOAD, false);
    }

}
