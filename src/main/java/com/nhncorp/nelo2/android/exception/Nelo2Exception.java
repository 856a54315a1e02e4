package com.nhncorp.nelo2.android.exception;

public class Nelo2Exception extends Exception {
	private static final long serialVersionUID = 1L;

	public Nelo2Exception(String message) {
		super(message);
	}

	/** The two parts are joined into one message, e.g. "[Init Error]" + " context is null". */
	public Nelo2Exception(String title, String message) {
		super(title + message);
	}
}
