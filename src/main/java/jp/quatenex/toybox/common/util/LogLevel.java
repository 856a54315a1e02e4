/*
 * Severities in ascending order; Logger compares them by ordinal, VERBOSE lowest.
 */
package jp.quatenex.toybox.common.util;

public enum LogLevel {
	VERBOSE,
	DEBUG,
	INFO,
	WARN,
	ERROR,
	FATAL
}
