package com.nhncorp.nelo2.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.util.ExpiredMemoryCache;
import com.nhncorp.nelo2.android.util.NetworkUtil;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class for send log handling class.
 */
public class Transport {

    private static final String TAG = "[NELO2] Transport";

    /** Application ID, Report Server 주소, Report Server port 등의 설정값을 가지고 있는 클래스 */
    private NeloHandle handle = new NeloHandle();
    /** Server 와 연결되는 Connector Factory */
    private Nelo2ConnectorFactory connectorFactory = null;
    /** 보고서를 전송할 서버의 port (TCP) */
    private int port = 10006;
    /** TCP Timeout */
    private int timeout = 10000;
    /** debug 모드 ( true : 디버그 로그 출력, false : 디버그 로그 미출력 )*/
    private boolean debug = false;

    /** crashlog 전송시 logcat main 정보 포함 여부 */
    private boolean enableLogcatMain = false;
    /** crashlog 전송시 logcat radio 정보 포함 여부 */
    private boolean enableLogcatRadio = false;
    /** crashlog 전송시 logcat events 정보 포함 여부 */
    private boolean enableLogcatEvents = false;
    /** ROOT 여부 저장 */
    private boolean isRooted = false;
    /** 로그 전송 모드 (네트워크 상태에 따라 로그를 저장할 수 있는 모드) */
    private NeloSendMode neloSendMode = NeloSendMode.ALL;

    /** 통신사 정보*/
    private String carrier = "Unknown";
    /** 국가 정보*/
    private String countryCode = "Unknown";
    /** 지역 정보*/
    private String locale = "Unknown";

    /** Nelo Instance name */
    private String instancename = "NELO_Default";

    /** ReentrantLock for Log Sending Thread */
    private Lock sendLock = new ReentrantLock();

    private String charsetName = "UTF-8";

    private final ExpiredMemoryCache<String, String> expiredMemoryCache;


    /**
     * Transport 생성자 <br/><br/>
     * @param context Android 에서 사용하는 Context
     * @param projectName Project를 구분짓는 ID
     * @param projectVersion Project Version
     * @param reportServer Report 서버 주소
     * @param serverPort Report 서버 port 번호
     * @param userId 사용자 ID
     * @param neloInstallId Nelo 설치 ID
     * @param session 세션 ID
     * @param debug Transport 자체의 정보를 logging 하는 모드인지 여부 (Transport 자체의 디버깅을 위해 true, 일반 사용시 false )
     * @throws Nelo2Exception 생성자 호출에 문제가 있을 경우
     */
    public Transport(Context context, String projectName, String projectVersion, String reportServer, int serverPort, String userId, String neloInstallId, String session, boolean debug) throws Nelo2Exception {
        // The version is validated before anything is assigned, so an invalid version fails
        // construction with no fields set.
        versionStringCheck(projectVersion);

        this.debug = debug;

        printDebugMessage("[Transport] start create");

        handle.projectName = projectName;
        handle.projectVersion = projectVersion;
        handle.reportServer = reportServer;
        handle.reportPort = serverPort;
        handle.userId = userId;
        handle.sessiodID = session;
        handle.neloInstallId = neloInstallId;
        handle.androidContext = context;

        // This cache holds the host IP address looked up in getNeloEvent, so the address is not
        // queried for every event.
        expiredMemoryCache = new ExpiredMemoryCache<String, String>(10000L, 500L);

        // init connector factory
        initConnectorFactory(reportServer, serverPort, debug);
        printDebugMessage("[Transport] initConnectorFactory finish");
    }

    public NeloHandle getHandle() {
        return handle;
    }

    /**
     * Replacing the handle does not touch an existing connector factory.
     */
    public void setHandle(NeloHandle handle) {
        this.handle = handle;
    }

