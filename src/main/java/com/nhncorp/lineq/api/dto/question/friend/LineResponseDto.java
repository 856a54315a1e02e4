/*
 * Friend list reply. contacts holds the LINE friends, and two int counters, inviteCompleteCnt and
 * stampNewCnt, come with it.
 */
package com.nhncorp.lineq.api.dto.question.friend;

import java.util.List;

/**
 * LINE friends of the user with the invite counters.
 */
public class LineResponseDto {

    /**
     * Null until set; treat it as an empty list before counting or iterating.
     */
    private List<ContactsDto> contacts;
    private int inviteCompleteCnt;
    private int stampNewCnt;

    public List<ContactsDto> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDto> contacts) {
        this.contacts = contacts;
    }

    public int getInviteCompleteCnt() {
        return inviteCompleteCnt;
    }

    public void setInviteCompleteCnt(int inviteCompleteCnt) {
        this.inviteCompleteCnt = inviteCompleteCnt;
    }

    public int getStampNewCnt() {
        return stampNewCnt;
    }

    public void setStampNewCnt(int stampNewCnt) {
        this.stampNewCnt = stampNewCnt;
    }
}
