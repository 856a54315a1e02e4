package com.nhncorp.nelo2.android;

import com.nhncorp.nelo2.annotation.NeloConf;

import java.lang.annotation.Annotation;

/**
 * This class is used for provide Nelo2 crash report configuration.
 *
 * @see Nelo2Constants
 */
public class Nelo2Configuration implements NeloConf {

    /**
     * Notification dialog icon resource id.
     */
    int resDialogIcon = 0;

    /**
     * Notification dialog title resource id.
     */
    int resDialogTitle = 0;

    /**
     * Notification dialog text resource id.
     */
    int resDialogText = 0;

    /**
     * Default configuration
     */
    private NeloConf neloConf = null;

    /**
     * CollectorURl value.
     */
    private String collectorUrl = null;

    /**
     * Port of collector.
     */
    private int serverPort = -1;

    /**
     * projectName
     */
    private String projectName = null;

    /**
     * project version
     */
    private String projectVersion = null;

    /**
     * NELO2 log type
     */
    private String logType = null;

    /**
     * NELO2 log source
     */
    private String logSource = null;

    /**
     * Default crash report mode.
     */
    private CrashReportMode mode = null;

    /**
     * Send log mode.
     */
    private NeloSendMode sendMode = null;

    /**
     * Crash Log catcher config.
     */
    private Boolean enableSendLogCatMain = null;

    /**
     * Null means unset, as with the other Boolean fields. An explicit false still overrides the
     * fallback.
     */
    private Boolean enableSendLogCatRadio = null;

    private Boolean enableSendLogCatEvents = null;

    /**
     * Debug config.
     */
    private Boolean debug = null;

    /**
     * Send log initialization log.
     */
    private Boolean sendInitLog = null;

    private Nelo2LogLevel logLevel = null;

    /**
     * Default configuration constructor @param neloConf : fallback configuration
     */
    public Nelo2Configuration(NeloConf neloConf) {
        // neloConf may be null. Every getter resolves in three steps: a value set here, then
        // neloConf's value, then a built-in default. neloConf can itself be another
        // Nelo2Configuration, giving a chain of fallbacks.
        this.neloConf = neloConf;
    }

    /**
     * An empty string counts as set. Only null falls through to the fallback, the same for every
     * String getter.
     */
    @Override
    public String collectorUrl() {
        return collectorUrl != null ? collectorUrl
                : (neloConf != null ? neloConf.collectorUrl() : "log-collector.example");
    }

    @Override
    public int serverPort() {
        // serverPort starts at -1, and any value of 0 or less counts as unset. So after
        // setServerPort(0) this still returns the fallback or 10006.
        return serverPort > 0 ? serverPort
                : (neloConf != null ? neloConf.serverPort() : 10006);
    }

    @Override
    public String projectName() {
        return projectName != null ? projectName
                : (neloConf != null ? neloConf.projectName() : "nelo2-android-test");
    }

    @Override
    public String projectVersion() {
        return projectVersion != null ? projectVersion
                : (neloConf != null ?
                        neloConf.projectVersion() :
                        "1.0.0");
    }

    @Override
    public String logType() {
        return logType != null ? logType
                : (neloConf != null ? neloConf.logType() : "nelo2-log");
    }

    @Override
    public String logSource() {
        return logSource != null ? logSource
                : (neloConf != null ? neloConf.logSource() : "nelo2-android");
    }

    @Override
    public CrashReportMode mode() {
        return mode != null ? mode
                : (neloConf != null ? neloConf.mode() : Nelo2Constants.defaultNelo2CrashReportMode);
    }

    @Override
    public NeloSendMode sendMode() {
        // sendMode is never assigned in this class, so this always returns the fallback value.
        return sendMode != null ? sendMode
                : (neloConf != null ? neloConf.sendMode() : Nelo2Constants.defaultNelo2SendMode);
    }

    @Override
    public Nelo2LogLevel logLevel() {
        return logLevel != null ? logLevel
                : (neloConf != null ? neloConf.logLevel() : Nelo2Constants.defaultLogLevelFilter);
    }

    @Override
    public int resDialogIcon() {
        // Resource ids of 0 or less count as unset. Without a fallback the icon is the platform
        // alert icon, while text and title default to 0.
        return resDialogIcon > 0 ? resDialogIcon
                : (neloConf != null ? neloConf.resDialogIcon() : android.R.drawable.ic_dialog_alert);
    }

    @Override
    public int resDialogText() {
        return resDialogText > 0 ? resDialogText
                : (neloConf != null ? neloConf.resDialogText() : 0);
    }

    @Override
    public int resDialogTitle() {
        return resDialogTitle > 0 ? resDialogTitle
                : (neloConf != null ? neloConf.resDialogTitle() : 0);
    }

