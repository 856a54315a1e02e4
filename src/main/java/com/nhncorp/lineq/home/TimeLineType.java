package com.nhncorp.lineq.home;

import com.nhncorp.lineq.R;

/**
 * Home feed item kinds, each with a badge icon and the NClick code sent for it.
 */
public enum TimeLineType {

    /**
     * 내가 태그한 질문.
     */
    MY_TAG_QUESTION(0, "HOM_TAG"),
    /**
     * 구독한 질문.
     */
    MY_SUBSCRIPTION_QUESTION(0, "HOM_RWK"),
    /**
     * 내가 답변한 질문.
     */
    MY_ANSWER_QUESTION(0, "HOM_IAR"),
    /**
     * 공식 계정 공통 타입.
     */
    COMMON_ADMIN(R.drawable.q_icon_officialaccount, "HOM_SLY"),
    /**
     * 내가 등록한 질문.
     */
    MY_QUESTION(0, "HOM_MYQ"),
    /**
     * 픽업 질문.
     */
    PICKUP_QUESTION(0, "HOM_PIC"),

    BANNER(0, "HOM_BAN"),
    /**
     * 태그 추천.
     */
    TAG_RECOMMEND(0, "HOM_TAG_RECOMMEND"),
    /**
     * HOT 질문.
     */
    HOT_QUESTION(R.drawable.q_icon_lighting, "HOM_THO"),

    /**
     * HOT AMA.
     */
    HOT_AMA(R.drawable.q_icon_lighting, "HOM_AMA"),
    /**
     * 내 AMA.
     */
    MY_AMA(0, "HOM_AMA"),
    /**
     * 태그의 AMA
     */
    MY_TAG_AMA(0, "HOM_AMA"),
    /**
     * 내가 구독한 AMA.
     */
    MY_FOLLOWING_AMA(0, "HOM_AMA"),
    /**
     * 나에게 온 AMA 질문.
     */
    MY_AMA_QUESTION(0, "HOM_AMQ"),
    /**
     * AMA 답변.
     */
    MY_ANSWERED_AMA_QUESTION(0, "HOM_AMQ"),
    /**
     * 내가 구독한AMA의 답변.
     */
    MY_ANSWERED_SUBSCRIBE_AMA_QUESTION(0, "HOM_AMQ"),

    /**
     * 엔켓.
     */
    ENQUETE(0, "HOM_ENQ"),
    /**
     * 노트.
     */
    NOTE(0, "HOM_LIT"),

    /**
     * 광고 .
     */
    NEND_AD(0, "HOM_NEND_AD"),
    /**
     * HOT Note
     */
    HOT_NOTE(R.drawable.homefeed_attention_icon, "HOM_HOT_LIT")
    ;

    /**
     * drawable.
     */
    private int    drawableId;

    /**
     * NClick Type.
     */
    private String nClickType;

    /**
     * 생성자.
     *
     * @param drawableId drawable
     * @param nClickType nClick Type
     */
    private TimeLineType(final int drawableId, final String nClickType) {
        // A drawableId of 0 means the type has no badge icon.
        this.drawableId = drawableId;
        this.nClickType = nClickType;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Codes are not unique: the AMA types share "HOM_AMA" and the AMA question types share
     * "HOM_AMQ", so a code cannot be mapped back to a single type.
     */
    public String getnClickType() {
        return nClickType;
    }
}
