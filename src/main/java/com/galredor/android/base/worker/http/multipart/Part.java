/*
 * Base of multipart/form-data parts; subclasses supply the name, the header values and the data.
 * The static sendParts writes all parts and then the closing delimiter. getLengthOfParts computes
 * the same byte count by rendering each part's headers into a buffer, so the two must stay in
 * step. Both store the shared boundary in each part before using it, and a part's send and length
 * read that stored boundary.
 */
package com.galredor.android.base.worker.http.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * One part of a multipart/form-data body (RFC 2388): boundary line, headers, blank line, data.
 */
public abstract class Part {

    protected static final byte[] CRLF_BYTES = EncodingUtils.getAsciiBytes("\r\n");

    protected static final byte[] QUOTE_BYTES = EncodingUtils.getAsciiBytes("\"");

    protected static final byte[] EXTRA_BYTES = EncodingUtils.getAsciiBytes("--");

    protected static final byte[] CONTENT_DISPOSITION_BYTES = EncodingUtils.getAsciiBytes("Content-Disposition: form-data; name=");

    protected static final byte[] CONTENT_TYPE_BYTES = EncodingUtils.getAsciiBytes("Content-Type: ");

    protected static final byte[] CHARSET_BYTES = EncodingUtils.getAsciiBytes("; charset=");

    protected static final byte[] CONTENT_TRANSFER_ENCODING_BYTES = EncodingUtils.getAsciiBytes("Content-Transfer-Encoding: ");

    /** Boundary written before this part, set by sendParts and getLengthOfParts. */
    private byte[] boundaryBytes;

    public abstract String getName();

    public abstract String getContentType();

    public abstract String getCharSet();

    public abstract String getTransferEncoding();

    protected abstract void sendData(OutputStream out) throws IOException;

    protected abstract long lengthOfData() throws IOException;

    protected void sendStart(OutputStream out) throws IOException {
        // Delimiter line: "--", the boundary, then CRLF; for boundary abc this is "--abc\r\n".
        out.write(EXTRA_BYTES);
        out.write(boundaryBytes);
        out.write(CRLF_BYTES);
    }

    /**
     * Leaves the line open: each later header starts with its own CRLF, and sendHeaders ends the
     * last one.
     */
    protected void sendDispositionHeader(OutputStream out) throws IOException {
        out.write(CONTENT_DISPOSITION_BYTES);
        out.write(QUOTE_BYTES);
        out.write(EncodingUtils.getAsciiBytes(getName()));
        out.write(QUOTE_BYTES);
    }

    protected void sendContentTypeHeader(OutputStream out) throws IOException {
        String contentType = getContentType();
        // A null content type drops the whole header, charset included, even when getCharSet is
        // not null.
        if (contentType != null) {
            out.write(CRLF_BYTES);
            out.write(CONTENT_TYPE_BYTES);
            out.write(EncodingUtils.getAsciiBytes(contentType));
            String charSet = getCharSet();
            if (charSet != null) {
                out.write(CHARSET_BYTES);
                out.write(EncodingUtils.getAsciiBytes(charSet));
            }
        }
    }

    protected void sendTransferEncodingHeader(OutputStream out) throws IOException {
        String transferEncoding = getTransferEncoding();
        if (transferEncoding != null) {
            out.write(CRLF_BYTES);
            out.write(CONTENT_TRANSFER_ENCODING_BYTES);
            out.write(EncodingUtils.getAsciiBytes(transferEncoding));
        }
    }

    private void sendHeaders(OutputStream out) throws IOException {
        sendStart(out);
        sendDispositionHeader(out);
        sendContentTypeHeader(out);
        sendTransferEncodingHeader(out);
        // Two CRLFs: one ends the last header line and one is the blank line before the data. For
        // a part named f with no type or encoding, the headers are --B, CRLF, Content-Disposition:
        // form-data; name="f", CRLF, CRLF.
        out.write(CRLF_BYTES);
        out.write(CRLF_BYTES);
    }

    public void send(OutputStream out) throws IOException {
        sendHeaders(out);
        sendData(out);
        // This CRLF ends the part's data, so the next delimiter starts on its own line.
        out.write(CRLF_BYTES);
    }

    /**
     * Bytes send() writes, or -1 when the data length is unknown.
     */
    public long length() throws IOException {
        // The headers are rendered into a scratch buffer rather than counted by hand, so length
        // matches send byte for byte while the header values stay the same between calls.
        long dataLength = lengthOfData();
        if (dataLength < 0) {
            return -1;
        }
        ByteArrayOutputStream overhead = new ByteArrayOutputStream();
        sendHeaders(overhead);
        // Example with a 30-byte boundary, a part named f and 5 data bytes: delimiter 34,
        // disposition 40, two CRLFs 4, which makes 78 header bytes. Adding 5 data bytes and 2 for
        // the CRLF gives 85.
        return overhead.size() + dataLength + CRLF_BYTES.length;
    }

    /**
     * Writes every part and the closing boundary line.
     */
    public static void sendParts(OutputStream out, Part[] parts, byte[] partBoundary) throws IOException {
        for (Part part : parts) {
            // The boundary is stored before send, since sendStart reads it from the part itself.
            part.boundaryBytes = partBoundary;
            part.send(out);
        }
        // Closing delimiter --boundary-- plus CRLF, written even when parts is empty.
        out.write(EXTRA_BYTES);
        out.write(partBoundary);
        out.write(EXTRA_BYTES);
        out.write(CRLF_BYTES);
    }

    public static long getLengthOfParts(Part[] parts, byte[] partBoundary) throws IOException {
        long total = 0;
        for (Part part : parts) {
            // Same assignment as in sendParts, so length() renders the same delimiter that sending
            // will write.
            part.boundaryBytes = partBoundary;
            long length = part.length();
            if (length < 0) {
                // One part of unknown length makes the whole body's length unknown.
                return -1;
            }
            total += length;
        }
        // Adds the closing delimiter: 2 + boundary + 2 + 2 bytes, which is 36 for a 30-byte
        // boundary.
        return total + EXTRA_BYTES.length + partBoundary.length + EXTRA_BYTES.length + CRLF_BYTES.length;
    }
}
