/*
 * Writes a response body to a file, either replacing the file or appending to it, and returns the
 * number of bytes this call wrote. When a positive expected size and a listener list are set, each
 * chunk read reports progress as a percentage of the whole file, counting the starting offset.
 * Reports go straight to the listeners on the reading thread or, when a Handler is given, are
 * posted to the Handler's thread.
 */
package com.galredor.android.base.worker.http.processor;

import android.os.Handler;

import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FileResponseProcessor implements ResponseProcessor<Integer> {
    private final File file;
    private final long fileOffset ;
    private long fileSize;
    private boolean append = false;
    private int fileIndex = 0;

    private Handler handler;
    private ArrayList<HttpListener> listeners ;
    public FileResponseProcessor(File file) {
        // A size of -1 turns progress reporting off until setFileSize supplies a positive size.
        this(file, -1, 0, false, -1);
    }

    public FileResponseProcessor(File file, long fileSize, long fileOffset, boolean append, int fileIndex) {
        this.file = file;
        this.fileSize = fileSize;
        this.fileOffset = fileOffset;
        this.append = append;
        this.fileIndex = fileIndex;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSiez(){
        return fileSize;
    }

    public void setFileId(int fileId){
        this.fileIndex = fileId;
    }

    public long getFileId(){
        return fileIndex;
    }

    @Override
    public Integer processResponse(InputStream input) throws Exception {
        // With no target file the stream is left unread and 0 is returned.
        if (file == null) {
            return 0;
        }

        FileOutputStream fos = null;
        int count = 0;
        try {
            // When append is false an existing file is truncated, and commons-io creates any
            // missing parent directories.
            fos = FileUtils.openOutputStream(file, this.append);
            byte[] bytes = new byte[16 * 1024];
            int n = 0;
            while (-1 != (n = input.read(bytes))) {
                fos.write(bytes, 0, n);
                count += n;
                
                if (fileSize > 0 && listeners != null) {
                    // Progress is a percentage of the whole file: with fileOffset 100, fileSize
                    // 400 and count 100 it is 200*100/400 = 50, and that value is passed as both
                    // progress arguments.
                    notifyProgress(fileIndex,  (this.fileOffset + count) * 100 / fileSize, (this.fileOffset + count) * 100 / fileSize);
                }
            }
        }
        finally {
            IOUtils.closeQuietly(fos);
        }

        return count;

    }
    
    public void setListeners(Handler handler, ArrayList<HttpListener> listeners) {
        this.handler = handler;
        this.listeners = listeners;
    }
    
    private void notifyProgress(final int index, final long progress, final long secondaryProgress) {
        // An empty list reports nothing and posts nothing.
        if (!this.listeners.isEmpty()) {
            if (this.handler == null) {
                onProgress(index, progress, secondaryProgress);
            }
            else {
                // Posted callbacks run later on the handler's thread while reading goes on, so
                // they can arrive after later chunks are written.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileResponseProcessor.this.onProgress(index, progress, secondaryProgress);
                    }
                });
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private void onProgress(int index, long progress, long secondaryProgress) {
        // Only ProgressHttpListener instances are notified, and other listeners are skipped.
        for (HttpListener listener : this.listeners) {
            if (listener instanceof ProgressHttpListener) {
                ((ProgressHttpListener) listener).onProgress(index, progress, secondaryProgress);
            }
        }
    }

}
