/*
 * Wraps the pickup-contents API result: ApiResponse is extended with a returnValue holding a page
 * of PickupDto items, a next-page flag and key, and a total count.
 */
package com.nhncorp.lineq.api.dto.pickup;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.PickupDto;

import java.util.List;

public class PickupContentsResponse extends ApiResponse {

    private PickupContentsDto returnValue;

    public PickupContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(PickupContentsDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing PickupContentsResponse
     * instance.
     */
    public class PickupContentsDto {

        /**
         * Holds the items of the current page only; totalCount is kept separately, and nothing
         * here checks it against this list's size.
         */
        private List<PickupDto> list;

        /** 다음 정보 여부 */
        private boolean next;

        /** 여러 페이지를 요청하는 경우 다음페이지 키값 */
        private String nextStartKey;

        /** 전체 개수 */
        private int totalCount;

        public List<PickupDto> getList() {
            return list;
        }

        public void setList(List<PickupDto> list) {
            this.list = list;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public String getNextStartKey() {
            return nextStartKey;
        }

        public void setNextStartKey(String nextStartKey) {
            this.nextStartKey = nextStartKey;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

    }
}
