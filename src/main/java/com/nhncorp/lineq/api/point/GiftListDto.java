/*
 * Holds one gift code request as a plain bean: the request and issue dates as text and a list of
 * issued codes, each a nested GiftItemListDto with its code, point, expiry and valid flag.
 */
package com.nhncorp.lineq.api.point;

import java.util.List;

/**
 * One gift code request with the codes issued for it.
 */
public class GiftListDto {

    /**
     * The dates are kept as strings in whatever format the data source sent, so comparing or
     * sorting them needs parsing first.
     */
    private String requestDate;
    private String issueDate;
    private List<GiftItemListDto> itemList;

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public List<GiftItemListDto> getItemList() {
        return itemList;
    }

    public void setItemList(List<GiftItemListDto> itemList) {
        this.itemList = itemList;
    }

    /**
     * One issued gift code.
     */
    public static class GiftItemListDto {

        private String code;
        private int point;
        private String expiredDate;
        /**
         * valid is a stored flag only; nothing here compares expiredDate with the current time, so
         * it never changes by itself.
         */
        private boolean valid;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }
    }
}
