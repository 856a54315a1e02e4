package com.galredor.android.base.worker.http.multipart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A PartSource reading a file, or a byte array given with a file name.
 */
public class FilePartSource implements PartSource {

    private File file;

    private byte[] bytes;

    private String fileName;

    /**
     * @throws FileNotFoundException if the file is not a normal, readable file.
     */
    public FilePartSource(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException("File is not a normal file.");
        }
        if (!file.canRead()) {
            throw new FileNotFoundException("File is not readable.");
        }
        this.file = file;
        this.fileName = file.getName();
    }

    /**
     * Sends the file under fileName, or under its own name when fileName is null.
     */
    public FilePartSource(String fileName, File file) throws FileNotFoundException {
        this(file);
        if (fileName != null) {
            this.fileName = fileName;
        }
    }

    public FilePartSource(String fileName, byte[] bytes) {
        this.fileName = fileName;
        this.bytes = bytes;
    }

    @Override
    public long getLength() {
        return file != null ? file.length() : bytes.length;
    }

    @Override
    public String getFileName() {
        return fileName == null ? "noname" : fileName;
    }

    @Override
    public InputStream createInputStream() throws IOException {
        return file != null ? new FileInputStream(file) : new ByteArrayInputStream(bytes);
    }
}
