/*
 * Wraps one member's write permissions as the returnValue payload of an ApiResponse subclass. The
 * nested class carries a user number plus three independent boolean flags for questions, AMA and
 * notes, each false until set.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class MemberPermissionResponseDto extends ApiResponse {
    private MemberPermissionDto returnValue;

    public MemberPermissionDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(MemberPermissionDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Non-static inner class, so outside code can only build one through an existing
     * MemberPermissionResponseDto instance, as outer.new MemberPermissionDto(). Each instance
     * keeps a hidden reference to that outer object.
     */
    public class MemberPermissionDto {
        private int userno;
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
}
