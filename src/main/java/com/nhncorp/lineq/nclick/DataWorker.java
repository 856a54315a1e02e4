package com.nhncorp.lineq.nclick;

import com.nhncorp.lineq.application.LineqApplication;

/**
 * A unit of background work run by the application's executors.
 */
public abstract class DataWorker implements Runnable {

	/**
	 * Queues this worker on the application's statistics executor, which runs one worker at a
	 * time in order.
	 */
	protected void postStats() {
		LineqApplication.getInstance().addStatsWorker(this);
	}

	@Override
	public void run() {
		doWork();
	}

	protected abstract void doWork();
}