    /**
     * Log를 전송하기 위한 connector factory 를 초기화 하는 메소드<br/><br/>
     *
     * @param reportServer 보고서를 전송할 서버 주소
     * @param serverOpenPort 보고서를 전송할 서버의 open port
     * @param debug connectorFactory 를 생성하면서 debug 정보를 출력할 것인지 여부
     */
    private void initConnectorFactory(String reportServer, int serverOpenPort, boolean debug) {
        // Check-and-create runs under the instance monitor, so concurrent callers build at most
        // one factory. A factory that already exists is never replaced, so later changes to the
        // address, port or timeout do not reach it.
        synchronized (this) {
            if (connectorFactory != null) {
                printDebugMessage("[Transport] initConnectorFactory : connectorFactory is not null");
            } else {
                // Fallbacks: a null or empty server gives the loopback address, and a port of zero
                // or below gives the default field value 10006.
                String serverAddress = "127.0.0.1";
                int serverPort = port; // Default Server port
                if (reportServer != null && reportServer.length() > 0) {
                    serverAddress = reportServer;
                }
                if (serverOpenPort > 0) {
                    serverPort = serverOpenPort;
                }

                // The factory takes the timeout field (10000), not handle.timeOut.
                connectorFactory = new Nelo2ConnectorFactory(serverAddress, serverPort, Charset.forName("UTF-8"), timeout, "thrift");
                connectorFactory.setDebug(debug);

                printDebugMessage("[Transport] initConnectorFactory : ThriftConnectorFactory created");
            }
        }
    }

    /**
     * Nelo로 로그 보고서 전송시 전송 모드를 설정하는 메소드<br/><br/>
     *
     * @param mode 로그 전송 모드 (네트워크 상태에 따라 로그 전송 여부가 결정됨)
     */
    public void setNeloSendMode(NeloSendMode mode) {
        handle.neloSendMode = mode;
        // Both copies are kept in step. getNeloSendMode reads the field, and the handle's copy
        // travels with the handle.
        neloSendMode = mode;
    }

    /**
     * Nelo 로그 전송 모드를 확인하는 메소드<br/><br/>
     *
     * @return NeloSendMode 설정된 로그 전송 모드
     */
    public NeloSendMode getNeloSendMode() {
        return neloSendMode;
    }

    public String getInstancename() {
        return instancename;
    }

    public void setInstancename(String instancename) {
        this.instancename = instancename;
    }

    /**
     * NeloEvent list 전송용 메소드 (현재 아무 동작도 하지 않는다)<br/><br/>
     * @param eventList Nelo event list which will save for Report
     */
    public void sendNeloEventList(List<NeloEvent> eventList) {

    }

    /**
     * NeloEvent 객체를 Report 서버로 전송하는 메소드<br/>
     * 에러 발생시 한번 재시도 한다.<br/><br/>
     * Note) 네트워크 상태와 전송 모드에 따라 전송할 수 없는 경우 Device 에 저장한다. (ONLY_WIFI_WITHOUT_FILE_SAVE 제외)
     * @param event Nelo event which will save for Report
     */
    public void sendNeloEvent(NeloEvent event) {
        sendNeloEvent(event, true);
    }

