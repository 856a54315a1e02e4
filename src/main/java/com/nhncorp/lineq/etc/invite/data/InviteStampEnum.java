package com.nhncorp.lineq.etc.invite.data;

import android.content.Context;

import com.nhncorp.lineq.R;

/**
 * 친구추가 이벤트 별 (포인트 정보는 별도처리지만 스탬프와 월급정보는 동일 경로로 획득)스탬프,월급 정보.
 */
public enum InviteStampEnum {
    /**
     * SALLRY_NORMAL's position -1 matches a lookup only for list position -2, so in practice it is
     * the fallback. Its image is found by name: index 0 gives q_stamp_01 and index 9 gives
     * q_stamp_10. getIdentifier returns 0 when no drawable has that name.
     */
    SALLRY_NORMAL(-1, R.drawable.q_img_setting_invite_stamp_01) {
        @Override
        public int getPointImageResId(final Context context, final int index) {
            // %02d pads to at least two digits, so index 99 gives q_stamp_100.
            final String stampResName = String.format(STAMP_PREFIX + "%02d", index + 1);
            return context.getResources().getIdentifier(stampResName, "drawable", context.getPackageName());
        }
    },
    SALLY_10(10, R.drawable.q_img_setting_invite_stamp_02) {
        @Override
        public int getPointImageResId(final Context context, final int index) {
            return R.drawable.q_stamp_5000p;
        }
    },
    SALLY_30(30, R.drawable.q_img_setting_invite_stamp_03) {
        @Override
        public int getPointImageResId(final Context context, final int index) {
            return R.drawable.q_stamp_10000p;
        }
    },
    SALLY_50(50, R.drawable.q_img_setting_invite_stamp_04) {
        @Override
        public int getPointImageResId(final Context context, final int index) {
            return R.drawable.q_stamp_20000p;
        }
    };

    private static final String STAMP_PREFIX = "q_stamp_";
    private int position;
    private int sallryId;

    /**
     * 생성자
     *
     * @param position 리스트 포지션
     * @param sallyResId 월급 리소스ID
     */
    InviteStampEnum(int position, int sallyResId) {
        this.position = position;
        sallryId = sallyResId;
    }


    /**
     * 리스트 포지션과 월급 리소스ID를 매핑한다.
     *
     * @param position
     * @return
     */
    public static int getSallyResourceId(int position) {
        // The match is against position + 1. List position 9 maps to SALLY_10, 29 to SALLY_30 and
        // 49 to SALLY_50. Every other position falls back to SALLRY_NORMAL.
        for (InviteStampEnum sallry : InviteStampEnum.values()) {
            if (sallry.position == position + 1) {
                return sallry.sallryId;
            }
        }
        return InviteStampEnum.SALLRY_NORMAL.sallryId;
    }


    /**
     * 리스트 포지션과 뱃지번호 이미지를 매핑한다.
     * 월급금액 (10인,30인,50인) 스탬프는 고정된 이미지를 보여준다.
     *
     * @param context
     * @param position
     * @return int
     */
    public static int getNumberResId(Context context, int position) {
        for (InviteStampEnum sallry : InviteStampEnum.values()) {
            if (sallry.position == position + 1) {
                // The fixed-amount entries ignore the index. Only SALLRY_NORMAL uses it to build a
                // numbered image name.
                return sallry.getPointImageResId(context, position);
            }
        }
        return InviteStampEnum.SALLRY_NORMAL.getPointImageResId(context, position);
    }

    /**
     * 스탬프 순서에 따른 리소스Id를 반환
     *
     * @param context Context
     * @param index Position
     * @return Picture POINT-IMAGE
     */
    public abstract int getPointImageResId(Context context, int index);
}
