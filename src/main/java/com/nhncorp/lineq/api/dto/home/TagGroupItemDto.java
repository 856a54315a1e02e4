/*
 * Holds one question item of a tag group: an id, its text, subscription and answer counts, points,
 * registration time and a solved flag kept as the raw string. isSolvedYn turns that string into a
 * primitive boolean through BooleanEnum, while getSolvedYn and setSolvedYn handle the string
 * unchanged.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.util.BooleanEnum;

public class TagGroupItemDto {

	private long qid;
	private String contents;

	/** 구독 수 */
	private int subscriptionCnt;
	/** 답변수 */
	private int answerCnt;

	/** 포인트 */
	private int point;

	/** 등록일시 */
	private long rdate;

	/** 해결 여부 */
	private String solvedYn;

	public long getQid() {
		return qid;
	}

	public void setQid(long qid) {
		this.qid = qid;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public int getSubscriptionCnt() {
		return subscriptionCnt;
	}

	public void setSubscriptionCnt(int subscriptionCnt) {
		this.subscriptionCnt = subscriptionCnt;
	}

	public int getAnswerCnt() {
		return answerCnt;
	}

	public void setAnswerCnt(int answerCnt) {
		this.answerCnt = answerCnt;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public long getRdate() {
		return rdate;
	}

	public void setRdate(long rdate) {
		this.rdate = rdate;
	}

	public boolean isSolvedYn() {
		Boolean value = BooleanEnum.getBooleanValue(solvedYn);
		// A null from BooleanEnum.getBooleanValue maps to false, so callers always get a plain
		// boolean and auto-unboxing a null Boolean can never throw a NullPointerException here.
		return value == null ? false : value;
	}

	/**
	 * @return solvedYn
	 */
	public String getSolvedYn() {
		return solvedYn;
	}

	/**
	 * @param solvedYn Set solvedYn
	 */
	public void setSolvedYn(String solvedYn) {
		this.solvedYn = solvedYn;
	}

}
