/*
 * Mutable holder for share fields. Each getter returns what its setter last stored, or null if it
 * was never set. Nothing here requires text, url or filePath to be present.
 */
package com.nhncorp.lineq.sns.share;

/**
 * What a share sends: text and url, optional title and subject, and filePath for an image share.
 */
public class ShareContentsInfo {

    private String title;
    private String subject;
    private String text;
    private String url;
    private String filePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The path is stored as given; this class does not check that the file exists.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
