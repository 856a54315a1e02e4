/*
 * Holds one log event: identity strings, body, send time and a map of extra fields.
 * putSystemMessage overwrites a key while putCustomMessage only fills free keys, so system values
 * win whatever the call order; getFields hands out the map itself.
 */
package com.nhncorp.nelo2.android;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One log event. Serializable, so FileHandler can keep unsent events in its file queue. System and
 * custom messages go into the same field map, which the connectors send as flat JSON keys.
 */
public class NeloEvent implements Serializable {
	/**
	 * Fixed so that events already stored can still be read after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String instanceName;
	private String projectName;
	private String projectVersion;
	private String body;
	private String host;
	private String logSource;
	private String logType;
	private long sendTime;
	/**
	 * Declared as HashMap, which is Serializable, so the map is written along with the event.
	 */
	private HashMap<String, String> fields = new HashMap<String, String>();

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectVersion() {
		return projectVersion;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getLogSource() {
		return logSource;
	}

	public void setLogSource(String logSource) {
		this.logSource = logSource;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * Returns the live map, so changes made through it change this event.
	 */
	public Map<String, String> getFields() {
		return fields;
	}

	public void putSystemMessage(String key, String value) {
		fields.put(key, value);
	}

	/** A custom message never replaces a system message of the same key. */
	public void putCustomMessage(String key, String value) {
		// Example: with host already set by putSystemMessage, putCustomMessage for host leaves it
		// as it is; if the custom call comes first, a later system call replaces it.
		if (!fields.containsKey(key)) {
			fields.put(key, value);
		}
	}

	@Override
	public String toString() {
		return "NeloEvent{instanceName='" + instanceName + "', projectName='" + projectName
				+ "', projectVersion='" + projectVersion + "', body='" + body + "', host='" + host
				+ "', logSource='" + logSource + "', logType='" + logType + "', sendTime=" + sendTime
				+ ", fields=" + fields + '}';
	}
}
