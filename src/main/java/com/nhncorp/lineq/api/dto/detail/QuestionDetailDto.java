/*
 * Carries one question for the detail, answer-detail and popup carriers in this package: contents,
 * status strings, counts, timestamps, attachments, tags, AMA fields, booleans set for the viewer,
 * a share url and the author profile. Besides plain accessors, the only logic is isSolvedYn, which
 * turns the stored solvedYn string into a boolean. Collections and references start null.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;
import com.nhncorp.lineq.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailDto {
	private long qid;
	private String contents;
	private String nicknameBlindYn;
	private String solvedYn;
	private String subscribeYn;//구독값
	private String blindYn;
	/**
	 * point, subscriptionCnt and answerCnt are ints starting at 0 with no range check; answerCnt
	 * is stored separately and not derived from any answer list.
	 */
	private int point;
	private int subscriptionCnt;
	private int answerCnt;
	private String attachType;
	private String penaltyType;
	private long rdate;//등록일
	private long udate;//답변 수정일
	private long uudate; //질문 수정일
	/**
	 * Null until set; it uses the same AttachDataDto element type as QuestionAnswerDto.
	 */
	private List<AttachDataDto> attachDataList;
	/**
	 * amaId is 0 until set and is kept apart from the amaQuestion boolean; nothing here ties the
	 * two together.
	 */
	private int amaId;
	private boolean amaQuestion;
	private boolean unregistered;
	private boolean subscribedByMe;
	private boolean answeredByMe;
	private boolean beginnerQuestion;
	/**
	 * Stored as a float with no bounds applied; it starts at 0.0.
	 */
	private float solvedQuestionRatio;
	private String cardType;	//일반(pickup), ama
	/**
	 * Null until setList is called.
	 */
	private ArrayList<TagItemDto> tagList;
	private String shareUrl;
	private RankerContentsDto profile; //프로필 정보
	/**
	 * deletable and updatable start false, so a question reports no edit or delete rights unless a
	 * caller sets them.
	 */
	private boolean deletable;
	private boolean updatable;
	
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
	public String getNicknameBlindYn() {
		return nicknameBlindYn;
	}
	public void setNicknameBlindYn(String nicknameBlindYn) {
		this.nicknameBlindYn = nicknameBlindYn;
	}
	public String getSolvedYn() {
		return solvedYn;
	}
	public void setSolvedYn(String solvedYn) {
		this.solvedYn = solvedYn;
	}
	/**
	 * True only when StringUtils.isNotBlank accepts the value and it equals "Y" ignoring case:
	 * solvedYn "y" or "Y" gives true, while "N" gives false at the equalsIgnoreCase step.
	 * getSolvedYn still returns the raw string.
	 */
	public boolean isSolvedYn() {
		return StringUtils.isNotBlank(this.solvedYn) && "Y".equalsIgnoreCase(this.solvedYn);
	}
	public ArrayList<TagItemDto> getTagList() {
		return tagList;
	}
	/**
	 * Writes tagList even though it is named setList, so the tag list is read through getTagList
	 * but written through setList. A binder that pairs getters and setters by property name sees
	 * tagList as read-only and list as write-only.
	 */
	public void setList(ArrayList<TagItemDto> list) {
		this.tagList = list;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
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
	public String getAttachType() {
		return attachType;
	}
	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}
	public String getPenaltyType() {
		return penaltyType;
	}
	public void setPenaltyType(String penaltyType) {
		this.penaltyType = penaltyType;
	}
	public long getRdate() {
		return rdate;
	}
	public void setRdate(long rdate) {
		this.rdate = rdate;
	}
	public long getUdate() {
		return udate;
	}
	public void setUdate(long udate) {
		this.udate = udate;
	}
	public List<AttachDataDto> getAttachDataList() {
		return attachDataList;
	}
	public void setAttachDataList(List<AttachDataDto> attachDataList) {
		this.attachDataList = attachDataList;
	}
	
	public int getAmaId() {
		return amaId;
	}
	public void setAmaId(int amaId) {
		this.amaId = amaId;
	}
	
	public boolean isAmaQuestion() {
		return amaQuestion;
	}
	public void setAmaQuestion(boolean amaQuestion) {
		this.amaQuestion = amaQuestion;
	}
	public boolean isUnregistered() {
		return unregistered;
	}
	public void setUnregistered(boolean unregistered) {
		this.unregistered = unregistered;
	}
	public boolean isSubscribedByMe() {
		return subscribedByMe;
	}
	public void setSubscribedByMe(boolean subscribedByMe) {
		this.subscribedByMe = subscribedByMe;
	}
	public boolean isAnsweredByMe() {
		return answeredByMe;
	}
	public void setAnsweredByMe(boolean answeredByMe) {
		this.answeredByMe = answeredByMe;
	}
	public String getSubscribeYn() {
		return subscribeYn;
	}
	public void setSubscribeYn(String subscribeYn) {
		this.subscribeYn = subscribeYn;
	}
	public String getBlindYn() {
		return blindYn;
	}
	public void setBlindYn(String blindYn) {
		this.blindYn = blindYn;
	}
	public float getSolvedQuestionRatio() {
		return solvedQuestionRatio;
	}
	public void setSolvedQuestionRatio(float solvedQuestionRatio) {
		this.solvedQuestionRatio = solvedQuestionRatio;
	}

	public boolean isBeginnerQuestion() {
		return beginnerQuestion;
	}
	public void setBeginnerQuestion(boolean beginnerQuestion) {
		this.beginnerQuestion = beginnerQuestion;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public RankerContentsDto getProfile() {
		return profile;
	}
	public void setProfile(RankerContentsDto profile) {
		this.profile = profile;
	}
	public boolean isDeletable() {
		return deletable;
	}
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
	public boolean isUpdatable() {
		return updatable;
	}
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	public long getUudate() {
		return uudate;
	}
	public void setUudate(long uudate) {
		this.uudate = uudate;
	}
	
}
