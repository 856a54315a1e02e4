package com.nhncorp.lineq.push;

/**
 * Types of incoming push messages. NPushNotificationManager matches mType against
 * NotiMessage.getT() with equals, so spelling and case must match the server's string exactly.
 */
public enum MessageType {
    // 1 내 질문에 새 답변이 달렸습니다.
    ADD_ANSWER_TO_MY_QUESTION("ADD_ANSWER_TO_MY_QUESTION"),
    // 2 구독한 질문이 해결됐습니다.
    SOLVE_MY_SUBSCRIBED_QUESTION("SOLVE_MY_SUBSCRIBED_QUESTION"),
    // 3 내가 답변한 질문에 답변이 추가되었습니다.
    ADD_ANSWER_TO_QUESTION_ANSWERED_BY_ME("ADD_ANSWER_TO_QUESTION_ANSWERED_BY_ME"),

    // 4 라인 친구가 질문을 하였습니다.
    RECEIVE_QUESTION_BY_MY_LINE_FRIEND("RECEIVE_QUESTION_BY_MY_LINE_FRIEND"),

    // 5 내 답변에 10 좋아요가 달렸습니다.
    ADD_10_GOOD_TO_MY_ANSWER("ADD_10_GOOD_TO_MY_ANSWER"),
    // 6 내 답변에 100 좋아요가 달렸습니다.
    ADD_100_GOOD_TO_MY_ANSWER("ADD_100_GOOD_TO_MY_ANSWER"),
    // 7 내 답변이 채택됐습니다.
    SELECT_MY_ANSWER("SELECT_MY_ANSWER"),
    // 8 내 답변이 초보 질문에서 채택되었습니다.
    SELECT_MY_ANSWER_OF_BEGINNER_QUESTION("SELECT_MY_ANSWER_OF_BEGINNER_QUESTION"),

    // 9 태그 전문가가 되었습니다.
    BECOME_TAG_EXPERT("BECOME_TAG_EXPERT"),

    // 10 스타 전문가가 되었습니다.
    BECOME_STAR_EXPERT("BECOME_STAR_EXPERT"),

    // 11 레전드 전문가가 되었습니다.
    BECOME_LEGEND_EXPERT("BECOME_LEGEND_EXPERT"),

    // 12 레벨이 올랐다
    UP_LEVEL("UP_LEVEL"),

    // 13 레벨이 떨어졌다
    DOWN_LEVEL("DOWN_LEVEL"),

    // 14 태그 랭킹 1위다
    RANK_TOP_OF_TAG("RANK_TOP_OF_TAG"),

    // 15 태그 랭커가 되었다
    RANKER_OF_TAG("RANKER_OF_TAG"),

    // 라인 친구가 질문을 구독한 경우
    FRIEND_SUBSCRIBE_QUESTION("FRIEND_SUBSCRIBE_QUESTION"),

    // 내 질문의 채택 답변이 삭제되었습니다.
    DELETE_SELECTED_ANSWER_OF_MY_QUESTION("DELETE_SELECTED_ANSWER_OF_MY_QUESTION"),

    // 태그 수정 권한이 생겼습니다.
    GET_TAG_EDITING_PRIVILEGE("GET_TAG_EDITING_PRIVILEGE"),

    //새로운 태그가 승인되었습니다.
    APPROVE_NEW_TAG("APPROVE_NEW_TAG"),

    // 새로운 태그가 반려되었습니다.
    REJECT_NEW_TAG("REJECT_NEW_TAG"),

    // 유사한 태그로 인해서 새 태그가 반려되었습니다.
    REJECT_NEW_TAG_BY_SIMILAR_TAG("REJECT_NEW_TAG_BY_SIMILAR_TAG"),

    // 규정에 어긋남으로 인해서 새 태그가 반려되었습니다.
    REJECT_NEW_TAG_BY_RULE("REJECT_NEW_TAG_BY_RULE"),

    // 회원님의 질문(또는 답변)에 위반사유가 있어 관리자 삭제처리 되었습니다.
    DELETE_QUESTION_OR_ANSWER_BY_PENALTY("DELETE_QUESTION_OR_ANSWER_BY_PENALTY"),

    // 회원님에게 페널티가 부여되었습니다.
    PENALTY_USER("PENALTY_USER"),

    // 회원님의 프로필사진이 관리자에 의해서 삭제되었습니다.
    DELETE_PROFILE_IMAGE_BY_ADMIN("DELETE_PROFILE_IMAGE_BY_ADMIN"),

    // 회원님의 자기소개가 관리자에 의해서 삭제되었습니다.
    DELETE_PROFILE_INTRO_BY_ADMIN("DELETE_PROFILE_INTRO_BY_ADMIN"),

    // 답변이 추천답변으로 채택되었습니다.
    RECOMMEND_SELECTING_ANSWER("RECOMMEND_SELECTING_ANSWER"),

    // 초대한 친구들이 가입을 완료했습니다.
    INVITING_FRIENDS_COMPLETED("INVITING_FRIENDS_COMPLETED"),

    // 초대한 친구가 질문 또는 답변을 작성했습니다.
    MY_INVITING_FRIEND_QUESTION_OR_ANSWER("MY_INVITING_FRIEND_QUESTION_OR_ANSWER"),

    /**
     * Not listed in any routing or popup check, so unless a scheme URI is sent it opens the main
     * container like other unlisted types.
     */
    SALLY_QUESTION("SALLY_QUESTION"),

    // 공지사항입니다.
    NOTICE("NOTICE");

    /**
     * Currently the same text as name() for every constant; matching reads this field, so editing
     * it changes which pushes are recognised.
     */
    public String mType;

    MessageType(String type) {
        mType = type;
    }
}
