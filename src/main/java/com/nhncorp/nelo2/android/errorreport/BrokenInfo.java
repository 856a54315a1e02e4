package com.nhncorp.nelo2.android.errorreport;

/**
 * Carries the exception of a crash report.
 */
public class BrokenInfo {
	private final Throwable throwable;

	public BrokenInfo(Throwable throwable) {
		this.throwable = throwable;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
