/*
 * Groups one enquete with a list of other enquetes and three timeline entries. Each field is set
 * and read independently, and any of them may be null. otherEnqueteList is typed as ArrayList
 * rather than List, so its setter accepts only that implementation.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class EnqueteEndDto {
    private EnqueteDto enquete;
    private ArrayList<EnqueteDto> otherEnqueteList;
    private TimelineDto pickupAma;
    private TimelineDto pickupQuestion;
    private TimelineDto pickupAnswer;

    public EnqueteDto getEnquete() {
        return enquete;
    }

    public void setEnquete(EnqueteDto enquete) {
        this.enquete = enquete;
    }

    public ArrayList<EnqueteDto> getOtherEnqueteList() {
        return otherEnqueteList;
    }

    public void setOtherEnqueteList(ArrayList<EnqueteDto> otherEnqueteList) {
        this.otherEnqueteList = otherEnqueteList;
    }

    public TimelineDto getPickupAma() {
        return pickupAma;
    }

    public void setPickupAma(TimelineDto pickupAma) {
        this.pickupAma = pickupAma;
    }

    public TimelineDto getPickupQuestion() {
        return pickupQuestion;
    }

    public void setPickupQuestion(TimelineDto pickupQuestion) {
        this.pickupQuestion = pickupQuestion;
    }

    public TimelineDto getPickupAnswer() {
        return pickupAnswer;
    }

    public void setPickupAnswer(TimelineDto pickupAnswer) {
        this.pickupAnswer = pickupAnswer;
    }
}
