/*
 * Holds shared constants for the profile screens: profile type codes, intent extra keys, activity
 * request codes and result data keys. It also has getSallyImage, which maps a level to a drawable
 * resource id, and two enums listing profile sub types and profile card types.
 */
package com.nhncorp.lineq.my.data;

import com.nhncorp.lineq.R;

public class MyConstants {

    public static final int PROFILE_TYPE_MINE = 0;
    public static final int PROFILE_TYPE_OTHER = 1;

    public static final String KEY_PROFILE_SUB_TYPE = "key_sub_type";
    public static final String KEY_CREATE_TAG_NAME = "key_tag_name";

    /**
     * Request codes are distinct consecutive values from 10000 to 10011, so result handlers can
     * tell them apart by value.
     */
    public static final int REQUEST_CODE_PROFILE_POINT_MANAGE = 10000;
    public static final int REQUEST_CODE_PROFILE_TAG_EDIT = 10001;

    public static final int REQUEST_CODE_PROFILE_AMA = 10002;
    public static final int REQUEST_CODE_PROFILE_TAG = 10003;
    public static final int REQUEST_CODE_PROFILE_QUESTION = 10004;
    public static final int REQUEST_CODE_PROFILE_ANSWER = 10005;
    public static final int REQUEST_CODE_PROFILE_SUBSCRIBED = 10006;
    public static final int REQUEST_CODE_PROFILE_EDIT = 10007;
    public static final int REQUEST_CODE_PROFILE_INTRODUCE_EDIT = 10008;
    public static final int REQUEST_CODE_PROFILE_REPORT = 10009;
    public static final int REQUEST_CODE_PROFILE_AMA_CREATE = 10010;
    public static final int REQUEST_CODE_PROFILE_NOTE = 10011;

    public static final String RESULT_DATA_TAG_LIST = "RESULT_DATA_TAG_LIST";
    public static final String RESULT_DATA_TAG_MAP = "RESULT_DATA_TAG_MAP";
    /**
     * The constant name ends in TICKET_COUNT, but the key string is RESULT_DATA_TAG_TICKET; the
     * sender and the reader must use the same string.
     */
    public static final String RESULT_TAG_TICKET_COUNT = "RESULT_DATA_TAG_TICKET";
    

    /**
     * Levels 1 to 5 map in reverse to sally05 down to sally01, so level 3 returns sally03 and
     * level 5 returns sally01. Any level above 5 returns sally05, and so do 0 and negative levels,
     * through the initial value.
     */
    public static int getSallyImage(int level) {
        int resId = R.drawable.q_img_profile_sally05;
        switch(level) {
            case 1:
                resId = R.drawable.q_img_profile_sally05;
                break;
            case 2:
                resId = R.drawable.q_img_profile_sally04;
                break;
            case 3:
                resId = R.drawable.q_img_profile_sally03;
                break;
            case 4:
                resId = R.drawable.q_img_profile_sally02;
                break;
            case 5:
                resId = R.drawable.q_img_profile_sally01;
                break;
            default:
                if(level > 5) {
                    resId = R.drawable.q_img_profile_sally05;
                }
                break;
        }
        return resId;
    }

    public enum ProfileSubType {
        SUBSCRIBE,
        QUESTION,
        ANSWER,
        FRIEND,
        NOTE
    }

    public enum ProfileCardType {
        AMA,
        QUESTION,
        ENQUETE,
        NOTE
    }
}
