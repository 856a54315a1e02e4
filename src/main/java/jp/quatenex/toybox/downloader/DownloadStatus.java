/*
 * Progress snapshot: amount downloaded so far and the total content length.
 */
package jp.quatenex.toybox.downloader;

public interface DownloadStatus { 
    public long getDownloadLength();
    
    public long getContentLength();
}
