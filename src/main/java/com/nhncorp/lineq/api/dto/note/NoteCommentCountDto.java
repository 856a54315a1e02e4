/*
 * Response wrapper extending ApiResponse whose returnValue is a NoteCommentCount, holding a
 * comment total and a commentedByMe flag. The payload is null until setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class NoteCommentCountDto extends ApiResponse {
    private NoteCommentCount returnValue;

    public NoteCommentCount getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(NoteCommentCount returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing
     * NoteCommentCountDto instance.
     */
    public static class NoteCommentCount {
        private boolean commentedByMe;
        private int commentCnt;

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
}
