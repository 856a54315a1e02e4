package com.galredor.android.base.async;

/**
 * The project's task base: android.os.AsyncTask with its callbacks, execute, executeOnExecutor,
 * cancel and Status (PENDING, RUNNING, FINISHED).
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
