package jp.quatenex.toybox.drawablefactory.util;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A last-in-first-out BlockingQueue: insertions go to the head, where take and poll also read.
 */
public class BlockingLifoQueue<T> extends LinkedBlockingDeque<T> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean offer(T e) {
        return offerFirst(e);
    }

    @Override
    public boolean add(T e) {
        addFirst(e);
        return true;
    }

    @Override
    public void put(T e) throws InterruptedException {
        putFirst(e);
    }
}
