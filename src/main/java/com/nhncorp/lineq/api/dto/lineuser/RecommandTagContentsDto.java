/*
 * Holds a mutable list of RecommandTagDto that starts empty; its accessors go by the name
 * answerList while the field is named recommandTagList.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import java.util.ArrayList;
import java.util.List;

public class RecommandTagContentsDto {

    private List<RecommandTagDto> recommandTagList = new ArrayList<RecommandTagDto>();

    public List<RecommandTagDto> getAnswerList() {
        return recommandTagList;
    }

    public void setAnswerList(List<RecommandTagDto> answerList) {
        this.recommandTagList = answerList;
    }

}
