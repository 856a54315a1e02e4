/*
 * Holds one contact entry for a friend list, with its user ids, display fields, friend flag,
 * invite status and a mutable check flag. setChecked() with no argument flips that flag, and
 * setChecked(boolean) sets it directly. clone returns a copy made by Object.clone, so the check
 * flag on the copy can change without touching the original.
 */
package com.nhncorp.lineq.api.dto.question.friend;

public class ContactsDto implements Cloneable {

    private String mid;
    private int lineqUserno;
    private boolean isChecked;
    private String displayName;
    private String pictureUrl;
    private String statusMessage;
    private boolean lineqFriend;
    private String inviteStatus;

    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public String getPictureUrl() {
        return pictureUrl;
    }
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
    public String getStatusMessage() {
        return statusMessage;
    }
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
    public int getLineqUserno() {
        return lineqUserno;
    }
    public void setLineqUserno(int lineqUserno) {
        this.lineqUserno = lineqUserno;
    }
    public boolean isLineqFriend() {
        return lineqFriend;
    }
    public void setLineqFriend(boolean lineqFriend) {
        this.lineqFriend = lineqFriend;
    }
    public boolean isChecked() {
        return isChecked;
    }
    /**
     * Toggles the flag instead of setting it, so each call inverts the current value: false
     * becomes true, and a second call returns it to false.
     */
    public void setChecked() {
        this.isChecked = !isChecked();
    }
    public String getInviteStatus() {
        return inviteStatus;
    }
    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }
    /**
     * Overload that sets the flag outright. Use it when the final state must be known regardless
     * of how many toggles came before.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    @Override
    public Object clone() {
        ContactsDto copy = null;
        try {
            // Object.clone copies each field by value, so the String fields end up shared with the
            // original and the two booleans are copied independently. Because the class implements
            // Cloneable the catch is not reached here; if it were, the stack trace would be
            // printed and null returned.
            copy = (ContactsDto) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
    
}
