/*
 * Holds the library-wide logger, replaceable at runtime and set to WARN when the class loads, and
 * installs the platform wrappers in Wrappers that other utilities read.
 */
package jp.quatenex.toybox;

import android.content.Context;

import jp.quatenex.toybox.common.util.ApplicationWrapper;
import jp.quatenex.toybox.common.util.EnvironmentWrapper;
import jp.quatenex.toybox.common.util.LogLevel;
import jp.quatenex.toybox.common.util.Logger;
import jp.quatenex.toybox.common.util.StatFsWrapper;
import jp.quatenex.toybox.common.util.Wrappers;

public final class ToyboxContext {

public final static String LOGTAG_COMMON = "TBCommon";

/**
 * Volatile, so a logger swapped in by setCommonLogger is seen by other threads.
 */
private static volatile Logger commonLogger = new Logger(LOGTAG_COMMON);

static {
	commonLogger.setLogLevel(LogLevel.WARN);
	}

private ToyboxContext() {}

public static Logger getCommonLogger() {
	return commonLogger;
}

public static void init(final Context context) {
	
	// The application wrapper is created once, and only from a non-null context; IOUtils calls
	// init(null) from its static initializer, so that call sets up only the environment and StatFs
	// wrappers.
	if (Wrappers.application == null && context != null) {
		Wrappers.application = new ApplicationWrapper(context);
	}
	
	// The environment wrapper is created in the same branch, which tests only statFs, so a second
	// init leaves both wrappers as they are.
	if (Wrappers.statFs == null) {
		Wrappers.environment = new EnvironmentWrapper();
		Wrappers.statFs = new StatFsWrapper();
	}
}

public static void setCommonLogger(final Logger logger) {
	if (logger == null) {
		throw new IllegalArgumentException("logger is null.");
	}
	commonLogger = logger;
}

public static void setLogLevelOfCommonLogger(final LogLevel logLevel) {
	commonLogger.setLogLevel(logLevel);
}

}
