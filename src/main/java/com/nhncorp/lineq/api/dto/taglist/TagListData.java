/*
 * Holds one row of a tag list: the tag id and name, three counts, a creator nickname with a second
 * creator count, and two boolean flags. The class has no logic, only one getter and one setter per
 * field. Until they are set, int counts stay 0, booleans stay false and the Strings stay null.
 */
package com.nhncorp.lineq.api.dto.taglist;

public class TagListData {
    private int tagId;
    private String tagName;
    private int subscriptionCnt;
    private int questionCnt;
    private int friendSubscriptionCnt;
    private String createUserNickname;
    private int extraCreateUserCnt;
    private boolean newTag;
    private boolean subscribedByMe;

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

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getQuestionCnt() {
        return questionCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public int getFriendSubscriptionCnt() {
        return friendSubscriptionCnt;
    }

    public void setFriendSubscriptionCnt(int friendSubscriptionCnt) {
        this.friendSubscriptionCnt = friendSubscriptionCnt;
    }

    public String getCreateUserNickname() {
        return createUserNickname;
    }

    public void setCreateUserNickname(String createUserNickname) {
        this.createUserNickname = createUserNickname;
    }

    public int getExtraCreateUserCnt() {
        return extraCreateUserCnt;
    }

    public void setExtraCreateUserCnt(int extraCreateUserCnt) {
        this.extraCreateUserCnt = extraCreateUserCnt;
    }

    /**
     * This boolean getter uses the get prefix, unlike isSubscribedByMe below. JavaBeans naming
     * accepts both forms for a boolean, so the property is still read as newTag.
     */
    public boolean getNewTag() {
        return newTag;
    }

    public void setNewTag(boolean newTag) {
        this.newTag = newTag;
    }

    public boolean isSubscribedByMe() {
        return subscribedByMe;
    }

    public void setSubscribedByMe(boolean subscribedByMe) {
        this.subscribedByMe = subscribedByMe;
    }

}
