/*
 * Holds one batch of NoteDto items with a next flag and a nextStartKey string, the pair a caller
 * reads to decide whether and from where to continue fetching. All three fields are null or false
 * until set.
 */
package com.nhncorp.lineq.api.dto.note;

import java.util.List;

public class NoteCardDto {
    private String nextStartKey;
    private boolean next;
    private List<NoteDto> list;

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

    public List<NoteDto> getList() {
        return list;
    }

    public void setList(List<NoteDto> list) {
        this.list = list;
    }
}
