package com.nhncorp.nelo2.android;

import android.util.Log;

import java.util.LinkedList;

/**
 * NeloLog 의 logQueue  를 정의
 * 
 */

class LogQueue {

	private static final String TAG = "[NELO2-LGOCAT] LogQue";

	/**
	 * At 2000 entries the oldest event is dropped to make room for the new one.
	 */
	private static int MAX_QUEUE_SIZE = 2000;

	private LinkedList<NeloEvent> queue = null;

	private boolean debug = false;

	public LogQueue() {
		queue = new LinkedList<NeloEvent>();
	}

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

	/**
	 * 제일 뒤에 요소 insert, sync 가 걸림
	 */
	public synchronized boolean put(NeloEvent event) {
		int logQueueSize = queue.size();
		
		printDebugMessage("[LogQueue] put : current / max > "
				+ logQueueSize + " / " + MAX_QUEUE_SIZE);

		// NOTE : 처리하는 속도를 못 따라가는 경우 (큐 사용)
		// 오래된 로그부터 소거 한다.
		// 가장 뒤에, 큐에 추가 (offer : 정상 add 는 뒤에 Exception 이 발생할 수 있음.)

		if (event != null && logQueueSize >= MAX_QUEUE_SIZE) {
			// The oldest entry is removed only when a non-null event will be added,
			// so put(null) on a full queue drops nothing.
			queue.poll();
		}
		
		if (event == null) {
			return false;
		}

		queue.offer(event);
		notifyAll();
		return true;
	}

	/**
	 * sendThread 이 호출한다. 큐가 비어 있으면 로그가 들어올 때까지 기다린다.
	 */
	public synchronized NeloEvent get() {

		NeloEvent log = null;
		log = queue.poll();

		// Loops because a wakeup can find the queue empty. Interrupts are logged and waiting
		// resumes, so this never returns null.
		while (log == null) {
			try {
				wait();
				log = queue.poll(); 
			} catch (InterruptedException e) {
				Log.e(TAG, "[LogQueue] get InterruptedException occured : " + e);
			}
		}

		printDebugMessage("[LogQueue] get  called");
		return log;
	}

	public synchronized int size() {
		if (queue == null) {
			return -1;
		}
		return queue.size();
	}
}
