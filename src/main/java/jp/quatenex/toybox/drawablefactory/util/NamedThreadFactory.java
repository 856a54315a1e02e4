/*
 * Numbers threads from 1 with an atomic counter, so pool threads created concurrently never share
 * a name.
 */
package jp.quatenex.toybox.drawablefactory.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name-1", "name-2", and so on.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement returns the old value, so the first thread is "name-1".
        return new Thread(runnable, name + "-" + count.getAndIncrement());
    }
}
