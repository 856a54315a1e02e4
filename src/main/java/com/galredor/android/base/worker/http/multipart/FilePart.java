package com.galredor.android.base.worker.http.multipart;

import com.galredor.android.base.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Streams a PartSource as a file attachment. It can start at dataOffset and reports cumulative
 * progress to a FilePartProgressListener.
 */
public class FilePart extends PartBase {

    /** Default content encoding of file attachments. */
    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    /** Default content type of file attachments. */
    public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    /** Default transfer encoding of file attachments. */
    public static final String DEFAULT_TRANSFER_ENCODING = "binary";

    /** Attachment's file name parameter key as a byte array */
    private static final byte[] FILE_NAME_BYTES =
        EncodingUtils.getAsciiBytes("; filename=");

    /** Attachment's file name parameter key. */
    protected static final String FILE_NAME = "; filename=";

    /** Source of the file part. */
    private final PartSource source;

    /** File name written to the disposition header instead of the source's file name, if set. */
    private String headerFileName = null;

    /**
     * Bytes of the source skipped before sending. They count as already sent, so progress starts
     * from this point.
     */
    private final long dataOffset;

    /**
     * Running total of bytes counted as sent, including dataOffset. It is never reset, so a second
     * sendData continues from the previous value.
     */
    private long sendingDataLength;

    /**
     * Handed back unchanged in progress callbacks and set together with the listener.
     */
    private long fileIndex;
    
