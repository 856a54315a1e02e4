/*
 * Plain holder of the settings for one connection, with public fields read and written directly.
 */
package com.nhncorp.nelo2.android;

import android.content.Context;

import java.util.HashMap;

/**
 * Settings of one Transport: project, collector address and the ids sent with every event.
 */
public class NeloHandle {
	public String projectName;
	public String projectVersion;
	public String reportServer;
	public int reportPort;
	public String userId;
	/**
	 * toString prints this field under the label sessionID.
	 */
	public String sessiodID;
	public String neloInstallId;
	public String logType;
	public String logSource;
	public int timeOut;
	public Context androidContext;
	public NeloSendMode neloSendMode;
	public HashMap<String, String> customMessage;

	@Override
	public String toString() {
		// androidContext is left out of the text.
		return "NeloHandle{projectName='" + projectName + "', projectVersion='" + projectVersion
				+ "', reportServer='" + reportServer + "', reportPort=" + reportPort + ", userId='" + userId
				+ "', sessionID='" + sessiodID + "', neloInstallId='" + neloInstallId + "', logType='" + logType
				+ "', logSource='" + logSource + "', timeOut=" + timeOut + ", neloSendMode=" + neloSendMode
				+ ", customMessage=" + customMessage + '}';
	}
}
