/*
 * Builds the data for a photo viewer: a start position, text, an optional question id and tag, and
 * two parallel URL lists. The makeObject factories walk an attachment list and add one image URL
 * and one share URL per attachment, in the same order, so index i of both lists describes the same
 * attachment. A factory returns null instead of an object when Validator.isEmpty reports the
 * attachment list empty. The TimelineDto overloads chain down to the four-argument one, which also
 * takes the question id, contents and first tag from the timeline.
 */
package com.nhncorp.lineq.api.dto.viewer;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoDto implements Serializable {

    private long qid;
    private int tagId;
    private String tagName;

    private String contents;
    private int currentPosition;

    private List<String> imageUrls;
    private List<String> shareUrls;
    
    /**
     * Both flags start true. The public constructors leave them that way, and every factory passes
     * true explicitly.
     */
    private boolean enableMenu = true;
    private boolean enableSaveButton = true;
    
    /**
     * No constructor or factory fills aid or source; they change only through their setters.
     */
    private long aid;
    private List<String> source;

    public PhotoDto() {
        
    }
    
    /**
     * Used only by the factories. It fills every field except aid and source.
     */
    private PhotoDto(long qid, int tagId, String tagName, String contents, int currentPosition,
            List<String> imageUrls, List<String> shareUrls, boolean enableMenu, boolean enableSaveButton) {
        this.qid = qid;
        this.tagId = tagId;
        this.tagName = tagName;
        this.contents = contents;
        this.currentPosition = currentPosition;
        this.imageUrls = imageUrls;
        this.shareUrls = shareUrls;
        this.enableMenu = enableMenu;
        this.enableSaveButton = enableSaveButton;
    }

    /**
     * Leaves qid and tagId at 0 and tagName null.
     */
    public PhotoDto(String contents, int currentPosition, List<String> imageUrls, List<String> shareUrls) {
        this.contents = contents;
        this.currentPosition = currentPosition;
        this.imageUrls = imageUrls;
        this.shareUrls = shareUrls;
    }

    /**
     * Each share URL is shareUrl followed by /image/sc and the attachment number. For example,
     * shareUrl "S" and attachment no 3 give "S/image/sc3".
     */
    public static PhotoDto makeObject(int currentPosition, String contents, String shareUrl,
            List<? extends AttachDataDto> attachDataList) {
        // Callers get null rather than an object with empty lists, so they must check the result.
        if (Validator.isEmpty(attachDataList)) {
            return null;
        }

        List<String> imageUrls = new ArrayList<String>();
        List<String> shareUrls = new ArrayList<String>();
        for (AttachDataDto attachData : attachDataList) {
            imageUrls.add(attachData.getUrl());
            shareUrls.add(String.format("%s/image/sc%d", shareUrl, attachData.getNo()));
        }

        // This path has no question or tag, so qid and tagId stay 0 and tagName stays null.
        return new PhotoDto(0, 0, null, contents, currentPosition, imageUrls, shareUrls, true, true);
    }

    public static PhotoDto makeObject(int currentPosition, TimelineDto timelineDto) {
        // The default format matches the one hard-coded in the first factory. Both produce
        // "S/image/sc3" for share URL "S" and attachment no 3.
        return PhotoDto.makeObject(currentPosition, timelineDto, "%s/image/sc%d");
    }
    
    public static PhotoDto makeObject(int currentPosition, TimelineDto timelineDto, String imageShareUrlFormat) {
        // Uses the timeline's own attachments. To supply a different list, call the four-argument
        // overload.
        List<AttachResponseDto> attachDataList = timelineDto.getAttachDataList();
        return PhotoDto.makeObject(currentPosition, timelineDto, attachDataList, imageShareUrlFormat);
    }

    /**
     * imageShareUrlFormat receives two arguments in this order: the timeline's share URL, then the
     * attachment number.
     */
    public static PhotoDto makeObject(int currentPosition, TimelineDto timelineDto,
            List<AttachResponseDto> attachDataList, String imageShareUrlFormat) {
        if (Validator.isEmpty(attachDataList)) {
            return null;
        }

        List<String> imageUrls = new ArrayList<String>();
        List<String> shareUrls = new ArrayList<String>();
        for (AttachResponseDto attachData : attachDataList) {
            imageUrls.add(attachData.getUrl());
            shareUrls.add(String.format(imageShareUrlFormat, timelineDto.getShareUrl(), attachData.getNo()));
        }

        // Only the first tag is used. If the tag list is empty or its first entry is null, tagId
        // stays 0 and tagName stays null.
        int tagId = 0;
        String tagName = null;
        if (Validator.isNotEmpty(timelineDto.getTagList())) {
            TagDto tagDto = timelineDto.getTagList().get(0);
            if (tagDto != null) {
                tagId = tagDto.getTagId();
                tagName = tagDto.getTagName();
            }
        }

        // The URLs come from the attachmentDataList argument, not from
        // timelineDto.getAttachDataList(). The question id and contents come from the timeline.
        return new PhotoDto(timelineDto.getQid(), tagId, tagName, timelineDto.getContents(), currentPosition,
                imageUrls, shareUrls, true, true);
    }

    /**
     * Sets both tag fields in one call, for example to replace the tag that a factory took from
     * the timeline.
     */
    public void setTagIdAndName(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * The getter name differs from setCurrentPosition. Under bean naming this reads as property
     * initPosition and writes as currentPosition, though both use the same field.
     */
    public int getInitPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getShareUrls() {
        return shareUrls;
    }

    public void setShareUrls(List<String> shareUrls) {
        this.shareUrls = shareUrls;
    }

    public boolean isEnableMenu() {
        return enableMenu;
    }

    public void setEnableMenu(boolean enableMenu) {
        this.enableMenu = enableMenu;
    }

    public boolean isEnableSaveButton() {
        return enableSaveButton;
    }

    public void setEnableSaveButton(boolean enableSaveButton) {
        this.enableSaveButton = enableSaveButton;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

}
