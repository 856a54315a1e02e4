/*
 * Writes messages to the Android log under a fixed tag, gated by a static global level shared by
 * all loggers and a per-instance level. A message is printed only when both are set and neither is
 * above the message's level. Each public method checks isLogging, formats with MessageFormat in
 * the *f variants, and passes the text to print. print prefixes the caller's file, line and method
 * (except in the *n variants), appends any Throwable's stack trace and calls Log.println.
 */
package jp.quatenex.toybox.common.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.text.MessageFormat;

import jp.quatenex.toybox.common.lang.StringBuilderPool;

public class Logger {
	protected final static String NULL = "null";
	protected final String tag;
	protected LogLevel level;
	/**
	 * Both this and the instance level start null, which keeps logging off until each is set.
	 */
	protected static volatile LogLevel globalLevel;
	
	public Logger(final String tag) {
		this(tag, null);
	}

	public Logger(final String tag, final LogLevel level) {
		if (tag == null) {
			throw new NullPointerException("tag is null.");
		}
		// A tag of exactly 23 characters is accepted; 24 or more throws IllegalArgumentException.
		if (23 < tag.length()) {
			throw new IllegalArgumentException("tag's length is over 23. : " + tag);
		}
		this.tag = tag;
		this.level = level;
	}

	public static LogLevel getGlobalLogLevel() {
		return globalLevel;
	}
	
	/**
	 * Null disables every logger; the field is volatile, so other threads see the change.
	 */
	public static void setGlobalLogLevel(final LogLevel level) {
		globalLevel = level;
	}
	
