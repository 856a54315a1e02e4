/*
 * Carries a NoteCardDto as returnValue; unlike the other response wrappers here, it does not
 * extend ApiResponse.
 */
package com.nhncorp.lineq.api.dto.note;

public class NoteCardResponseDto {
    private NoteCardDto returnValue;

    public NoteCardDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(NoteCardDto returnValue) {
        this.returnValue = returnValue;
    }

}
