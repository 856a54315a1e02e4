/*
 * Adds a TimelineDto card list to what TimelineCardDto declares.
 */
package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.common.TimelineCardDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class TagDetailContentsDto extends TimelineCardDto {

    /**
     * The list starts empty, so reads before any set see an empty list rather than null.
     */
    private ArrayList<TimelineDto> cardList = new ArrayList<TimelineDto>();

    /**
     * @return the cardList
     */
    public ArrayList<TimelineDto> getCardList() {
        return cardList;
    }

    /**
     * @param cardList
     *            the cardList to set
     */
    public void setCardList(ArrayList<TimelineDto> cardList) {
        // Keeps the passed reference, null included.
        this.cardList = cardList;
    }

}
