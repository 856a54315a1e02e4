package jp.quatenex.toybox.downloader.io;

import java.io.IOException;

/**
 * Thrown when a download is cancelled. It is an IOException, so it passes through the download
 * paths that declare only IOException.
 */
public class CancelException extends IOException {

    private static final long serialVersionUID = 1L;

    public CancelException() {
        super();
    }

    public CancelException(String message) {
        super(message);
    }
}