    private FilePartProgressListener listener;

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param partSource the source for this part
     * @param dataOffset data offset
     * @param contentType the content type for this part, if <code>null</code> the
     * {@link #DEFAULT_CONTENT_TYPE default} is used
     * @param charset the charset encoding for this part, if <code>null</code>
     * the {@link #DEFAULT_CHARSET default} is used
     *
     */
    public FilePart(String name, PartSource partSource, long dataOffset, String contentType, String charset) {

        super(
                name,
                contentType == null ? DEFAULT_CONTENT_TYPE : contentType,
                charset == null ? DEFAULT_CHARSET : charset,
                DEFAULT_TRANSFER_ENCODING
                );

        // A source is required because sending reads the length, file name and stream from it.
        if (partSource == null) {
            throw new IllegalArgumentException("Source may not be null");
        }
        this.source = partSource;
        this.dataOffset = dataOffset;
    }


    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param partSource the source for this part
     *
     */
    public FilePart(String name, PartSource partSource) {
        this(name, partSource, 0, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param partSource the source for this part
     * @param dataOffset data offset
     *
     */
    public FilePart(String name, PartSource partSource, long dataOffset) {
        this(name, partSource, dataOffset, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param file the file to post
     *
     * @throws FileNotFoundException if the <i>file</i> is not a normal file or if it is not readable.
     */
    public FilePart(String name, File file) throws FileNotFoundException {
        this(name, new FilePartSource(file), 0, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param file the file to post
     * @param dataOffset data offset
     *
     * @throws FileNotFoundException if the <i>file</i> is not a normal file or if it is not readable.
     */
    public FilePart(String name, File file, long dataOffset) throws FileNotFoundException {
        this(name, new FilePartSource(file), dataOffset, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param filename file name
     * @param buffer buffer
     *
     */
    public FilePart(String name, String filename, byte[] buffer) throws FileNotFoundException {
        this(name, new FilePartSource(filename, buffer), 0, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param buffer buffer
     * @param filename file name
     * @param dataOffset data offset
     *
     */
    public FilePart(String name, String filename, byte[] buffer, long dataOffset) throws FileNotFoundException {
        this(name, new FilePartSource(filename, buffer), dataOffset, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param file the file to post
     * @param dataOffset data offset
     * @param contentType the content type for this part, if <code>null</code> the
     * {@link #DEFAULT_CONTENT_TYPE default} is used
     * @param charset the charset encoding for this part, if <code>null</code>
     * the {@link #DEFAULT_CHARSET default} is used
     *
     * @throws FileNotFoundException if the <i>file</i> is not a normal file or if it is not readable.
     */
    public FilePart(String name, File file, long dataOffset, String contentType, String charset) throws FileNotFoundException {
        this(name, new FilePartSource(file), dataOffset, contentType, charset);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name of the form field, this will NOT be the file name
     * @param fileName the file name
     * @param file The source file data.
     *
     * @throws FileNotFoundException if the <i>file</i> is not a normal file or
     * if it is not readable.
     *
     */
    public FilePart(String name, String fileName, File file) throws FileNotFoundException {
        this(name, new FilePartSource(fileName, file), 0, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name of the form field, this will NOT be the file name
     * @param fileName the file name
     * @param file The source file data.
     * @param dataOffset data offset
     *
     * @throws FileNotFoundException if the <i>file</i> is not a normal file or
     * if it is not readable.
     *
     */
    public FilePart(String name, String fileName, File file, long dataOffset) throws FileNotFoundException {
        this(name, new FilePartSource(fileName, file), dataOffset, null, null);
    }

    /**
     * FilePart Constructor.
     *
     * @param name the name for this part
     * @param fileName the file name
     * @param file the file to post
     * @param dataOffset data offset
     * @param contentType the content type for this part, if <code>null</code> the
     * {@link #DEFAULT_CONTENT_TYPE default} is used
     * @param charset the charset encoding for this part, if <code>null</code>
     * the {@link #DEFAULT_CHARSET default} is used
     *
     * @throws FileNotFoundException if the <i>file</i> is not a normal file or if it is not readable.
     */
    public FilePart(String name, String fileName, File file, long dataOffset,String contentType, String charset) throws FileNotFoundException {
        this(name, new FilePartSource(fileName, file), dataOffset, contentType, charset);
    }

    /**
     * Write the disposition header to the output stream
     *
     * @param out The output stream
     *
     * @throws IOException If an IO problem occurs
     */
    protected void sendDispositionHeader(OutputStream out) throws IOException {

        super.sendDispositionHeader(out);

        final String fileName = this.source.getFileName();
        // With no file name the filename parameter is left out entirely, and headerFileName is
        // then ignored even if set.
        if (fileName != null) {
            out.write(FILE_NAME_BYTES);
            out.write(QUOTE_BYTES);
            // headerFileName replaces only the name written to the header. Either name is written
            // as ASCII bytes.
            if( this.headerFileName == null) {
                out.write(EncodingUtils.getAsciiBytes(fileName));
            }
            else {
                out.write(EncodingUtils.getAsciiBytes(this.headerFileName));
            }
            out.write(QUOTE_BYTES);
        }
    }

    protected void sendData(OutputStream out) throws IOException {

        // An empty source sends no bytes and fires no progress callback, and its stream is never
        // opened.
        if (lengthOfData() == 0) {
            // this file contains no data, so there is nothing to send.
            return;
        }
        InputStream instream = this.source.createInputStream();
        // The skipped bytes are added to the sent count before the loop. For example, offset 1000
        // of a 5000-byte source reports 1000 plus each chunk against a total of 5000.
        if (this.dataOffset > 0) {
            this.sendingDataLength += this.dataOffset;
            // Only the count returned by skip is logged. The sent count adds the full offset
            // either way.
            long skip = instream.skip(this.dataOffset);
            Logger.d("FilePart", "File skip: %d", skip);
        }

        final int MAX_BUFFER_SIZE = 16 * 1024;

        byte[] buffer = new byte[MAX_BUFFER_SIZE];
        int len = 0;
        try {
            // Copies in chunks of up to 16 KB, with one progress callback per chunk.
            while ((len = instream.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
                this.sendingDataLength += len;

                if (this.listener != null) {
                    this.listener.onProgress(this.fileIndex, this.sendingDataLength, this.getTotalLength());
                }
            }
        } finally {
            // Closed even when writing or a listener throws. The output stream is left open.
            instream.close();
        }
    }

    /**
     * Return the source of this part.
     *
     * @return The source.
     */
    protected PartSource getSource() {
        return this.source;
    }

    /**
     * Return the full length of all the data.
     *
     * @return The length.
     */
    protected long lengthOfData() {
        return this.source.getLength();
    }

    /**
     * The progress total is the whole source length, including bytes skipped by dataOffset.
     */
    public long getTotalLength() {
        return this.lengthOfData();
    }

    public long getSendingDataLength() {
        return this.sendingDataLength;
    }

    public void setHeaderFileName(String headerFileName) {
        this.headerFileName = headerFileName;
    }

    /**
     * With a null listener no progress is reported.
     */
    public void setListener(long fileIndex, FilePartProgressListener listener) {
        this.fileIndex = fileIndex;
        this.listener = listener;
    }

    public interface FilePartProgressListener {
        public void onProgress(long fileIndex, long sendingDataLength, long total);
    }

}
