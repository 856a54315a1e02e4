/*
 * Holds one named log target and builds it in init: a Transport filled from the configuration, a
 * fresh session UUID, a persisted install id and device facts such as carrier, country, locale and
 * root state, then a FileHandler capped at maxFileSize. If the send mode allows sending now, init
 * also checks for logs saved earlier. Getters expose the parts afterwards, and getNeloSendMode
 * reads from the transport, so it throws NullPointerException until init has built one.
 */
package com.nhncorp.nelo2.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.util.AndroidUtil;
import com.nhncorp.nelo2.android.util.NetworkUtil;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.util.UUID;

/**
 * One named NELO2 log target: its Transport, its file of unsent logs and its settings.
 */
public class NeloLogInstance {
	private static final String TAG = "[NELO2] NeloLogInstance";
	private static final String PREF_NAME = "NELO2_PREF";
	private static final String PREF_INSTALL_ID = "NeloInstallID";

	private final String instanceName;
	private boolean init = false;
	private Transport transport;
	private FileHandler fileHandler;
	private Nelo2Configuration configuration;
	private String filesDir;
	/**
	 * Nothing in this class changes this value, so init always hands the default size to the
	 * FileHandler.
	 */
	private int maxFileSize = Nelo2Constants.defaultMaxFileSize;

	public NeloLogInstance(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * Builds the transport and opens the file queue; on failure the instance stays uninitialized
	 * and logs to it are dropped.
	 */
	boolean init(Context context, Nelo2Configuration conf, String userId) {
		try {
			configuration = conf;
			filesDir = context.getFilesDir().getAbsolutePath();
			// The session id is new on every init, while the install id stays the same across runs
			// because it is kept in preferences.
			transport = new Transport(context, conf.projectName(), conf.projectVersion(), conf.collectorUrl(),
					conf.serverPort(), userId, getInstallId(context), UUID.randomUUID().toString(), conf.debug());
			transport.setInstancename(instanceName);
			transport.setNeloSendMode(conf.sendMode());
			transport.setLogType(conf.logType());
			transport.setLogSource(conf.logSource());
			transport.setEnableLogcatMain(conf.enableSendLogCatMain());
			transport.setEnableLogcatRadio(conf.enableSendLogCatRadio());
			transport.setEnableLogcatEvents(conf.enableSendLogCatEvents());
			// A null or empty userId leaves the value the constructor was given as it is.
			if (StringUtils.isNotEmpty(userId)) {
				transport.setUserID(userId);
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				transport.setCarrier(StringUtils.defaultIsNull(telephonyManager.getNetworkOperatorName(), "Unknown"));
			}
			// Country is set even without a telephony service, since the possibly null manager is
			// passed on as it is.
			transport.setCountryCode(AndroidUtil.getCountry(telephonyManager));
			transport.setLocale(AndroidUtil.getLocale());
			transport.setRooted(AndroidUtil.isRooted());
			// FileHandler asks NeloLog.isInit for this instance, so the flag is set first.
			init = true;
			fileHandler = new FileHandler(instanceName, conf.debug());
			fileHandler.setMaxFileSize(maxFileSize);
			// Saved logs are checked only when NetworkUtil says the send mode allows sending now;
			// otherwise they stay in the file.
			if (NetworkUtil.checkNeloCanSendLog(context, conf.sendMode())) {
				fileHandler.checkExistingLogAsync();
			}
		} catch (Nelo2Exception e) {
			Log.e(TAG, "[NeloLogInstance] init failed : " + e.getMessage());
			// Fields assigned before the failure keep their values, so callers should rely on the
			// returned flag or isInit rather than on null checks.
			init = false;
		}
		return init;
	}

	/** A random id made on first use and kept in preferences. */
	private static String getInstallId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String installId = prefs.getString(PREF_INSTALL_ID, null);
		if (installId == null) {
			installId = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is stored before it is returned.
			prefs.edit().putString(PREF_INSTALL_ID, installId).commit();
		}
		return installId;
	}

	public boolean isInit() {
		return init;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public Transport getTransport() {
		return transport;
	}

	public FileHandler getFileHandler() {
		return fileHandler;
	}

	public Nelo2Configuration getConfiguration() {
		return configuration;
	}

	public NeloSendMode getNeloSendMode() {
		return transport.getNeloSendMode();
	}

	public String getFilesDir() {
		return filesDir;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}
}
