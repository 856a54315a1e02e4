/*
 * Models a response carrying a page of comments on an enquete. The outer returnValue holds a list
 * with one entry per comment, plus next and nextStartKey for the following page. Both nested
 * classes are non-static inner classes, so each instance belongs to an enclosing
 * EnqueteCommentDto, and the contents class reads that enclosing instance's returnValue. All
 * fields are plain state set through setters or by a deserializer, with no checks.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.List;

public class EnqueteCommentDto extends ApiResponse {

    private EnqueteCommentContentsDto returnValue;

    public EnqueteCommentContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(EnqueteCommentContentsDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Keeps next and nextStartKey exactly as received. Nothing here checks that a key is present
     * when next is true. Being an inner class, it can only be created with an enclosing
     * EnqueteCommentDto.
     */
    public class EnqueteCommentContentsDto {
        private List<EnqueteCommentContentsListDto> list;
        private boolean next;
        private String nextStartKey;

        public List<EnqueteCommentContentsListDto> getList() {
            return list;
        }

        public void setList(List<EnqueteCommentContentsListDto> list) {
            this.list = list;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public String getNextStartKey() {
            return nextStartKey;
        }

        public void setNextStartKey(String nextStartKey) {
            this.nextStartKey = nextStartKey;
        }

        /**
         * Returns the enclosing EnqueteCommentDto's returnValue field rather than this object.
         * That can be a different instance, or null if the outer field was never set.
         */
        public EnqueteCommentDto.EnqueteCommentContentsDto getReturnValue() {
            return returnValue;
        }

    }

    /**
     * Describes one comment entry, tied like its sibling to an enclosing EnqueteCommentDto. The
     * string flags blindYn and nicknameBlindYn are stored independently of the boolean
     * nicknameBlind, so setting one never updates the other.
     */
    public class EnqueteCommentContentsListDto {
        private int commentId;
        private int userno;
        private String nickname;

        private int enqueteId;
        private String listKey;
        private String contents;
        private String blindYn;
        private String nicknameBlindYn;
        /**
         * timeid, rdate, udate and uudate are stored as raw longs. This class neither converts nor
         * orders them.
         */
        private long timeid;
        private long rdate;
        private long udate;
        private long uudate;
        private boolean nicknameBlind;


        private ProfileDto simpleProfile;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getUserno() {
            return userno;
        }

        public void setUserno(int userno) {
            this.userno = userno;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getBlindYn() {
            return blindYn;
        }

        public void setBlindYn(String blindYn) {
            this.blindYn = blindYn;
        }

        public String getNicknameBlindYn() {
            return nicknameBlindYn;
        }

        public void setNicknameBlindYn(String nicknameBlindYn) {
            this.nicknameBlindYn = nicknameBlindYn;
        }

        public long getTimeid() {
            return timeid;
        }

        public void setTimeid(long timeid) {
            this.timeid = timeid;
        }

        public long getRdate() {
            return rdate;
        }

        public void setRdate(long rdate) {
            this.rdate = rdate;
        }

        public long getUdate() {
            return udate;
        }

        public void setUdate(long udate) {
            this.udate = udate;
        }

        public long getUudate() {
            return uudate;
        }

        public void setUudate(long uudate) {
            this.uudate = uudate;
        }

        public ProfileDto getSimpleProfile() {
            return simpleProfile;
        }

        public void setSimpleProfile(ProfileDto simpleProfile) {
            this.simpleProfile = simpleProfile;
        }

        public int getEnqueteId() {
            return enqueteId;
        }

        public void setEnqueteId(int enqueteId) {
            this.enqueteId = enqueteId;
        }

        public String getListKey() {
            return listKey;
        }

        public void setListKey(String listKey) {
            this.listKey = listKey;
        }

        public boolean isNicknameBlind() {
            return nicknameBlind;
        }

        public void setNicknameBlind(boolean nicknameBlind) {
            this.nicknameBlind = nicknameBlind;
        }
    }

}
