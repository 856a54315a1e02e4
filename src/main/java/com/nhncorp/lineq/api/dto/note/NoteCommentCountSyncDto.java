/*
 * Pairs a pageId with that page's comment count and commentedByMe flag. It neither extends
 * ApiResponse nor implements Serializable, and all three fields default to 0 or false.
 */
package com.nhncorp.lineq.api.dto.note;

public class NoteCommentCountSyncDto {
    private int pageId;
    private boolean commentedByMe;
    private int commentCnt;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public boolean isCommentedByMe() {
        return commentedByMe;
    }

    public void setCommentedByMe(boolean commentedByMe) {
        this.commentedByMe = commentedByMe;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }
}
