/*
 * Carries one tag's lounge data: identifiers, counts, event and display settings, and a list of
 * LoungeQuestionDto cards. Nothing is computed here; each getter returns exactly what its setter
 * stored, so counts such as questionCnt are not kept in step with the size of cardList.
 */
package com.nhncorp.lineq.api.dto.lounge;

import java.util.List;

public class LoungeContentDto {

    private int tagId;
    private String tagName;
    /**
     * Plain ints with no bounds check; negative or inconsistent values are stored as given.
     */
    private int questionCnt;
    private int subscriptionCnt;
    private boolean event;                             //이벤트 진행중인지 여부. true: 이벤트 진행 중, false: 이벤트 없음
    /**
     * Stored separately from the event flag, so it can hold a value while event is false.
     */
    private String eventSchemeUrl;          //이벤트 scheme
    private String tagHomeCardType;         //태그 홈 노출 타입. RECENT: 최근, HOT: 핫 이벤트
    private boolean subscribedByMe;              //태그 구독 여부
    /**
     * Not initialised, so getCardList returns null until setCardList is called, unlike LoungeDto's
     * list, which starts empty.
     */
    private List<LoungeQuestionDto> cardList;

    /* --- AMA 카드 --- */
    private int amaCnt;                             //AMA 질문 총 개수
    /**
     * Independent of amaCnt; nothing here keeps it at or below that total.
     */
    private int notCompletedAmaCnt;         //미답변 AMA 질문 개수

    /* --- 노트 카드 --- */
    private int noteCnt;                         //노트 공유 질문 개수


    public int getNotCompletedAmaCnt() {
        return notCompletedAmaCnt;
    }

    public void setNotCompletedAmaCnt(int notCompletedAmaCnt) {
        this.notCompletedAmaCnt = notCompletedAmaCnt;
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

    public int getQuestionCnt() {
        return questionCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    /**
     * Boolean getters use the is-prefix, the JavaBeans form for primitive booleans, while the int
     * getters use get.
     */
    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public String getEventSchemeUrl() {
        return eventSchemeUrl;
    }

    public void setEventSchemeUrl(String eventSchemeUrl) {
        this.eventSchemeUrl = eventSchemeUrl;
    }

    public String getTagHomeCardType() {
        return tagHomeCardType;
    }

    public void setTagHomeCardType(String tagHomeCardType) {
        this.tagHomeCardType = tagHomeCardType;
    }

    public boolean isSubscribedByMe() {
        return subscribedByMe;
    }

    public void setSubscribedByMe(boolean subscribedByMe) {
        this.subscribedByMe = subscribedByMe;
    }

    public List<LoungeQuestionDto> getCardList() {
        return cardList;
    }

    public void setCardList(List<LoungeQuestionDto> cardList) {
        this.cardList = cardList;
    }

    public int getAmaCnt() {
        return amaCnt;
    }

    public void setAmaCnt(int amaCnt) {
        this.amaCnt = amaCnt;
    }

    public int getNoteCnt() {
        return noteCnt;
    }

    public void setNoteCnt(int noteCnt) {
        this.noteCnt = noteCnt;
    }
}
