/*
 * A transfer task for an executor, tied to one transfer record. call() runs startWork, doWork and
 * endWork in that order. Subclasses supply doWork and may override the two empty hooks. The
 * record's id and mode are exposed, with 0 returned for both when the record is null.
 */
package com.galredor.android.base.transfer;

import android.content.Context;

import com.galredor.android.base.log.Logger;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;

import java.util.concurrent.Callable;

public abstract class TransferRun implements Callable<Void>, Cancelable {

	private static final String TAG = "TransferRun";
	protected final Context context;
	protected final FileTransferData fileTransfer;

	protected ProgressHttpListener progressHttpListener;

	public TransferRun(Context context, FileTransferData fileTransferItem) {
		this.context = context;
		this.fileTransfer = fileTransferItem;
	}

	public void setJobId(long id) {
		if (fileTransfer != null) {
			fileTransfer.setId(id);
		}
	}

	public long getJobId() {
		return fileTransfer != null ? fileTransfer.getId() : 0L;
	}

	public int getMode() {
		return fileTransfer != null ? fileTransfer.getMode() : 0;
	}

	protected void startWork() {
	}

	protected void endWork() {
	}

	@Override
	public Void call() throws Exception {
		Logger.d(TAG, "START WORK");
		startWork();
		Logger.d(TAG, "DO WORK");
		// If doWork throws, endWork is skipped and the exception propagates out of call().
		doWork();
		Logger.d(TAG, "END WORK");
		endWork();
		return null;
	}

	protected abstract void doWork();

	/**
	 * <pre>
	 *  설    명 : 전송 모드를 취소(4) 상태로 변경
	 *  @param mayInterruptIfRunning
	 * </pre>
	 */
	@Override
	public void cancel(boolean mayInterruptIfRunning) {
		// Only records cancellation as mode 4 on the shared transfer record. The interrupt flag is
		// not consulted, and nothing is done to a running thread here.
		fileTransfer.setMode(4);
	}

	protected void setProgressHttpListener(ProgressHttpListener progressHttpListener) {
		this.progressHttpListener = progressHttpListener;
	}

}
