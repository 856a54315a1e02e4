package com.galredor.android.base.transfer;

/**
 * Data of one file transfer job. mode: 1 download, 2 upload, 3 automatic upload, 4 cancelled.
 */
public class FileTransferData {

    private long id;

    private int mode;

    /** Text of the transfer's notification. */
    private String notiDescription;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getNotiDescription() {
        return notiDescription;
    }

    public void setNotiDescription(String notiDescription) {
        this.notiDescription = notiDescription;
    }
}
