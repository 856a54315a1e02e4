package com.nhncorp.lineq.api.dto.home;

/**
 * Question counts: an overall total plus today's question count and today's asker count. The three
 * are independent fields, and no setter checks one against another.
 */
public class QuestionDto {
	/** 총질문 개수 */
	private int totalQuestionCnt;
	/** 금일 질문 개수 */
	private int questionCnt;
	/** 금일 질문자 수 */
	private int questionUserCnt;

	/**
	 * @param questionCnt
	 *            the questionCnt to set
	 */
	public void setQuestionCnt(int questionCnt) {
		this.questionCnt = questionCnt;
	}

	/**
	 * @return the questionCnt
	 */
	public int getQuestionCnt() {
		return questionCnt;
	}

	/**
	 * @param questionUserCnt
	 *            the questionUserCnt to set
	 */
	public void setQuestionUserCnt(int questionUserCnt) {
		this.questionUserCnt = questionUserCnt;
	}

	/**
	 * @return the questionUserCnt
	 */
	public int getQuestionUserCnt() {
		return questionUserCnt;
	}
	
	public int getTotalQuestionCnt() {
		return totalQuestionCnt;
	}
	
	public void setTotalQuestionCnt(int totalQuestionCnt) {
		this.totalQuestionCnt = totalQuestionCnt;
	}
}
