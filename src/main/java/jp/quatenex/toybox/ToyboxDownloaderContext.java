/*
 * Same pattern as ToyboxContext, but for the downloader: a volatile, replaceable Logger tagged
 * TBDownloader and set to WARN when the class loads.
 */
package jp.quatenex.toybox;

import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;

public final class ToyboxDownloaderContext {

public final static String LOGTAG_DOWNLOADER = "TBDownloader";

private static volatile Logger downloaderLogger = new Logger(LOGTAG_DOWNLOADER);

static {
	downloaderLogger.setLogLevel(LogLevel.WARN);
	}

private ToyboxDownloaderContext() {}

public static Logger getDownloaderLogger() {
	return downloaderLogger;
}

public static void setLogLevelOfDownloderLogger(LogLevel logLevel) {
	downloaderLogger.setLogLevel(logLevel);
}

/**
 * Null is rejected, so getDownloaderLogger never hands callers null.
 */
public static void setDownloaderLogger(final Logger logger) {
	if (logger == null) {
		throw new IllegalArgumentException("logger is null.");
	}
	downloaderLogger = logger;
}

}
