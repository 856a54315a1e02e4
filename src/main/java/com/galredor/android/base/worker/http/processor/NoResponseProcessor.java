/*
 * Returns the response stream unread, leaving reading and closing it to the caller.
 */
package com.galredor.android.base.worker.http.processor;

import java.io.InputStream;

public class NoResponseProcessor implements ResponseProcessor<InputStream> {

    public InputStream processResponse(InputStream input) throws Exception {
        return input;
    }

}
