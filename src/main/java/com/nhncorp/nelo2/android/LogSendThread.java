package com.nhncorp.nelo2.android;

import android.util.Log;

/**
 * Log 를 보내고 받는 thread
 * 
 */
class LogSendThread extends Thread {

	private LogQueue logQueue = null;
	
	private boolean debug = false;
	private static final String TAG = "[NELO2]";

	/**
	 * LOG Queue 를 설정해 준다.
	 */
	public LogSendThread(LogQueue logQueue) {
		this.logQueue = logQueue;
	}

	/**
	 * 소스 안에서 디버깅을 하도록 한다.
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/*
	 * Should Call Synchronized
	 */
	private void printDebugMessage(String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}

	public LogQueue getLogQueue() {
		return logQueue;
	}

	public void setLogQueue(LogQueue logQueue) {
		this.logQueue = logQueue;
	}

	/**
	 * 실질적인 send 가 발생하는 부분 logQueue 에서 꺼낸 데이터를 send 를 호출한다.
	 * Exception 발생시 해당 에러 메시지를 로그로 남긴다. (예를 들면, sendThriftEvent timeout
	 * error 등...)
	 */
	public void run() {
		// Runs forever. size() is checked first so get() is only called when an event is waiting;
		// otherwise the thread sleeps 1 second. Any exception is logged and the loop continues.
		int queueSize = 0;
		do {
			try {
				NeloEvent log = null;
				queueSize = logQueue.size();
				if (queueSize > 0) {
					log = logQueue.get();  // NOTE 현재 구조에서는 Queue 에서 get 하면  naverEvent 를 가져오기 위해 wait 상태로 들어간다.
				} else {
					// NOTE: Log sending Thread Sleep
					Thread.sleep(1 * 1000);
				}

				if (log != null) {
					try {
						printDebugMessage("[LogSendThread] run : send nelo log");
						// The transport is looked up per event by instance name, so one queue can
						// carry events for several instances.
						Transport transport = NeloLog
								.getTransport(log.getInstanceName());
						transport.sendNeloEvent(log);
					} catch (Exception e) {
						Log.e(TAG, "[LogSendThread] transport.sendThriftEvent(log) error occur : " + e);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "[LogSendThread] run() error occur : " + e);
			}
		} while (true);

	}
	
	
}