    /**
     * NeloEvent 객체를 Report 서버로 전송하는 메소드<br/>
     * retry 가 true 이면 Nelo2Exception 발생시 한번 재전송을 시도한다.<br/><br/>
     * @param event Nelo event
     * @param retry ERROR 발생시 재시도 여부 ( 재시도 호출시에는 false로 넘어감 )
     */
    public void sendNeloEvent(NeloEvent event, boolean retry) {
        Nelo2Connector connector = null;

        // The lock is reentrant, which the retry below depends on: the recursive sendNeloEvent
        // call runs on the same thread while this lock is still held. Each call's finally releases
        // only its own hold.
        sendLock.lock();
        try {
            // A null event throws into the Nelo2Exception catch below. With retry true, it goes
            // through the retry path once before the error is logged.
            if (event == null) {
                Log.e(TAG, "[Transport] sendNeloEvent : logData is null");
                throw new Nelo2Exception("Log Information is null.");
            }

            // The factory is rebuilt only if it is null, using the address and port currently in
            // the handle.
            if (connectorFactory == null) {
                Log.w(TAG, "[Transport] sendNeloEvent : connectorFactory is null");
                initConnectorFactory(handle.reportServer, handle.reportPort, debug);
            }

            if (connectorFactory == null) {
                Log.e(TAG, "[Transport] sendNeloEvent : connectorFactory create failed");
                throw new Nelo2Exception("connectorFactory is null");
            }

            // check project information
            if (handle.projectName == null || handle.projectVersion == null) {
                Log.e(TAG, "[Transport] sendNeloEvent : required field is missing > projectName : " + handle.projectName + " / projectVersion : " + handle.projectVersion);
                throw new Nelo2Exception("Project Information is null");
            }

            printDebugMessage("[Transport] check network and nelo send mode : " + getNeloSendMode());

            // check network get status and Nelo Send mode
            if (!NetworkUtil.checkNeloCanSendLog(handle.androidContext, getNeloSendMode())) {
                // If sending is not allowed right now, the event is saved to the device through
                // the instance's FileHandler. In ONLY_WIFI_WITHOUT_FILE_SAVE mode it is dropped
                // instead. The file size limit is reapplied before every save.
                if (getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE) {
                    printDebugMessage("[Transport] getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE ");

                    FileHandler neloFileHandler = NeloLog.getInstance(instancename).getFileHandler();
                    neloFileHandler.setMaxFileSize(NeloLog.getMaxFileSize(instancename));
                    neloFileHandler.saveNeloEventToDevice(event);
                }
                // Returning here still runs the finally block, so the lock is released. The
                // connector is still null at this point, so nothing is closed.
                return;
            }

            connector = this.connectorFactory.getConnector();

            if (connector != null) {
                // Send log data
                event.setProjectName(handle.projectName);
                event.setProjectVersion(handle.projectVersion);

                connector.sendMessage(event, retry);

                printDebugMessage("[Transport] sending log data  [server : " + handle.reportServer + " / port : " + handle.reportPort + "] :  \n" + event);
            }
        } catch (Nelo2Exception e) {
            if (retry) {
                printDebugMessage("[NELO2] sendNeloEvent Retry (" + System.currentTimeMillis() + ") : Error Occur Retry to Send log.. " + "  \n" + e.getMessage());
                // retry
                sendNeloEvent(event, false);
            } else {
                Log.e(TAG, "[NELO2] sendNeloEvent (" + System.currentTimeMillis() + ") : Retry Error..  " + "  \n" + e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "[NELO2] (" + System.currentTimeMillis() + ") : error occurred.." + e.toString() + " / message : " + e.getMessage());
        } finally {
            // The connector is closed after every attempt, including the nested retry, which
            // closes its own connector.
            if(connector != null) {
                connector.close();
            }
            sendLock.unlock();
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Nelo Report 서버 Address 설정 메소드<br/><br/>
     * @param address Log Report 전송 서버 주소
     * @return boolean 설정 성공 true
     * @throws Nelo2Exception 주소가 올바르지 않을 경우
     */
    public boolean setReportServerAddress(String address) throws Nelo2Exception {
        if (address == null || address.length() == 0) {
            throw new Nelo2Exception("Report server address is invalid");
        }
        // Only the handle changes here. An existing connector factory keeps the address it was
        // created with.
        this.handle.reportServer = address;
        return true;
    }

    /**
     * 설정된 Nelo Report 서버 Address 설정 내용을 가지고 오는 메소드<br/><br/>
     * @return String 설정된 Nelo Report 서버 Address
     */
    public String getReportServerAddress() {
        return handle.reportServer;
    }

    /**
     * Nelo Report 서버 port 설정 메소드<br/><br/>
     * @param port Log Report 전송 서버 port
     * @return boolean 설정 성공 true
     * @throws Nelo2Exception port 가 올바르지 않을 경우
     */
    public boolean setReportServerPort(int port) throws Nelo2Exception {
        // Accepted range is 1 to 65535 inclusive.
        if (port <= 0 || port > 65535) {
            Log.e(TAG, "[Transport] setReportServerPort : Report server port is invalid > " + port);
            throw new Nelo2Exception("Report server port is invalid");
        }
        // Only the handle changes here. An existing connector factory keeps its port.
        this.handle.reportPort = port;
        return true;
    }

    /**
     * 설정된 Nelo Report 서버 port 설정 내용을 가지고 오는 메소드<br/><br/>
     * @return int 설정된 Nelo Report 서버 port
     */
    public int getReportServerPort() {
        return handle.reportPort;
    }

    /**
     * Nelo 사용자 ID 설정 메소드<br/><br/>
     * @param userID 사용자 ID
     * @return boolean 설정 성공 true
     * @throws Nelo2Exception 사용자 ID 가 올바르지 않을 경우
     */
    public boolean setUserID(String userID) throws Nelo2Exception {
        if (userID == null || userID.length() == 0) {
            Log.e(TAG, "[Transport] setUserID : User id is invalid > " + userID);
            throw new Nelo2Exception("User id is invalid");
        }
        handle.userId = userID;
        return true;
    }

    /**
     * Nelo 사용자 ID 를 획득하는 메소드<br/><br/>
     * @return String 설정된 Nelo 사용자 ID
     */
    public String getUserID() {
        return handle.userId;
    }


    /**
     * Nelo의 report 서버로 보고서를 전송할 때 사용하는 timeout 설정 메소드<br/><br/>
     * @param timeout 보고서 전송 timeout
     * @return boolean 설정 성공 true
     * @throws Nelo2Exception timeout 이 음수일 경우
     */
    public boolean setTimeout(int timeout) throws Nelo2Exception {
        // Zero is accepted, and only negative values are rejected. The value goes to
        // handle.timeOut only.
        if (timeout < 0) {
            Log.e(TAG, "[Transport] setTimeout : Timeout is invalid > " + timeout);
            throw new Nelo2Exception("Timeout is invalid");
        }
        this.handle.timeOut = timeout;
        return true;
    }

    /**
     * 설정된 Nelo Timeout 설정값을 가져오는 메소드<br/><br/>
     *
     * @return int 설정된 timeout 값
     */
    public int getTimeout() {
        return handle.timeOut;
    }

    /**
     * 설정된 Application ID, Report Server 주소, Report Server port 등의 설정값을 가지고 있는 NeloHandle 객체를 반환<br/><br/>
     *
     * @return Nelo 설정값을 가지는 NeloHandle 객체
     */
    public NeloHandle getNeloHandle() {
        return handle;
    }

    /**
     * 지정한 logcat buffer 의 내용을 획득하는 메소드<br/><br/>
     * @param buffer logcat buffer 이름 ( main, radio, events )
     * @return String 로그캣 정보 String (실패 시 "-")
     */
    public String getLogcatInfo(String buffer) {
        try {
            // get() blocks the caller until the background logcat read finishes. A null result,
            // interruption or execution failure all yield "-".
            return StringUtils.defaultIsNull(new Nelo2GetLogcatInfo().execute(buffer).get(), "-");
        } catch (InterruptedException e) {
            Log.w(TAG, "[getLogcatInfo] InterruptedException occur : " + e);
        } catch (ExecutionException e) {
            Log.w(TAG, "[getLogcatInfo] ExecutionException occur : " + e);
        }
        return "-";
    }

    /**
     * 예외 정보를 담은 crash report NeloEvent 를 생성하여 로그 전송 큐에 넣는 메소드<br/><br/>
     *
     * @param errorLevel    로그 레벨
     * @param errorLocation 에러 발생 위치 (null 이면 stack trace 의 첫 항목 사용)
     * @param errorComment  errorCode 로 전송되는 내용
     * @param errorBody     로그 본문 (null 이면 "Nelo Crash Log")
     * @param fileData      사용되지 않음
     * @param sessionID     세션 ID
     * @param brokenInfo    예외 정보
     * @throws Nelo2Exception 설정 정보에 문제가 있는 경우
     */
    public boolean sendCrashReport(Nelo2LogLevel errorLevel, String errorLocation, String errorComment, String errorBody,
                                   byte[] fileData, String sessionID, BrokenInfo brokenInfo)
            throws Nelo2Exception, IOException, ClassNotFoundException {
        // handleCheck may throw before any event is built. It may also replace an empty userId in
        // the handle with "-".
        handleCheck();

        printDebugMessage("[Transport] sendCrashReport start");

        // Unlike the Throwable overload, this one does not set the instance name on the event.
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(errorBody, "Nelo Crash Log"),
                errorLevel.name(), errorComment, errorLocation, System.currentTimeMillis(), brokenInfo.getThrowable());

        // The device information bytes are decoded as UTF-8 and stored as DmpData.
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), brokenInfo.getThrowable()), "UTF-8"));
        // This replaces the log source set in getNeloEvent, so crash reports always carry
        // "CrashDump".
        event.setLogSource("CrashDump");
        // A non-null sessionID replaces the handle's session ID that getNeloEvent already stored.
        // The "-" default cannot apply inside this branch.
        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }

        printDebugMessage("[Transport] sendCrashReport after set ThriftNeloEvent");

        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }

        printDebugMessage("[Transport] sendCrashReport after set Logcat");

        // The event is queued rather than sent here. Sending happens wherever the log queue is
        // drained.
        NeloLog.getLogQueue().put(event);

        return true;
    }

    /**
     * 예외 정보를 담은 crash report NeloEvent 를 생성하여 로그 전송 큐에 넣는 메소드<br/><br/>
     *
     * @param errorLevel    로그 레벨
     * @param errorLocation 에러 발생 위치 (null 이면 stack trace 의 첫 항목 사용)
     * @param errorComment  errorCode 로 전송되는 내용
     * @param errorBody     로그 본문 (null 이면 "Nelo Crash Log")
     * @param fileData      사용되지 않음
     * @param sessionID     세션 ID
     * @param throwable     발생한 예외
     * @throws Nelo2Exception 설정 정보에 문제가 있는 경우
     */
    public boolean sendCrashReport(Nelo2LogLevel errorLevel, String errorLocation, String errorComment, String errorBody,
                                   byte[] fileData, String sessionID, Throwable throwable)
            throws Nelo2Exception, IOException, ClassNotFoundException {
        handleCheck();

        printDebugMessage("[Transport] sendCrashReport start");

        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(errorBody, "Nelo Crash Log"),
                errorLevel.name(), errorComment, errorLocation, System.currentTimeMillis(), throwable);
        event.setInstanceName(getInstancename());
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), throwable), "UTF-8"));
        event.setLogSource("CrashDump");
        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }

        printDebugMessage("[Transport] sendCrashReport after set ThriftNeloEvent");

        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }

        printDebugMessage("[Transport] sendCrashReport after set Logcat");

        NeloLog.getLogQueue().put(event);

        return true;
    }

    /**
     * 예외 정보를 담은 crash report NeloEvent 를 생성하여 반환하는 메소드<br/><br/>
     *
     * @param errorLevel    로그 레벨
     * @param errorLocation 에러 발생 위치 (null 이면 stack trace 의 첫 항목 사용)
     * @param errorComment  errorCode 로 전송되는 내용
     * @param errorBody     로그 본문 (null 이면 "Nelo Crash Log")
     * @param fileData      사용되지 않음
     * @param sessionID     세션 ID
     * @param brokenInfo    예외 정보
     * @throws Nelo2Exception 설정 정보에 문제가 있는 경우
     */
    public NeloEvent getCrashReport(Nelo2LogLevel errorLevel, String errorLocation, String errorComment, String errorBody,
                                   byte[] fileData, String sessionID, BrokenInfo brokenInfo)
            throws Nelo2Exception, IOException, ClassNotFoundException {
        handleCheck();

        printDebugMessage("[Transport] sendCrashReport start");

        // Unlike the Throwable overload, this one does not set the instance name on the event.
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(errorBody, "Nelo Crash Log"),
                errorLevel.name(), errorComment, errorLocation, System.currentTimeMillis(), brokenInfo.getThrowable());

        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), brokenInfo.getThrowable()), "UTF-8"));
        event.setLogSource("CrashDump");
        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }

        printDebugMessage("[Transport] sendCrashReport after set ThriftNeloEvent");

        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }

        printDebugMessage("[Transport] sendCrashReport after set Logcat");

        return event;
    }

    /**
     * 예외 정보를 담은 crash report NeloEvent 를 생성하여 반환하는 메소드<br/><br/>
     *
     * @param errorLevel    로그 레벨
     * @param errorLocation 에러 발생 위치 (null 이면 stack trace 의 첫 항목 사용)
     * @param errorComment  errorCode 로 전송되는 내용
     * @param errorBody     로그 본문 (null 이면 "Nelo Crash Log")
     * @param fileData      사용되지 않음
     * @param sessionID     세션 ID
     * @param throwable     발생한 예외
     * @throws Nelo2Exception 설정 정보에 문제가 있는 경우
     */
    public NeloEvent getCrashReport(Nelo2LogLevel errorLevel, String errorLocation, String errorComment, String errorBody,
                                   byte[] fileData, String sessionID, Throwable throwable)
            throws Nelo2Exception, IOException, ClassNotFoundException {
        handleCheck();

        printDebugMessage("[Transport] sendCrashReport start");

        // This builds the same event as sendCrashReport with a Throwable, but returns it instead
        // of queuing it.
        NeloEvent event = getNeloEvent(StringUtils.defaultIsNull(errorBody, "Nelo Crash Log"),
                errorLevel.name(), errorComment, errorLocation, System.currentTimeMillis(), throwable);
        event.setInstanceName(getInstancename());
        event.putSystemMessage("DmpData", new String(DeviceInfo.getDeviceInformationString(getNeloHandle(), throwable), "UTF-8"));
        event.setLogSource("CrashDump");
        if (sessionID != null) {
            event.putSystemMessage("SessionID", StringUtils.defaultIsNull(sessionID, "-"));
        }

        printDebugMessage("[Transport] sendCrashReport after set ThriftNeloEvent");

        if (enableLogcatMain) {
            event.putSystemMessage("LogcatMain", getLogcatInfo("main"));
        }
        if (enableLogcatRadio) {
            event.putSystemMessage("LogcatRadio", getLogcatInfo("radio"));
        }
        if (enableLogcatEvents) {
            event.putSystemMessage("LogcatEvents", getLogcatInfo("events"));
        }

        printDebugMessage("[Transport] sendCrashReport after set Logcat");

        return event;
    }

    /**
     * Handle 에 설정된 정보에 문제가 없는지 여부를 checking 한다.<br/><br/>
     *
     * @throws Nelo2Exception handle 에 설정정보에 문제가 있어 로그를 전송하지 못할 경우 exception 을 던진다.
     */
    private void handleCheck() throws Nelo2Exception {
        if (TextUtils.isEmpty(handle.reportServer)) {
            throw new Nelo2Exception("Report Server address is invalid");
        }
        if (handle.reportPort <= 0) {
            throw new Nelo2Exception("Report Server port is invalid");
        }
        if (TextUtils.isEmpty(handle.projectName)) {
            throw new Nelo2Exception("Application id is invalid");
        }
        if (handle.timeOut < 0) {
            throw new Nelo2Exception("Timeout is negative");
        }
        // This is a side effect: an empty user ID is stored back into the handle as "-" and is
        // later sent as UserId.
        if (TextUtils.isEmpty(handle.userId)) {
            handle.userId = "-";
        }
    }

    /**
     * Project의 버전이 올바른 형식으로 되어 있는지 확인하기 위한 메소드 <br/><br/> 문자열의 첫문자는 영문 또는
     * 숫자이어야 하며 다음부터는 영문 숫자 및 . (dot)만 사용 가능하다.
     *
     * @throws Nelo2Exception version 이 올바른 형식이 아닌 경우
     */
    private void versionStringCheck(String string) throws Nelo2Exception {
        if (TextUtils.isEmpty(string)) {
            throw new Nelo2Exception("Version string is invalid.");
        }

        // 맨처음 글자 체크
        if (!StringUtils.isAlNum(string.charAt(0))) {
            throw new Nelo2Exception("Version string is invalid.");
        }
        // After the first character, letters, digits and dots are allowed. For example, "1.0.2"
        // and "1." pass, while ".1" and "1-beta" fail.
        for (int i = 1; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c != '.' && !StringUtils.isAlNum(c)) {
                throw new Nelo2Exception("Version string is invalid.");
            }
        }
    }

    /**
     * sendCrashReport 전송시의 log type 을 설정하는 메소드<br/><br/>
     *
     * @param logType 설정하고자 하는 로그의 타입 ( ex. nelo2-log )
     * @return boolean sendCrashReport() 를 호출할 때 해당 값을 전송하며 setting 성공 여부
     */
    public boolean setLogType(String logType) throws Nelo2Exception {
        if (logType == null || logType.length() == 0) {
            throw new Nelo2Exception("Log Type  is invalid");
        }
        handle.logType = logType;
        return true;
    }

    /**
     * sendCrashReport 전송시의 log source 를 설정하는 메소드<br/><br/>
     * 
     * @param logSource 설정하고자 하는 로그의 소스 ( ex. nelo2-android )
     * @return boolean sendCrashReport() 를 호출할 때 해당 값을 전송하며 setting 성공 여부
     */
    public boolean setLogSource(String logSource) throws Nelo2Exception {
        if (logSource == null || logSource.length() == 0) {
            throw new Nelo2Exception("Log Source  is invalid");
        }
        handle.logSource = logSource;
        return true;
    }

    /**
     * 설정된 로그 소스를 받아오는 메소드<br/><br/>
     * 
     * @return String 설정된 로그 소스 ( 기본값 nelo2-android )
     */
    public String getLogSource() {
        // An empty or null logSource falls back to "nelo2-android".
        return TextUtils.isEmpty(handle.logSource) ? "nelo2-android" : handle.logSource;
    }

    /**
     * 설정된 로그 타입을 받아오는 메소드<br/><br/>
     * 
     * @return String 설정된 로그 타입 ( 기본값 nelo2-log )
     */
    public String getLogType() {
        // An empty or null logType falls back to "nelo2-log".
        return TextUtils.isEmpty(handle.logType) ? "nelo2-log" : handle.logType;
    }

    /**
     * NeloEvent에 빈번하게 갱신이 필요한 데이터가 생길때 putCustomMessage 인터페이스를 제공하는 메소드
     * 
     * @param key   nelo event에 설정할 key
     * @param value nelo event에 설정할 값
     * @return boolean 설정 성공 여부
     * @throws Nelo2Exception 설정값이 올바르지 않을 경우 예외 발생
     */
    public boolean putCustomMessage(String key, String value) throws Nelo2Exception {
        if (TextUtils.isEmpty(key)) {
            throw new Nelo2Exception("CustomMessage Key is invalid");
        }

        // The map is created on the first put, so getCustomMessage returns null until then.
        if (handle.customMessage == null) {
            handle.customMessage = new HashMap<String, String>();
        }

        handle.customMessage.put(key, value);
        return true;
    }

    /**
     * 저장했던 Custom Message 내용을 가지고 오는 메소드
     * @return HashMap<String, String> 저장되었던 Custom Message
     */
    public HashMap<String, String> getCustomMessage(){
        // This returns the live map, so changes to it affect every event built afterwards.
        return handle.customMessage;
    }

    /**
     * This clears entries but keeps the map, so getCustomMessage returns an empty map rather than
     * null afterwards.
     */
    public void clearCustomMessage() {
        if (handle.customMessage != null) {
            handle.customMessage.clear();
        }
    }

    /**
     * 저장되었던 Custom Message 중 지정한 키-값만 삭제하는 메소드. 동기화는 보장하지 않는다.
     * @param key - 삭제할 key
     */
    public void removeCustomMessageInternal(String key) {
        if(handle.customMessage != null){
            handle.customMessage.remove(key);
        }
    }

    public NeloEvent getNeloEvent(String message, String level, String code, String location, long logTime, Throwable throwable) throws Nelo2Exception {
        // This check runs before any field is read, so a missing context fails here rather than in
        // the network lookups below.
        if(handle == null || handle.androidContext == null) {
            Log.e(TAG, "[Transport] getThriftNeloEvent : Nelo Handle / Context is null");
            throw new Nelo2Exception("[Init Error]", " Nelo Handle / Context is null");
        }

        NeloEvent logData = new NeloEvent();
        logData.setProjectName(handle.projectName);
        logData.setProjectVersion(handle.projectVersion);
        logData.setLogType(getLogType());
        logData.setLogSource(getLogSource());

        // A null result from the cache triggers a fresh lookup, and the lookup result is stored
        // back under "host".
        String result = expiredMemoryCache.get("host");
        if (result == null){
            result = NetworkUtil.getCurrentNetworkIPAddress(handle.androidContext);
            expiredMemoryCache.put("host", result);
        }

        logData.setHost(result);

        logData.setBody(message);
        logData.setSendTime(logTime);

        logData.putSystemMessage("logLevel", level);
        logData.putSystemMessage("errorCode", code);
        logData.putSystemMessage("UserId", getUserID());
        // This may be overwritten below with the first stack frame when location is null and the
        // throwable has frames.
        logData.putSystemMessage("Location", location);
        logData.putSystemMessage("SessionID", handle.sessiodID);
        logData.putSystemMessage("NeloInstallID", handle.neloInstallId);

        // For example, a release string of "4.4" gives "Android 4.4".
        logData.putSystemMessage("Platform", "Android " + Build.VERSION.RELEASE);
        logData.putSystemMessage("DeviceModel", Build.MODEL);
        logData.putSystemMessage("NeloSDK", "nelo-android-sdk-0.10.1");
        logData.putSystemMessage("NetworkType", NetworkUtil.getCurrentNetwork(handle.androidContext));
        logData.putSystemMessage("Rooted", isRooted() ? "Rooted" : "Not Rooted");

        logData.putSystemMessage("Carrier", getCarrier());
        logData.putSystemMessage("CountryCode", getCountryCode());
        logData.putSystemMessage("Locale", getLocale());

        if (throwable != null) {
            logData.putSystemMessage("Exception", getStackTrace(throwable));
            logData.putSystemMessage("Cause", getCause(throwable));
            if (location == null) {
                // With no frames, Location keeps the null location passed in.
                if ((throwable.getStackTrace() != null) && (throwable.getStackTrace().length > 0)) {
                    logData.putSystemMessage("Location", throwable.getStackTrace()[0].toString());
                }
            }
        }

        // Custom messages are copied last, from the live map in the handle, into every event
        // built.
        if (handle.customMessage != null) {
            for (String key : handle.customMessage.keySet()) {
                logData.putCustomMessage(key, handle.customMessage.get(key));
            }
        }

        return logData;
    }

    /**
     * Throwable 객체에서 Cause 정보를 String 형태로 return하는 메소드<br/><br/>
     *
     * @param throwable 예외를 기록하는 Throwable 객체
     * @return String Throwable 객체의 Cause 정보
     */
    private String getCause(Throwable throwable) {
        // This returns the cause's toString when a cause exists, otherwise the throwable's own
        // message, which may be null.
        if (throwable.getCause() != null) {
            return throwable.getCause().toString();
        }
        return throwable.getMessage();
    }

    /**
     * Throwable 객체에서 String 형태의 stack trace 정보를 return하는 메소드<br/><br/>
     *
     * @param throwable StackTrace 정보를 가진 Throwable 객체
     * @return String 정리된 문자열의 예외 StackTrace
     */
    public String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter out = new PrintWriter(writer);
        // The printed trace includes the "Caused by" chains and ends with a line separator.
        throwable.printStackTrace(out);
        return writer.toString();
    }

    public void setEnableLogcatMain(boolean enableLogcatMain) {
        this.enableLogcatMain = enableLogcatMain;
    }

    public void setEnableLogcatRadio(boolean enableLogcatRadio) {
        this.enableLogcatRadio = enableLogcatRadio;
    }

    public void setEnableLogcatEvents(boolean enableLogcatEvents) {
        this.enableLogcatEvents = enableLogcatEvents;
    }

    public boolean isRooted() {
        return isRooted;
    }

    public void setRooted(boolean isRooted) {
        this.isRooted = isRooted;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setCountryCode(String code) {
        this.countryCode = code;
    }
    
    public String getCountryCode() {
        return this.countryCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return this.locale;
    }

    private void printDebugMessage(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    protected String checkParams() {
        return "Transport{" +
                "handle=" + handle +
                "\n, port=" + port +
                "\n, timeout=" + timeout +
                "\n, debug=" + debug +
                "\n, enableLogcatMain=" + enableLogcatMain +
                "\n, enableLogcatRadio=" + enableLogcatRadio +
                "\n, enableLogcatEvents=" + enableLogcatEvents +
                "\n, isRooted=" + isRooted +
                "\n, neloSendMode=" + neloSendMode +
                "\n, carrier='" + carrier + '\'' +
                "\n, countryCode='" + countryCode + '\'' +
                "\n, locale='" + locale + '\'' +
                "\n, instancename='" + instancename + '\'' +
                "\n, charsetName='" + charsetName + '\'' +
                "\n}";
    }

    /**
     * Inner AsyncTask that reads one logcat buffer. It returns the log text, "-" on an empty read
     * or error, or null on a wrong argument count.
     */
    public class Nelo2GetLogcatInfo extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                if(params != null && params.length == 1) {
                    String theBuffer = params[0];
                    StringBuffer logContent = new StringBuffer();
                    // With -d, logcat dumps the buffer and exits, so the read loop ends. The
                    // threadtime format and the *:D filter keep entries at debug level and above.
                    Process process = Runtime.getRuntime().exec("logcat -b " +theBuffer+ " -d -v threadtime *:D");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    try {
                        String readLogcat = null;
                        while ((readLogcat = bufferedReader.readLine()) != null) {
                            logContent.append(readLogcat).append("\n");
                        }
                    } finally {
                        process.destroy();
                        bufferedReader.close();
                    }

                    // An empty dump falls through and returns "-", just like a read failure.
                    if(logContent.length() > 0) {
                        return logContent.toString();
                    } else {
                        Log.w(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : ["+theBuffer+"] read size :  " + logContent.length());
                    }
                } else {
                    // A parameter count other than one returns null, which getLogcatInfo turns
                    // into "-".
                    Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 > " + params.length);
                    return null;
                }
            } catch (IOException e) {
                Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
            }
            return "-";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }


}
