package com.nhncorp.lineq.api.dto.transfer;

import com.galredor.android.base.transfer.FileTransferData;

/**
 * A download job: the file at downloadUrl is saved as fileName; filePath is the path the caller
 * keeps for it.
 */
public class DownloadDto extends FileTransferData {

    private String downloadUrl;
    private String fileName;
    private String filePath;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
