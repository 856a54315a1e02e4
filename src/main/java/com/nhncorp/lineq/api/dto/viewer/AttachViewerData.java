package com.nhncorp.lineq.api.dto.viewer;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;

/**
 * An answer image shown in the photo viewer: targetId is the answer id, contents the answer text.
 */
public class AttachViewerData extends AttachDataDto {

    private long targetId;
    private String contents;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
