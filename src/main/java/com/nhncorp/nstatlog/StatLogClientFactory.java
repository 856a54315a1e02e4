package com.nhncorp.nstatlog;

import android.content.Context;

import com.nhncorp.nstatlog.ace.AceClient;

/**
 * Makes statistics clients for one app name.
 */
public class StatLogClientFactory {
	private final Context context;
	private final String appName;

	public StatLogClientFactory(Context context, String appName) {
		this.context = context.getApplicationContext();
		this.appName = appName;
	}

	/** A client sending to http://host/. */
	public AceClient createAceClient(String host) {
		return new AceClient(context, appName, host);
	}
}
