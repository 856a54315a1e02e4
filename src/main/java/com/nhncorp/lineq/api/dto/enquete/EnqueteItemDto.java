/*
 * One enquete choice with its tally. enqueteId and itemNo identify it, selectedCnt holds its count
 * and selectedByMe marks the current user's choice. link and attachData are optional extras.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;

/**
 * One choice of an enquete; attachData is its image, link an optional page it opens.
 */
public class EnqueteItemDto {

    private int enqueteId;
    private int itemNo;
    private String title;
    /**
     * selectedCnt and selectedByMe are separate fields, so changing the user's choice locally
     * means updating both to keep them consistent.
     */
    private int selectedCnt;
    private boolean selectedByMe;
    private long rdate;
    /**
     * Null until set; check it before opening anything.
     */
    private String link;
    /**
     * Reuses AttachDataDto, so the image comes with its size and OBS ids; left null when not set.
     */
    private AttachDataDto attachData;

    public int getEnqueteId() {
        return enqueteId;
    }

    public void setEnqueteId(int enqueteId) {
        this.enqueteId = enqueteId;
    }

    public int getItemNo() {
        return itemNo;
    }

    public void setItemNo(int itemNo) {
        this.itemNo = itemNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedCnt() {
        return selectedCnt;
    }

    public void setSelectedCnt(int selectedCnt) {
        this.selectedCnt = selectedCnt;
    }

    public boolean isSelectedByMe() {
        return selectedByMe;
    }

    public void setSelectedByMe(boolean selectedByMe) {
        this.selectedByMe = selectedByMe;
    }

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public AttachDataDto getAttachData() {
        return attachData;
    }

    public void setAttachData(AttachDataDto attachData) {
        this.attachData = attachData;
    }
}
