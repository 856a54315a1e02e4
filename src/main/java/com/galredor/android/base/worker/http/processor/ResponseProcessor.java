/*
 * Converts a response body stream into a result of type T and may throw any exception.
 */
package com.galredor.android.base.worker.http.processor;

import java.io.InputStream;

public interface ResponseProcessor<T> {
    public T processResponse(InputStream response) throws Exception;
}
