package com.nhncorp.nelo2.android;

/**
 * When logs may be sent (see NetworkUtil.checkNeloCanSendLog). Logs that cannot be sent are saved
 * to the device, except in ONLY_WIFI_WITHOUT_FILE_SAVE.
 */
public enum NeloSendMode {
	ALL,
	ONLY_WIFI_WITH_FILE_SAVE,
	ONLY_WIFI_WITHOUT_FILE_SAVE,
	SESSION_BASE
}
