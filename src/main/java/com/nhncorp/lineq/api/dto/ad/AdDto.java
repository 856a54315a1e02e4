/*
 * ApiResponse carrying a list of ad entries. Each entry holds a show flag, a text code, and start
 * and interval values, and turns its code into a LineqAdTypeEnum on demand. The list is null until
 * setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.ad;

import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;

/**
 * 광고 정보를 가진 dto.
 *
 */
public class AdDto extends ApiResponse {

    private ArrayList<AdContentsDto> returnValue;

    public ArrayList<AdContentsDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ArrayList<AdContentsDto> returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Inner, not static, class: Java can only create one with an enclosing AdDto instance; show
     * reads false and start and interval read 0 until set.
     */
    public class AdContentsDto {

        private boolean show;
        private String adCode;
        private int start;
        private int interval;


        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        /**
         * Derives the type on each call and does not store it. An adCode that Validator.isEmpty
         * rejects gives UNKNOWN. A code that matches no constant name exactly is logged through
         * LineQLog.d and also gives UNKNOWN; valueOf is case-sensitive, so a constant named X is
         * not matched by the code "x".
         */
        public LineqAdTypeEnum getAdType() {
            LineqAdTypeEnum adType;
            if (Validator.isEmpty(adCode)) {
                adType = LineqAdTypeEnum.UNKNOWN;
            } else {
                try {
                    adType = LineqAdTypeEnum.valueOf(adCode);
                } catch (IllegalArgumentException e) {
                    LineQLog.d(getClass().getSimpleName(), e);
                    adType = LineqAdTypeEnum.UNKNOWN;
                }
            }
            return adType;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }
}
