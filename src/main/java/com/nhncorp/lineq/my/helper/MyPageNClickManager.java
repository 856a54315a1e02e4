/*
 * Maps a profile list tab, whether the profile is the viewer's own, and a click target to a
 * ClickType constant by building its name as text. The label takes an mpt_ prefix for one's own
 * page and ppt_ for another's, followed by the tab code. The click type name is then appended and
 * the whole key is upper-cased before the enum lookup, and any exception along the way is
 * swallowed so the caller simply gets null.
 */
package com.nhncorp.lineq.my.helper;

import com.nhncorp.lineq.api.dto.mypage.MyPageListDto;
import com.nhncorp.lineq.nclick.ClickType;

import java.util.Locale;

public class MyPageNClickManager {

    public enum MyPageClickType {
        QPRF, QTEXT, TAG, IWK, ANSWER, SHARE;
    }
    
    public static ClickType getMypageNClickType(boolean isMine, MyPageListDto.MyPageListType listType, MyPageClickType clickType) {

        ClickType nclickType = null;

        try {

            // If either argument is null, the lookup is skipped and null is returned.
            if (listType != null && clickType != null) {

                StringBuilder nclickLabel = new StringBuilder();

                switch (listType) {
                case QUESTION:
                    if (isMine) {
                        nclickLabel.append("mpt_que");
                    } else {
                        nclickLabel.append("ppt_que");
                    }
                    break;
                case ANSWER:
                    if (isMine) {
                        nclickLabel.append("mpt_ans");
                    } else {
                        nclickLabel.append("ppt_ans");
                    }
                    break;
                case SUBSCRIBED:
                    if (isMine) {
                        nclickLabel.append("mpt_iwk");
                    } else {
                        nclickLabel.append("ppt_iwk");
                    }
                    break;
                case AMA:
                    if (isMine) {
                        nclickLabel.append("mpt_ama");
                    } else {
                        nclickLabel.append("ppt_ama");
                    }
                    break;
                default:
                    break;
                }

                // unknown combinations have no ClickType constant; valueOf throws and null is returned
                String key = String.format("CCKEY_%s_%s", nclickLabel.toString(), clickType.toString());
                // Example: own page, QUESTION tab and TAG give CCKEY_mpt_que_TAG, which becomes
                // CCKEY_MPT_QUE_TAG. The fixed locale keeps the device language from changing how
                // letters such as i are upper-cased.
                nclickType = ClickType.valueOf(key.toUpperCase(Locale.US));
            }
        } catch (Exception e) {}
        return nclickType;
    }
    
}
