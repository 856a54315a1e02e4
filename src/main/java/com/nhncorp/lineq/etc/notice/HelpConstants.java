/*
 * Holds the query parameter names for help page URLs and maps each help topic to a content ID
 * picked by locale.
 */
package com.nhncorp.lineq.etc.notice;

import com.nhncorp.lineq.locale.LineqLocaleUtil;

public interface HelpConstants {

    String KEY_PARAM_COUNTRY = "country";
    String KEY_PARAM_LANGUAGE = "lang";
    String KEY_PARAM_CONTENT_ID = "contentId";

    enum ContentId {
        DOUBLE_POINT("492", "10006229"),
        CREATE_TAG("494", "10006232"),
        EXCHANGE_POINT("676", ""), // 대만은 없음..
        EXCHANGE_LINE_PAY_POINT("10015289", "10015346");

        private String jpContentId;
        private String twContentId;

        ContentId(String jpContentId, String twContentId) {
            this.jpContentId = jpContentId;
            this.twContentId = twContentId;
        }

        /**
         * Returns twContentId when LineqLocaleUtil.isTaiwanLocale() is true and jpContentId
         * otherwise, so DOUBLE_POINT yields "10006229" in a Taiwan locale and "492" elsewhere.
         */
        public String getContentId() {
            if (LineqLocaleUtil.isTaiwanLocale()) {
                return this.twContentId;
            }

            return this.jpContentId;
        }
    }

}
