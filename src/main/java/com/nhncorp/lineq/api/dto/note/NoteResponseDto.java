/*
 * ApiResponse subclass wrapping a NoteReturnValue, which pairs one NoteDto with a list of related
 * NoteDto items.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;

public class NoteResponseDto extends ApiResponse {
    private NoteReturnValue returnValue;

    public NoteReturnValue getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(NoteReturnValue returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing NoteResponseDto. relatedNoteList
     * is typed as ArrayList, so its setter accepts only that concrete list type.
     */
    public class NoteReturnValue {
        private NoteDto note;
        private ArrayList<NoteDto> relatedNoteList;

        public ArrayList<NoteDto> getRelatedNoteList() {
            return relatedNoteList;
        }

        public void setRelatedNoteList(ArrayList<NoteDto> relatedNoteList) {
            this.relatedNoteList = relatedNoteList;
        }

        public NoteDto getNote() {
            return note;
        }

        public void setNote(NoteDto note) {
            this.note = note;
        }
    }
}
