/*
 * Runs submitted Runnables one at a time on a lazily started thread, newest first. When idle it
 * polls every 200 ms, and after 50 empty polls, about ten seconds, it clears the static reference
 * and exits.
 */
package jp.quatenex.toybox.common.util;

import java.util.ArrayList;

import jp.quatenex.toybox.ToyboxContext;

public final class SingleThreadExecutor extends Thread {
	private static SingleThreadExecutor worker;
	private final ArrayList<Runnable> list = new ArrayList<Runnable>();

	private SingleThreadExecutor() {
	}
	
	public static void execute(final Runnable runnable) {
		synchronized (SingleThreadExecutor.class) {
			if (worker == null) {
				worker = new SingleThreadExecutor();
				worker.start();
			}
			worker.list.add(runnable);
		}
	}

	@Override
	public void run() {
		for (int loop = 0; ; ) {
			Throwable th;
			Runnable runnable;
			synchronized (SingleThreadExecutor.class) {
				runnable = list.size() == 0 ? null : list.remove(list.size() - 1);
				// Exiting under the lock execute uses means a task is either taken here or added
				// after worker is null, which starts a new thread.
				if (runnable == null && (50 <= loop)) {
					worker = null;
					return;
				}
			}
			if (runnable != null) {
				loop = 0;
				try {
					runnable.run();
				} catch (final Throwable e) {
					th = e;
					ToyboxContext.getCommonLogger().debug("[SingleThreadExecuter] run()", th);
				}
			} else {
				loop ++;
				try {
					Thread.sleep(200);
				} catch (final Throwable e) {
					th = e;
					ToyboxContext.getCommonLogger().debug("[SingleThreadExecuter] run()", th);
				}
			}
		}
	}
}
