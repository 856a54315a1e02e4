package com.galredor.android.base.worker.http.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of some data that can be sent as a part.
 */
public interface PartSource {

    /**
     * Byte count of the data. FilePart sends no body when this is 0 and uses it as the progress
     * total.
     */
    public long getLength();

    /**
     * @return The name of the file.
     */
    public String getFileName();

    /**
     * Create an InputStream that can be used to read from the source.
     * @return an InputStream that can be used to read from the source
     * @throws IOException If the stream cannot be created
     */
    public InputStream createInputStream() throws IOException;

}
