/*
 * One recommended tag with a local check mark. tagId, tagName and subscriptUserCnt describe the
 * tag, and checked starts false.
 */
package com.nhncorp.lineq.api.dto.lineuser;

/**
 * A tag recommended at sign-up; checked marks the ones the user picked.
 */
public class RecommandTagDto {

    private int tagId;
    private String tagName;
    private int subscriptUserCnt;
    private boolean checked;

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

    public int getSubscriptUserCnt() {
        return subscriptUserCnt;
    }

    public void setSubscriptUserCnt(int subscriptUserCnt) {
        this.subscriptUserCnt = subscriptUserCnt;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Toggles the check mark.
     */
    public void setChecked() {
        // Flips the flag instead of setting it, so two calls restore the old state. There is no
        // setChecked(boolean), so the flag can be changed only by toggling.
        this.checked = !checked;
    }
}
