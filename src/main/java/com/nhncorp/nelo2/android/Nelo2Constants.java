package com.nhncorp.nelo2.android;

/**
 * Built-in defaults of Nelo2Configuration and NeloLog.
 */
public class Nelo2Constants {
	public static final Nelo2LogLevel defaultLogLevelFilter = Nelo2LogLevel.DEBUG;
	public static final CrashReportMode defaultNelo2CrashReportMode = CrashReportMode.SILENT;
	public static final NeloSendMode defaultNelo2SendMode = NeloSendMode.ALL;
	public static final boolean defaultNelo2Debug = false;
	public static final boolean defaultNelo2EnableLogcat = false;
	public static final boolean defaultNelo2SendInitLog = false;
	/** Size limit of the file that keeps unsent logs, in bytes. */
	public static final int defaultMaxFileSize = 1024 * 1024;
}
