/*
 * Receives download progress and supplies a buffer size, with an 8 KiB default.
 */
package jp.quatenex.toybox.downloader;

public interface DownloadObserver {
    public static final int DEFAULT_DOWNLOAD_BUFFER_SIZE = 8 * 1024;
    
    public void update(final DownloadStatus status);
    
    public int getDownloadBufferSize();
}
