/*
 * Reads the whole response body into a string using the platform default charset, and logs it at
 * verbose level before returning it.
 */
package com.galredor.android.base.worker.http.processor;

import com.galredor.android.base.log.Logger;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class StringResponseProcessor implements ResponseProcessor<String> {
    private static final String TAG = "StringResponseProcessor";

    @Override
    public String processResponse(InputStream response) throws Exception {
        String str = IOUtils.toString(response);
        Logger.v(TAG, str);
        return str;
    }

}
