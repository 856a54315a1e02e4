package com.nhncorp.nelo2.annotation;

import com.nhncorp.nelo2.android.CrashReportMode;
import com.nhncorp.nelo2.android.Nelo2LogLevel;
import com.nhncorp.nelo2.android.NeloSendMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * NELO2 settings put on the Application class. NeloLog.init reads it as the fallback of its
 * Nelo2Configuration; Nelo2Configuration implements it as a plain class too.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NeloConf {
	String collectorUrl();

	int serverPort();

	String projectName();

	String projectVersion();

	String logType();

	String logSource();

	CrashReportMode mode();

	NeloSendMode sendMode();

	Nelo2LogLevel logLevel();

	int resDialogIcon();

	int resDialogText();

	int resDialogTitle();

	boolean enableSendLogCatMain();

	boolean enableSendLogCatRadio();

	boolean enableSendLogCatEvents();

	boolean debug();

	boolean sendInitLog();
}
