/*
 * Returns free bytes under a path, multiplying as long so large volumes don't overflow int.
 */
package jp.quatenex.toybox.common.util;

import android.os.StatFs;

public class StatFsWrapper {
	public long getFreeBytes(final String path) {
		final StatFs stat = new StatFs(path);
		return (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
	}
}
