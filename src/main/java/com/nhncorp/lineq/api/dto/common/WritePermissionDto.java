/*
 * Plain holder of a user number and three independent write flags for questions, AMA and notes,
 * which WritePermissionResponseDto wraps.
 */
package com.nhncorp.lineq.api.dto.common;

public class WritePermissionDto {
    private int userno;
    /**
     * Each flag defaults to false, so a permission that is never set reads as not writable.
     */
    private boolean questionWritable;
    private boolean amaWritable;
    private boolean noteWritable;

    public int getUserno() {
        return userno;
    }

    public void setUserno(int userno) {
        this.userno = userno;
    }

    public boolean isQuestionWritable() {
        return questionWritable;
    }

    public void setQuestionWritable(boolean questionWritable) {
        this.questionWritable = questionWritable;
    }

    public boolean isAmaWritable() {
        return amaWritable;
    }

    public void setAmaWritable(boolean amaWritable) {
        this.amaWritable = amaWritable;
    }

    public boolean isNoteWritable() {
        return noteWritable;
    }

    public void setNoteWritable(boolean noteWritable) {
        this.noteWritable = noteWritable;
    }
}
