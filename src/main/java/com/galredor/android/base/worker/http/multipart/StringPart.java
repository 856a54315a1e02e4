/*
 * Encodes the text value to bytes once, in the constructor, and keeps them in a final array.
 * sendData writes exactly those bytes and lengthOfData reports their count, so the stated length
 * always matches what is written.
 */
package com.galredor.android.base.worker.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * A text form field, sent as text/plain in the given charset (US-ASCII when null).
 */
public class StringPart extends PartBase {

    private final byte[] content;

    public StringPart(String name, String value, String charset) {
        super(name, "text/plain", charset == null ? "US-ASCII" : charset, "8bit");
        // A null value is rejected before encoding, so content is never null once the object
        // exists.
        if (value == null) {
            throw new IllegalArgumentException("Value may not be null");
        }
        content = EncodingUtils.getBytes(value, getCharSet());
    }

    @Override
    protected void sendData(OutputStream out) throws IOException {
        out.write(content);
    }

    @Override
    protected long lengthOfData() {
        return content.length;
    }
}
