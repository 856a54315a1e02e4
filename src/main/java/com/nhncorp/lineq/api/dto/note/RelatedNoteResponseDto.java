/*
 * Wraps the related-note API result: ApiResponse is extended with a returnValue that holds one
 * page of NoteDto items, plus the key and flag used to ask for the page after it.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class RelatedNoteResponseDto extends ApiResponse {

    private RelatedNoteDto returnValue;

    public RelatedNoteDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(RelatedNoteDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so any instance is bound to an enclosing
     * RelatedNoteResponseDto and can only be created through one.
     */
    public class RelatedNoteDto {

        /** 관련 노트 리스트 */
        private List<NoteDto> list;

        /** 다음 페이지 키 */
        private String nextStarkey;

        /** 다음 페이지 존재 여부 */
        private boolean next;

        public List<NoteDto> getList() {
            return list;
        }

        public void setList(List<NoteDto> list) {
            this.list = list;
        }

        public String getNextStarkey() {
            return nextStarkey;
        }

        public void setNextStarkey(String nextStarkey) {
            this.nextStarkey = nextStarkey;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }
    }

}
