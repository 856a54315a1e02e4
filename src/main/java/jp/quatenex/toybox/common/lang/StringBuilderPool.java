/*
 * A bounded stack of reusable StringBuilders, plus a lazily created shared pool holding up to
 * seven builders of initial capacity 512.
 */
package jp.quatenex.toybox.common.lang;

public final class StringBuilderPool {

private final int sbCapacity;

private final StringBuilder[] pool;

private int count = 0;

private static volatile StringBuilderPool instance;

public StringBuilderPool(final int poolSize, final int stringBuilderCapacity) {
	this.pool = new StringBuilder[poolSize];
	this.sbCapacity = stringBuilderCapacity;
}

public static StringBuilderPool getInstance() {
	StringBuilderPool sbPool = instance;
	if (sbPool == null) {
		sbPool = new StringBuilderPool(7, 512);
		StringBuilderPool.setInstance(sbPool);
	}
	return sbPool;
}

public static void setInstance(final StringBuilderPool pool) {
	StringBuilderPool.instance = pool;
}

public StringBuilder acquire() {
	StringBuilder sb = null;
	synchronized(this) {
		if (count > 0) {
			// Pops from the top and nulls the slot; setLength(0) empties the builder but keeps the
			// capacity it has.
			sb = pool[--count];
			pool[count] = null;
			sb.setLength(0);
		}
	}
	// An empty pool doesn't wait; a fresh builder is made outside the lock.
	if (sb == null) sb = new StringBuilder(sbCapacity);
	return sb;
}

public void gc() {
	synchronized(this) {
		while (count > 0) {
			pool[--count] = null;
		}
	}
}

public void release(final StringBuilder sb) {
	// Builders that grew beyond sbCapacity are dropped, so only small ones are pooled; the count
	// test here runs without the lock, so it is checked again inside.
	if (sb == null || sbCapacity < sb.capacity() || count >= pool.length) return;	// over
	synchronized(this) {
		if (count < pool.length) pool[count++] = sb;
	}
}

}
