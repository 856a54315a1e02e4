/*
 * Wraps an array of Part as an HttpEntity. The constructor picks a random boundary and advertises
 * it in the Content-Type. writeTo, getContentLength and getContent all hand the same parts and
 * boundary to Part's static helpers. The body is rebuilt from the parts on each call, which is why
 * it reports itself repeatable and not streaming.
 */
package com.galredor.android.base.worker.http.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.util.EncodingUtils;

/**
 * A multipart/form-data request body made of the given parts, with a random boundary.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final byte[] MULTIPART_CHARS =
        EncodingUtils.getAsciiBytes("-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    private final Part[] parts;

    private final byte[] boundary;

    public MultipartEntity(Part[] parts) {
        this.parts = parts;
        this.boundary = generateBoundary();
        setContentType("multipart/form-data; boundary=" + EncodingUtils.getAsciiString(boundary));
    }

    /** 30 to 40 characters from MULTIPART_CHARS. */
    private static byte[] generateBoundary() {
        Random random = new Random();
        byte[] bytes = new byte[random.nextInt(11) + 30];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is an ASCII letter, digit, '-' or '_', so the boundary needs no quoting in
            // the Content-Type parameter.
            bytes[i] = MULTIPART_CHARS[random.nextInt(MULTIPART_CHARS.length)];
        }
        return bytes;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        try {
            return Part.getLengthOfParts(parts, boundary);
        } catch (IOException e) {
            // -1 is the HttpEntity value for an unknown length. It is returned both on an
            // IOException and when any part reports an unknown size.
            return -1;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        // Renders the whole body into memory, so every file part's data is held in full as bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Part.sendParts(out, parts, boundary);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
