/*
 * Carries one answer to a question: the qid and aid ids, author fields, Y/N flag strings, booleans
 * set by callers for display and permissions, attachments, a good count with its user list, and an
 * AnswerType category. Only type has an initializer, NORMAL, so an answer reports NORMAL unless
 * setAnswerType changes it. The accessors do no checking or conversion.
 */
package com.nhncorp.lineq.api.dto.detail;

import java.util.List;

import org.simpleframework.xml.Element;

public class QuestionAnswerDto{
	private long qid;
	private String contents;
	private long rdate;//질문-등록일
	private long uudate;//질문-수정일
	private String penaltyType;
	/**
	 * userno is an int while qid and aid are long, so the author number is limited to the int
	 * range.
	 */
	private int userno;
	private String nickname;
	private String nicknameBlindYn;
	private long aid;
	/**
	 * selectedYn, deleteYn, blindYn and nicknameBlindYn are kept as raw strings; this class has no
	 * boolean helper for them, unlike QuestionDetailDto.isSolvedYn.
	 */
	private String selectedYn;
	private String deleteYn;
	private String profileUrl;
	private int goodCnt;
	/**
	 * Null until set, so callers iterating it must check for null first.
	 */
	private List<AttachDataDto> attachDataList;
	private String attachType;
	/**
	 * These booleans default to false, so an answer built without setting them reports not mine,
	 * not deletable and not updatable.
	 */
	private boolean mine;
	private boolean expert;
	private boolean donateGood;
	private String blindYn;
	private boolean unregistered;
	private boolean questionerAnswer;
	private boolean updatable;
	private boolean deletable;
	private boolean amaExpert;
	private String amaExpertComment;
	private boolean answeredByAma;
	private String shareUrl;
	private long udate;//답변 수정일
	/**
	 * Simple XML annotation on the field: required=false lets deserialization accept XML with no
	 * type element, leaving the NORMAL default in place. The element name comes from the field,
	 * type, while the accessors expose it as answerType.
	 */
	@Element(required=false)
	private AnswerType type = AnswerType.NORMAL;

	private int level;
	private boolean activeTag;
	private boolean starExpert;
	private boolean legendExpert;
	/**
	 * A single QuestionAnswerGoodUserDto, the same type that AnswerGoodUserListDto returns as its
	 * returnValue.
	 */
	private QuestionAnswerGoodUserDto answerGoodUserList;
	/*
	 * 일반답변 : NORMAL(default)
	 * 더보기 : MORE
	 * 좋은답 : GOOD
	 * 엑스퍼트의 선택 : BEST
	 * AMA답변
	 */
	public enum AnswerType {
		/**
		 * Six constants, NORMAL first; renaming one changes its name() string and reordering
		 * changes ordinal(), either of which alters any stored or serialized form built from them.
		 */
		NORMAL,MORE,GOOD, BEST,AMA,AD
	}

	/**
	 * Returns the type field, which is NORMAL for a fresh instance.
	 */
	public AnswerType getAnswerType() {
		return this.type;
	}


	public void setAnswerType(AnswerType type) {
		this.type = type;
	}


	public String getProfileUrl() {
		return profileUrl;
	}
	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}
	public List<AttachDataDto> getAttachDataList() {
		return attachDataList;
	}
	public void setAttachDataList(List<AttachDataDto> attachDataList) {
		this.attachDataList = attachDataList;
	}
	public long getAid() {
		return aid;
	}
	public void setAid(long aid) {
		this.aid = aid;
	}
	public long getQid() {
		return qid;
	}
	public void setQid(long qid) {
		this.qid = qid;
	}
	public int getUserno() {
		return userno;
	}
	public void setUserno(int userno) {
		this.userno = userno;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNicknameBlindYn() {
		return nicknameBlindYn;
	}
	public void setNicknameBlindYn(String nicknameBlindYn) {
		this.nicknameBlindYn = nicknameBlindYn;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getSelectedYn() {
		return selectedYn;
	}
	public void setSelectedYn(String selectedYn) {
		this.selectedYn = selectedYn;
	}
	public int getGoodCnt() {
		return goodCnt;
	}
	public void setGoodCnt(int goodCnt) {
		this.goodCnt = goodCnt;
	}
	public String getAttachType() {
		return attachType;
	}
	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}
	public String getDeleteYn() {
		return deleteYn;
	}
	public void setDeleteYn(String deleteYn) {
		this.deleteYn = deleteYn;
	}
	public String getPenaltyType() {
		return penaltyType;
	}
	public void setPenaltyType(String penaltyType) {
		this.penaltyType = penaltyType;
	}
	/**
	 * rdate, uudate and udate are plain longs that start at 0; no unit or conversion is applied
	 * here.
	 */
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
	
	public void setMine(boolean mine) {this.mine = mine;}
	public boolean isMine() {return this.mine;}
	
	public void setExpert(boolean expert) {this.expert=expert;}
	public boolean isExpert() {return this.expert;}
	
	public void setDonateGood(boolean donateGood) {this.donateGood = donateGood;}
	public boolean isDonateGood() {return this.donateGood;}
	public String getBlindYn() {
		return blindYn;
	}
	public void setBlindYn(String blindYn) {
		this.blindYn = blindYn;
	}
	public boolean isUnregistered() {
		return unregistered;
	}
	public void setUnregistered(boolean unregistered) {
		this.unregistered = unregistered;
	}
	public boolean isQuestionerAnswer() {
		return questionerAnswer;
	}
	public void setQuestionerAnswer(boolean questionerAnswer) {
		this.questionerAnswer = questionerAnswer;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isAmaExpert() {
		return amaExpert;
	}
	public void setAmaExpert(boolean amaExpert) {
		this.amaExpert = amaExpert;
	}
	
	public boolean isAnsweredByAma() {
		return answeredByAma;
	}
	public void setAnsweredByAma(boolean answeredByAma) {
		this.answeredByAma = answeredByAma;
	}
	public boolean isActiveTag() {
		return activeTag;
	}
	public void setActiveTag(boolean activeTag) {
		this.activeTag = activeTag;
	}
	public long getUudate() {
		return uudate;
	}
	public void setUudate(long uudate) {
		this.uudate = uudate;
	}
	public boolean isUpdatable() {
		return updatable;
	}
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	public boolean isDeletable() {
		return deletable;
	}
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
	public String getAmaExpertComment() {
		return amaExpertComment;
	}
	public void setAmaExpertComment(String amaExpertComment) {
		this.amaExpertComment = amaExpertComment;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public boolean isStarExpert() {
		return starExpert;
	}
	public void setStarExpert(boolean starExpert) {
		this.starExpert = starExpert;
	}
	public boolean isLegendExpert() {
		return legendExpert;
	}
	public void setLegendExpert(boolean legendExpert) {
		this.legendExpert = legendExpert;
	}
	public QuestionAnswerGoodUserDto getAnswerGoodUserList() {
		return answerGoodUserList;
	}
	public void setAnswerGoodUserList(QuestionAnswerGoodUserDto answerGoodUserList) {
		this.answerGoodUserList = answerGoodUserList;
	}
}
