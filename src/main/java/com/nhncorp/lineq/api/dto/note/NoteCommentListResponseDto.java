package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class NoteCommentListResponseDto extends ApiResponse {
    private NoteCommentListDto returnValue;

    public NoteCommentListDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(NoteCommentListDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing NoteCommentListResponseDto.
     * nextStartKey and next follow the same paging shape as NoteCardDto.
     */
    public class NoteCommentListDto {
        private String nextStartKey;
        private boolean next;
        private List<NoteCommentDto> list;

        public String getNextStartKey() {
            return nextStartKey;
        }

        public void setNextStartKey(String nextStartKey) {
            this.nextStartKey = nextStartKey;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public List<NoteCommentDto> getList() {
            return list;
        }

        public void setList(List<NoteCommentDto> list) {
            this.list = list;
        }

    }
}
