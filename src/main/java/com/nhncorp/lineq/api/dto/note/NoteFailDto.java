/*
 * Reply envelope of a note save. returnValue holds openYn and a map from sort number to one
 * NoteFailResult for each cover or page. Each result carries the saved note and page ids, and when
 * error is true, the errorText for that item. A caller walks the map to see which items failed and
 * which ids were saved.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.HashMap;

/**
 * Reply to a note save. Codes 510 to 512 carry in returnValue what was saved before the failure.
 */
public class NoteFailDto extends ApiResponse {

    private NoteFailReturnValue returnValue;

    public NoteFailReturnValue getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(NoteFailReturnValue returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Per cover or page result, keyed by its sort number as a double ("0.0" is the cover).
     */
    public static class NoteFailReturnValue {

        private String openYn;
        /**
         * Keys are the sort numbers written as doubles, so the cover is "0.0" and page 1 would be
         * "1.0", not "1". Build lookup keys with String.valueOf on a double.
         */
        private HashMap<String, NoteFailResult> result;

        public String getOpenYn() {
            return openYn;
        }

        public void setOpenYn(String openYn) {
            this.openYn = openYn;
        }

        public HashMap<String, NoteFailResult> getResult() {
            return result;
        }

        public void setResult(HashMap<String, NoteFailResult> result) {
            this.result = result;
        }
    }

    public static class NoteFailResult {

        /**
         * noteId and pageId are ints that stay 0 when unset, so check error before trusting them.
         */
        private int noteId;
        private int pageId;
        private boolean error;
        private String errorText;

        public int getNoteId() {
            return noteId;
        }

        public void setNoteId(int noteId) {
            this.noteId = noteId;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public boolean isError() {
            return error;
        }

        public void setError(boolean error) {
            this.error = error;
        }

        public String getErrorText() {
            return errorText;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }
    }
}
