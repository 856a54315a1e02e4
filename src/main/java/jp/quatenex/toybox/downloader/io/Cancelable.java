/*
 * Contract for work that can be flagged as canceled and queried.
 */
package jp.quatenex.toybox.downloader.io;

public interface Cancelable {

    void cancel();

    boolean isCanceled();

}
