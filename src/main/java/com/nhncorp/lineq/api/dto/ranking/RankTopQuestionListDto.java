/*
 * Extends ApiResponse with a RankTopQuestionDto that holds a TimelineDto list plus the next flag
 * and nextStartKey string. The two levels nest, so the questions sit at
 * returnValue.hotQuestionList.
 */
package com.nhncorp.lineq.api.dto.ranking;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.List;

public class RankTopQuestionListDto extends ApiResponse{

    private RankTopQuestionDto returnValue;
    
    public RankTopQuestionDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(RankTopQuestionDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Declared as a non-static inner class, so creating one in Java code needs an enclosing
     * instance, for example outer.new RankTopQuestionDto().
     */
    public class RankTopQuestionDto{
        
        private List<TimelineDto> hotQuestionList;
        /**
         * Primitive boolean, false when absent, while nextStartKey stays null when absent.
         */
        private boolean next;
        private String nextStartKey;
        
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
        public List<TimelineDto> getHotQuestionList() {
            return hotQuestionList;
        }
        public void setHotQuestionList(List<TimelineDto> hotQuestionList) {
            this.hotQuestionList = hotQuestionList;
        }
        
    }
    
}