    @Override
    public boolean enableSendLogCatMain() {
        // The Boolean is unboxed here. A false set through the setter is returned rather than the
        // fallback.
        return enableSendLogCatMain != null ? enableSendLogCatMain
                : (neloConf != null ?
                        neloConf.enableSendLogCatMain() :
                        Nelo2Constants.defaultNelo2EnableLogcat);
    }

    @Override
    public boolean enableSendLogCatRadio() {
        return enableSendLogCatRadio != null ? enableSendLogCatRadio
                : (neloConf != null ?
                        neloConf.enableSendLogCatRadio() :
                        Nelo2Constants.defaultNelo2EnableLogcat);
    }

    @Override
    public boolean enableSendLogCatEvents() {
        return enableSendLogCatEvents != null ? enableSendLogCatEvents
                : (neloConf != null ?
                        neloConf.enableSendLogCatEvents() :
                        Nelo2Constants.defaultNelo2EnableLogcat);
    }

    @Override
    public boolean debug() {
        return debug != null ? debug
                : (neloConf != null ? neloConf.debug() : Nelo2Constants.defaultNelo2Debug);
    }

    @Override
    public boolean sendInitLog() {
        return sendInitLog != null ? sendInitLog
                : (neloConf != null ?
                        neloConf.sendInitLog() :
                        Nelo2Constants.defaultNelo2SendInitLog);
    }

    /**
     * Set NELO2 Collector URl value.
     *
     * @param collectorUrl - NELO2 collector URL
     */
    public void setCollectorUrl(String collectorUrl) {
        this.collectorUrl = collectorUrl;
    }

    /**
     * Set NELO2 Collector Port
     *
     * @param serverPort - NELO2 Collector port.
     */
    public void setServerPort(final int serverPort) {
        // Values of 0 or less are stored but ignored by serverPort().
        this.serverPort = serverPort;
    }

    /**
     * Set NELO2 Server ProjectName
     *
     * @param projectName - NELO2 server projectName
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Set NELO2 Project Version ( x.y.z )
     *
     * @param projectVersion - NELO2 Project version ( x.y.z )
     */
    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    /**
     * Set NELO2 log type.
     *
     * @param logType - NELO2 log type.
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * Set NELO2 log source.
     *
     * @param logSource - NELO2 log source.
     */
    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    /**
     * Set crash log sending mode.
     *
     * @param mode - crash report mode.
     */
    public void setMode(CrashReportMode mode) {
        this.mode = mode;
    }

    /**
     * set true if collect logcat_main log.
     *
     * @param enableSendLogCatMain - send logcat_main
     */
    public void setEnableSendLogCatMain(boolean enableSendLogCatMain) {
        this.enableSendLogCatMain = enableSendLogCatMain;
    }

    /**
     * set true if collect logcat_radio log.
     *
     * @param enableSendLogCatRadio - send logcat_radio
     */
    public void setEnableSendLogCatRadio(boolean enableSendLogCatRadio) {
        this.enableSendLogCatRadio = enableSendLogCatRadio;
    }

    /**
     * set true if collect logcat_events log.
     *
     * @param enableSendLogCatEvents - send logcat_events
     */
    public void setEnableSendLogCatEvents(boolean enableSendLogCatEvents) {
        this.enableSendLogCatEvents = enableSendLogCatEvents;
    }

    /**
     * Set notification dialog icon resource id.
     *
     * @param resDialogIcon - notification dialog icon id.
     */
    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    /**
     * Set notification dialog title resource id.
     *
     * @param resDialogTitle - notification dialog title id.
     */
    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    /**
     *
     * @param resDialogText - notification dialog text id.
     */
    public void setResDialogText(int resDialogText) {
        this.resDialogText = resDialogText;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSendInitLog(boolean sendInitLog) {
        this.sendInitLog = sendInitLog;
    }

    /**
     * Set log level. @param logLevel
     */
    public void setLogLevel(Nelo2LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // NeloConf is implemented here as an ordinary class, so there is no annotation type to
        // report. Callers must handle null.
        return null;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the resolved values. Null or -1 means the getter would use
        // the fallback.
        return "Nelo2Configuration{" +
                "resDialogIcon=" + resDialogIcon +
                ", resDialogTitle=" + resDialogTitle +
                ", resDialogText=" + resDialogText +
                ", neloConf=" + neloConf +
                ", collectorUrl='" + collectorUrl + '\'' +
                ", serverPort=" + serverPort +
                ", projectName='" + projectName + '\'' +
                ", projectVersion='" + projectVersion + '\'' +
                ", logType='" + logType + '\'' +
                ", logSource='" + logSource + '\'' +
                ", mode=" + mode +
                ", sendMode=" + sendMode +
                ", enableSendLogCatMain=" + enableSendLogCatMain +
                ", enableSendLogCatRadio=" + enableSendLogCatRadio +
                ", enableSendLogCatEvents=" + enableSendLogCatEvents +
                ", debug=" + debug +
                ", sendInitLog=" + sendInitLog +
                ", logLevel=" + logLevel +
                '}';
    }
}
