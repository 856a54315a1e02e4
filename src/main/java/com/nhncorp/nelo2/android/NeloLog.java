package com.nhncorp.nelo2.android;

import android.app.Application;
import android.util.Log;

import com.nhncorp.nelo2.annotation.NeloConf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the NELO2 error log client. init sets up the default instance; info/warn/error
 * build an event and put it on the shared LogQueue, which LogSendThread sends to the collector.
 * Logs that cannot be sent are kept in the instance's file and sent again when the network returns
 * (NetworkStatusReceiver) or on the next start.
 */
public class NeloLog {
	private static final String TAG = "[NELO2] NeloLog";
	private static final String DEFAULT_INSTANCE = "NELO_Default";

	private static final Map<String, NeloLogInstance> instanceList = new ConcurrentHashMap<String, NeloLogInstance>();
	private static final LogQueue logQueue = new LogQueue();
	private static LogSendThread logSendThread = null;
	private static boolean debug = Nelo2Constants.defaultNelo2Debug;

	/**
	 * Settings come from the arguments, then from a NeloConf annotation on the Application class,
	 * then from the built-in defaults.
	 */
	public static synchronized void init(Application application, String reportServer, int reportPort,
			String projectName, String projectVersion, String userId) {
		Nelo2Configuration conf = new Nelo2Configuration(application.getClass().getAnnotation(NeloConf.class));
		conf.setCollectorUrl(reportServer);
		conf.setServerPort(reportPort);
		conf.setProjectName(projectName);
		conf.setProjectVersion(projectVersion);
		debug = conf.debug();

		NeloLogInstance instance = new NeloLogInstance(DEFAULT_INSTANCE);
		instanceList.put(DEFAULT_INSTANCE, instance);
		if (!instance.init(application, conf, userId)) {
			return;
		}

		logQueue.setDebug(debug);
		if (logSendThread == null) {
			logSendThread = new LogSendThread(logQueue);
			logSendThread.setDebug(debug);
			logSendThread.setDaemon(true);
			logSendThread.start();
		}
		if (conf.mode() != CrashReportMode.NONE) {
			installCrashHandler(instance);
		}
		if (conf.sendInitLog()) {
			log(Nelo2LogLevel.INFO, null, "Nelo2 Init", "Nelo2 initialized");
		}
	}

	/**
	 * An uncaught exception is written with the queued logs to the file queue, to be sent on the
	 * next start, and then handed to the previous handler.
	 */
	private static void installCrashHandler(final NeloLogInstance instance) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				try {
					NeloEvent event = instance.getTransport().getCrashReport(Nelo2LogLevel.FATAL, null, "Crash",
							null, null, null, throwable);
					instance.getFileHandler().saveNeloEventToDevice(event);
				} catch (Exception e) {
					Log.e(TAG, "[NeloLog] crash report failed : " + e);
				}
				if (previous != null) {
					previous.uncaughtException(thread, throwable);
				}
			}
		});
	}

	public static void info(Throwable throwable, String errorCode, String message) {
		log(Nelo2LogLevel.INFO, throwable, errorCode, message);
	}

	public static void warn(Throwable throwable, String errorCode, String message) {
		log(Nelo2LogLevel.WARN, throwable, errorCode, message);
	}

	public static void error(Throwable throwable, String errorCode, String message) {
		log(Nelo2LogLevel.ERROR, throwable, errorCode, message);
	}

	public static void error(String errorCode, String message) {
		log(Nelo2LogLevel.ERROR, null, errorCode, message);
	}

	/** Dropped when the default instance is not initialized or the level is under its filter. */
	private static void log(Nelo2LogLevel level, Throwable throwable, String errorCode, String message) {
		NeloLogInstance instance = instanceList.get(DEFAULT_INSTANCE);
		if (instance == null || !instance.isInit()) {
			Log.w(TAG, "[NeloLog] not initialized, log dropped : " + errorCode + " / " + message);
			return;
		}
		if (level.ordinal() < instance.getConfiguration().logLevel().ordinal()) {
			return;
		}
		try {
			NeloEvent event = instance.getTransport().getNeloEvent(message, level.name(), errorCode, null,
					System.currentTimeMillis(), throwable);
			event.setInstanceName(DEFAULT_INSTANCE);
			logQueue.put(event);
		} catch (Exception e) {
			Log.e(TAG, "[NeloLog] log failed : " + e);
		}
	}

	public static boolean getDebug() {
		return debug;
	}

	public static Map<String, NeloLogInstance> getInstanceList() {
		return instanceList;
	}

	public static NeloLogInstance getInstance(String instanceName) {
		return instanceList.get(instanceName);
	}

	public static boolean isInit(String instanceName) {
		NeloLogInstance instance = instanceList.get(instanceName);
		return instance != null && instance.isInit();
	}

	public static String getProjectName(String instanceName) {
		return isInit(instanceName) ? getTransport(instanceName).getNeloHandle().projectName : null;
	}

	public static String getFilesDir(String instanceName) {
		return instanceList.get(instanceName).getFilesDir();
	}

	public static int getMaxFileSize(String instanceName) {
		return instanceList.get(instanceName).getMaxFileSize();
	}

	static LogQueue getLogQueue() {
		return logQueue;
	}

	public static Transport getTransport(String instanceName) {
		return instanceList.get(instanceName).getTransport();
	}
}
