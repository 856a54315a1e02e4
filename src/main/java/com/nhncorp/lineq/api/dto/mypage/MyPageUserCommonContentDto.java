/*
 * Holds the shared payload for my-page lists of questions, answers and AMA items: two TimelineDto
 * lists, the paging flag and time ids, and several counters. Every member is a plain field with a
 * getter and setter, so each count is independent; for example, totalCnt is never recomputed from
 * questionCnt, answerCnt or amaCnt. The fields carry no @SerializedName, so Gson matches JSON keys
 * to the exact field names.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class MyPageUserCommonContentDto {
	private boolean next;
	private long startTimeid;
	private long endTimeid;
	private int answerCnt;
	private int selectedAnswerCnt;
	private int myPageCnt;
	private ArrayList<TimelineDto> questionList;
	private int questionCnt;
	private int unsolvedQuestionCnt;
	private int amaCnt;
	private ArrayList<TimelineDto> cardList;
	private int totalCnt;

	public int getAnswerCnt() {
		return answerCnt;
	}

	public void setAnswerCnt(int answerCnt) {
		this.answerCnt = answerCnt;
	}

	public int getSelectedAnswerCnt() {
		return selectedAnswerCnt;
	}

	public void setSelectedAnswerCnt(int selectedAnswerCnt) {
		this.selectedAnswerCnt = selectedAnswerCnt;
	}

	public int getMyPageCnt() {
		return myPageCnt;
	}

	public void setMyPageCnt(int myPageCnt) {
		this.myPageCnt = myPageCnt;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public long getStartTimeid() {
		return startTimeid;
	}

	public void setStartTimeid(long startTimeid) {
		this.startTimeid = startTimeid;
	}

	public long getEndTimeid() {
		return endTimeid;
	}

	public void setEndTimeid(long endTimeid) {
		this.endTimeid = endTimeid;
	}

	/**
	 * questionList and cardList are separate fields: setting one leaves the other untouched, and
	 * either may be null if the response omits it.
	 */
	public ArrayList<TimelineDto> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<TimelineDto> questionList) {
		this.questionList = questionList;
	}

	public int getQuestionCnt() {
		return questionCnt;
	}

	public void setQuestionCnt(int questionCnt) {
		this.questionCnt = questionCnt;
	}

	public int getUnsolvedQuestionCnt() {
		return unsolvedQuestionCnt;
	}

	public void setUnsolvedQuestionCnt(int unsolvedQuestionCnt) {
		this.unsolvedQuestionCnt = unsolvedQuestionCnt;
	}

	public int getAmaCnt() {
		return amaCnt;
	}

	public void setAmaCnt(int amaCnt) {
		this.amaCnt = amaCnt;
	}

	public ArrayList<TimelineDto> getCardList() {
		return cardList;
	}

	public void setCardList(ArrayList<TimelineDto> cardList) {
		this.cardList = cardList;
	}

	/**
	 * Stored as received; an absent key leaves it at 0.
	 */
	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
}