	/**
	 * getFields returns public fields including inherited ones, and field.get(clazz) ignores its
	 * argument for static fields. For an instance field it throws instead; that exception, like
	 * the NullPointerException from a null field, is caught and printed.
	 */
	public static void setLogLevelOfPublicStaticLoggers(final Class<?> clazz, final LogLevel logLevel) {
		for (final Field field : clazz.getFields()) {
			if (field.getType() == Logger.class) {
				try {
					final Logger logger = (Logger)field.get(clazz);
					logger.setLogLevel(logLevel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * FATAL maps to Log.ASSERT, the highest Android priority; a null level makes the switch throw
	 * NullPointerException.
	 */
	protected static int toLogPriority(final LogLevel level) {
		final int logPriority;
		switch (level) {
		case DEBUG:
			logPriority = Log.DEBUG;
			break;
		case INFO:
			logPriority = Log.INFO;
			break;
		case WARN:
			logPriority = Log.WARN;
			break;
		case ERROR:
			logPriority = Log.ERROR;
			break;
		case FATAL:
			logPriority = Log.ASSERT;
			break;
		case VERBOSE:
		default:
			logPriority = Log.VERBOSE;
			break;
		}
		return logPriority;
	}
	
	public void debug(final Object message) {
		debug(message, null);
	}

	public void debug(final Object message, final Throwable t) {
		if (isLogging(LogLevel.DEBUG)) {
			print(LogLevel.DEBUG, message, t, true);
		}
	}

	/**
	 * The Throwable comes first in these overloads because the varargs must be last.
	 */
	public void debugf(final String message, final Object... args) {
		debugf(null, message, args);
	}

	public void debugf(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.DEBUG)) {
			print(LogLevel.DEBUG, format(message, args), t, true);
		}
	}
	
	public void debugfn(final String message, final Object... args) {
		debugfn(null, message, args);
	}
	
	public void debugfn(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.DEBUG)) {
			print(LogLevel.DEBUG, format(message, args), t, false);
		}
	}
	
	public void debugn(final Object message) {
		debugn(message, null);
	}
	
	public void debugn(final Object message, final Throwable t) {
		if (isLogging(LogLevel.DEBUG)) {
			print(LogLevel.DEBUG, message, t, false);
		}
	}

	public void error(final Object message) {
		error(message, null);
	}

	public void error(final Object message, final Throwable t) {
		if (isLogging(LogLevel.ERROR)) {
			print(LogLevel.ERROR, message, t, true);
		}
	}

	public void errorf(final String message, final Object... args) {
		errorf(null, message, args);
	}

	public void errorf(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.ERROR)) {
			print(LogLevel.ERROR, format(message, args), t, true);
		}
	}

	public void fatal(final Object message) {
		fatal(message, null);
	}

	public void fatal(final Object message, final Throwable t) {
		if (isLogging(LogLevel.FATAL)) {
			print(LogLevel.FATAL, message, t, true);
		}
	}

	public void fatalf(final String message, final Object... args) {
		fatalf(null, message, args);
	}

	public void fatalf(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.FATAL)) {
			print(LogLevel.FATAL, format(message, args), t, true);
		}
	}

	public void info(final Object message) {
		info(message, null);
	}

	public void info(final Object message, final Throwable t) {
		if (isLogging(LogLevel.INFO)) {
			print(LogLevel.INFO, message, t, true);
		}
	}

	public void infof(final String message, final Object... args) {
		infof(null, message, args);
	}

	public void infof(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.INFO)) {
			print(LogLevel.INFO, format(message, args), t, true);
		}
	}
	
	public void infofn(final String message, final Object... args) {
		infofn(null, message, args);
	}
	
	public void infofn(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.INFO)) {
			print(LogLevel.INFO, format(message, args), t, false);
		}
	}
	
	public void infon(final Object message) {
		infon(message, null);
	}
	
	public void infon(final Object message, final Throwable t) {
		if (isLogging(LogLevel.INFO)) {
			print(LogLevel.INFO, message, t, false);
		}
	}

	public final boolean isLogging(final LogLevel level) {
		// Example: global INFO and instance DEBUG; a DEBUG message has ordinal 1, below INFO's 2,
		// so it is dropped, while WARN passes both checks.
		final int levelValue = level.ordinal();
		return ((globalLevel != null)
				&& (globalLevel.ordinal() <= levelValue)
				&& (this.level != null)
				&& (this.level.ordinal() <= levelValue));
	}

	public void verbose(final Object message) {
		verbose(message, null);
	}

	public void verbose(final Object message, final Throwable t) {
		if (isLogging(LogLevel.VERBOSE)) {
			print(LogLevel.VERBOSE, message, t, true);
		}
	}

	public void verbosef(final String message, final Object... args) {
		verbosef(null, message, args);
	}

	public void verbosef(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.VERBOSE)) {
			print(LogLevel.VERBOSE, format(message, args), t, true);
		}
	}
	
	public void verbosefn(final String message, final Object... args) {
		verbosefn(null, message, args);
	}
	
	public void verbosefn(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.VERBOSE)) {
			print(LogLevel.VERBOSE, format(message, args), t, false);
		}
	}
	
	public void verbosen(final Object message) {
		verbosen(message, null);
	}
	
	public void verbosen(final Object message, final Throwable t) {
		if (isLogging(LogLevel.VERBOSE)) {
			print(LogLevel.VERBOSE, message, t, false);
		}
	}

	public void warn(final Object message) {
		warn(message, null);
	}

	public void warn(final Object message, final Throwable t) {
		if (isLogging(LogLevel.WARN)) {
			print(LogLevel.WARN, message, t, true);
		}
	}

	public void warnf(final String message, final Object... args) {
		warnf(null, message, args);
	}

	public void warnf(final Throwable t, final String message, final Object... args) {
		if (isLogging(LogLevel.WARN)) {
			print(LogLevel.WARN, format(message, args), t, true);
		}
	}

	/**
	 * A null message prints "null", and null args passes the pattern through unformatted, so
	 * braces stay literal. MessageFormat treats single quotes as escapes. A bad pattern returns a
	 * marked string rather than throwing, so logging never fails on formatting.
	 */
	protected String format(final String message, final Object... args) {
		final String msg;
		if (message == null) {
			msg = NULL;
		} else if (args == null) {
			msg = message;
		} else {
			try {
				msg = MessageFormat.format(message, args);
			} catch (final Exception e) {
				return "*** (formatting fail : " + e.toString() + ") \"" + message + "\" ***";
			}
		}
		return msg;
	}

	protected String getLogLine() {
		final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace != null) {
			final String loggerClassName = getClass().getName();
			StackTraceElement logLineTrace = null;
			// Frames below index 5 are skipped unchecked; after that, frames whose class name
			// equals this object's runtime class are skipped, and the first other frame is taken
			// as the caller.
			for (int i = 5; i < trace.length; ++i) {
				if (!loggerClassName.equals(trace[i].getClassName())) {
					logLineTrace = trace[i];
					break;
				}
			}
			if (logLineTrace != null) {
				// The builder comes from a shared pool and is handed back only after toString has
				// copied its text.
				final StringBuilder sb = StringBuilderPool.getInstance().acquire();
				final String ret = sb
					.append('(')
					.append(logLineTrace.getFileName())
					.append(':')
					.append(logLineTrace.getLineNumber())
					.append(')')
					.append(" at ")
					.append(logLineTrace.getClassName())
					.append('.')
					.append(logLineTrace.getMethodName())
					.toString();
				StringBuilderPool.getInstance().release(sb);
				return ret;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	protected String getStackTraceString(final Throwable t) {
		return Log.getStackTraceString(t);
	}

	protected void print(final LogLevel level, final Object message, final Throwable t, final boolean printLine) {
		// When no throwable is passed but the message is one, its trace is appended, so error(e)
		// prints e's stack trace.
		final Throwable lastT = (t == null && (message instanceof Throwable)) ? (Throwable) message : t;
		final StringBuilder sb = StringBuilderPool.getInstance().acquire();
		if (printLine) {
			sb.append(getLogLine()).append('\n');
		}
		sb.append((message == null) ? NULL : message.toString());
		if (lastT != null) {
			sb.append('\n').append(getStackTraceString(lastT));
		}
		final String log = sb.toString();
		StringBuilderPool.getInstance().release(sb);
		// Every path ends in the String overload below, so overriding it redirects all output.
		print(toLogPriority(level), tag, log);
	}

	protected void print(final int logPriority, final String tag, final String log) {
		Log.println(logPriority, tag, log);
	}

	public LogLevel getLogLevel() {
		return level;
	}

	/**
	 * Setting null silences this logger whatever the global level.
	 */
	public void setLogLevel(final LogLevel level) {
		this.level = level;
	}
}
