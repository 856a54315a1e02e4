package com.nhncorp.lineq.etc.invite.data;

/**
 * 친구초대 관련하여 사용되는 상수.
 */
public interface InviteFriendConstants {
    /** 초대 완료 카운트 정보 */
    String EXTRA_INVITE_COMPLETE_COUNT = "extra_invite_complete_count";
    /** 뱃지로 표시해줄 새 스탬프 카운트 */
    String EXTRA_NEW_STAMP_COUNT = "extra_new_stamp_count";
}
