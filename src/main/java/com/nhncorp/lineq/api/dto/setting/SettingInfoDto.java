/*
 * Bean of per-user notification settings, with each option held as a String flag and exposed
 * through plain getters and setters. Some flags start with a value in their initializer and the
 * rest start as null. Setters store whatever string they are given, so the class itself never
 * enforces a "Y" or "N" value.
 */
package com.nhncorp.lineq.api.dto.setting;

public class SettingInfoDto {
	/**
	 * These flags have no initializer and stay null until set, unlike sallyQuestion, which starts
	 * at "Y".
	 */
	private String acceptPushMessage;
	private String answerToMyQuestion;
	private String bestAnswer;
	private String subscribedQuestionSolved;
	private String questionToMe;
	private String levelup;
	private String rankTop;
	/**
	 * This flag starts at "Y", so a new instance has it on before any setter runs.
	 */
	private String sallyQuestion = "Y";
	private String amaQuestion;
	/**
	 * newAma and completeAma start at "Y", while amaAnswer starts at "N"; this is the only flag
	 * initialized to "N".
	 */
	private String newAma = "Y";	
	private String completeAma = "Y";	
	private String amaAnswer = "N";	
	/**
	 * notice, preview and lineTimeline have no initializer and read as null until set.
	 */
	private String notice;		
	private String preview;	
	private String lineTimeline;	
			
	/**
	 * completeEnquete starts at "Y". Its setter and getter appear in reversed order at the end of
	 * the class.
	 */
	private String completeEnquete = "Y";	
	
	/**
	 * userno is held as a String and has no default, so it is null until set.
	 */
	private String userno;		
	/**
	 * These three message flags start at "Y". A caller that leaves them unset gets "Y" from their
	 * getters.
	 */
	private String otherAnswerMsg = "Y";		
	private String answeringQuestionSolvedMsg = "Y";	
	private String updateNoteMsg = "Y";		
	
	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	public String getOtherAnswerMsg() {
		return otherAnswerMsg;
	}

	/**
	 * Any string, including null, replaces the "Y" default; no value is checked.
	 */
	public void setOtherAnswerMsg(String otherAnswerMsg) {
		this.otherAnswerMsg = otherAnswerMsg;
	}

	public String getAnsweringQuestionSolvedMsg() {
		return answeringQuestionSolvedMsg;
	}

	public void setAnsweringQuestionSolvedMsg(String answeringQuestionSolvedMsg) {
		this.answeringQuestionSolvedMsg = answeringQuestionSolvedMsg;
	}

	public String getUpdateNoteMsg() {
		return updateNoteMsg;
	}

	public void setUpdateNoteMsg(String updateNoteMsg) {
		this.updateNoteMsg = updateNoteMsg;
	}

	public String getAcceptPushMessage() {
		return acceptPushMessage;
	}

	public void setAcceptPushMessage(String acceptPushMessage) {
		this.acceptPushMessage = acceptPushMessage;
	}

	public String getAnswerToMyQuestion() {
		return answerToMyQuestion;
	}

	public void setAnswerToMyQuestion(String answerToMyQuestion) {
		this.answerToMyQuestion = answerToMyQuestion;
	}

	public String getBestAnswer() {
		return bestAnswer;
	}

	public void setBestAnswer(String bestAnswer) {
		this.bestAnswer = bestAnswer;
	}

	public String getSubscribedQuestionSolved() {
		return subscribedQuestionSolved;
	}

	public void setSubscribedQuestionSolved(String subscribedQuestionSolved) {
		this.subscribedQuestionSolved = subscribedQuestionSolved;
	}

	public String getQuestionToMe() {
		return questionToMe;
	}

	public void setQuestionToMe(String questionToMe) {
		this.questionToMe = questionToMe;
	}

	public String getLevelup() {
		return levelup;
	}

	public void setLevelup(String levelup) {
		this.levelup = levelup;
	}

	public String getRankTop() {
		return rankTop;
	}

	public void setRankTop(String rankTop) {
		this.rankTop = rankTop;
	}

	public String getSallyQuestion() {
		return sallyQuestion;
	}

	public void setSallyQuestion(String sallyQuestion) {
		this.sallyQuestion = sallyQuestion;
	}

	public String getAmaQuestion() {
		return amaQuestion;
	}

	public void setAmaQuestion(String amaQuestion) {
		this.amaQuestion = amaQuestion;
	}

	public String getNewAma() {
		return newAma;
	}

	public void setNewAma(String newAma) {
		this.newAma = newAma;
	}

	public String getCompleteAma() {
		return completeAma;
	}

	public void setCompleteAma(String completeAma) {
		this.completeAma = completeAma;
	}

	public String getAmaAnswer() {
		return amaAnswer;
	}

	public void setAmaAnswer(String amaAnswer) {
		this.amaAnswer = amaAnswer;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getLineTimeline() {
		return lineTimeline;
	}

	public void setLineTimeline(String lineTimeline) {
		this.lineTimeline = lineTimeline;
	}
	public void setCompleteEnquete(String completeEnquete) {
		this.completeEnquete = completeEnquete;
	}

	public String getCompleteEnquete() {
		return completeEnquete;
	}
}
