/*
 * Plain mutable holder for three timeline pickups, a group id, a user number and two flags; it has
 * no logic, and each getter returns exactly what its setter last stored.
 */
package com.nhncorp.lineq.postdetail.data;

import com.nhncorp.lineq.api.dto.home.TimelineDto;

public class PickupInfo {

	/**
	 * All three are null until their setters run.
	 */
	private TimelineDto pickupAma, pickupQuestion, pickupAnswer;

	/**
	 * Both read 0 until they are set.
	 */
	private int qGroupId, userno;

	/**
	 * Both are false unless set.
	 */
	private boolean fromPostDetail, amaQuestion;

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
		return this.pickupAnswer;
	}

	public void setPickupAnswer(TimelineDto pickupAnswer) {
		this.pickupAnswer = pickupAnswer;
	}

	public int getqGroupId() {
		return qGroupId;
	}

	public void setqGroupId(int qGroupId) {
		this.qGroupId = qGroupId;
	}

	public int getUserno() {
		return userno;
	}

	public void setUserno(int userno) {
		this.userno = userno;
	}

	public boolean isFromPostDetail() {
		return fromPostDetail;
	}

	public void setFromPostDetail(boolean fromPostDetail) {
		this.fromPostDetail = fromPostDetail;
	}

	public boolean isAmaQuestion() {
		return amaQuestion;
	}

	public void setAmaQuestion(boolean amaQuestion) {
		this.amaQuestion = amaQuestion;
	}

}
