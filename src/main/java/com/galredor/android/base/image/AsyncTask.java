package com.galredor.android.base.image;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Task base of the image loaders: android.os.AsyncTask (with its THREAD_POOL_EXECUTOR) plus an
 * executor that runs at most two tasks at a time.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
}
