package com.nhncorp.lineq.api.dto.pickup;

import com.nhncorp.lineq.api.dto.detail.RelatedQuestionListDto;

import java.util.List;

/**
 * Holder of the pickup question group type.
 */
public class PickupQuestionGroupDto {

    /**
     * Questions picked by an official account, shown under a question; relatedGroupId opens the
     * whole group.
     */
    public static class PickupQuestionGroup {

        private int relatedGroupId;
        private String title;
        private List<RelatedQuestionListDto> list;

        public int getRelatedGroupId() {
            return relatedGroupId;
        }

        public void setRelatedGroupId(int relatedGroupId) {
            this.relatedGroupId = relatedGroupId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RelatedQuestionListDto> getList() {
            return list;
        }

        public void setList(List<RelatedQuestionListDto> list) {
            this.list = list;
        }
    }
}
