/*
 * Buffers the whole body as text, logs it at verbose level, and deserializes it from JSON into the
 * class given at construction, using a new Gson on each call. The unchecked cast means a mismatch
 * between T and that class shows up only where the caller uses the result.
 */
package com.galredor.android.base.worker.http.processor;

import com.google.gson.Gson;
import com.galredor.android.base.log.Logger;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class GsonResponseProcessor<T> implements ResponseProcessor<T> {
    private static final String TAG = "GsonResponseProcessor";

    @SuppressWarnings("rawtypes") private Class bindingClass;

    @SuppressWarnings("rawtypes")
    public GsonResponseProcessor(Class bindingClass) {
        this.bindingClass = bindingClass;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public T processResponse(InputStream input) throws Exception {
        // The text is decoded with the platform default charset.
        String str = IOUtils.toString(input);
        Logger.v(TAG, str);

        Gson gson = new Gson();
        return (T) gson.fromJson(str, bindingClass);
    }
}
