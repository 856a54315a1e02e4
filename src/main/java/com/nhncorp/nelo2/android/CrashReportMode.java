package com.nhncorp.nelo2.android;

/**
 * What NeloLog does with an uncaught exception: NONE leaves it alone, SILENT stores a crash report
 * that is sent on the next start.
 */
public enum CrashReportMode {
	NONE,
	SILENT
}
