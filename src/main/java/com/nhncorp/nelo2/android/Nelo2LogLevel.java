package com.nhncorp.nelo2.android;

/**
 * Log levels in rising order. The name is sent as the event's logLevel.
 */
public enum Nelo2LogLevel {
	DEBUG,
	INFO,
	WARN,
	ERROR,
	FATAL
}
