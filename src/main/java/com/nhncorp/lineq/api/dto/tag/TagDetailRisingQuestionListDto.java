package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.util.BooleanEnum;

import java.util.List;

/**
 * Question entry with its rank and poster profile; object fields are null and numeric fields 0
 * until set.
 */
public class TagDetailRisingQuestionListDto {

	private int rank;
	private String profileUrl;
	private int userno;
	private long qid;
	private String nickname;
	private String contents;
	/**
	 * Kept as the raw string; isSolvedYn gives the boolean view of it.
	 */
	private String solvedYn;
	private int subscriptionCnt;
	private long rdate;
	private String nicknameBlindYn;
	/**
	 * Null until setAttachList is called; the getter returns the stored list itself, not a copy.
	 */
	private List<AttachDataDto> attachList;
	private String attachType;
	private int rankUpCnt;

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param vaule
	 *            the rank to set
	 */
	public void setRank(int vaule) {
		rank = vaule;
	}

	/**
	 * @return the profileUrl
	 */
	public String getProfileUrl() {
		return profileUrl;
	}

	/**
	 * @param vaule
	 *            the profileUrl to set
	 */
	public void setProfileUrl(String vaule) {
		profileUrl = vaule;
	}

	/**
	 * @return the userno
	 */
	public int getUserno() {
		return userno;
	}

	/**
	 * @param vaule
	 *            the userno to set
	 */
	public void setUserno(int vaule) {
		userno = vaule;
	}

	/**
	 * @return the qid
	 */
	public long getQid() {
		return qid;
	}

	/**
	 * @param qid
	 *            the qid to set
	 */
	public void setQid(long qid) {
		this.qid = qid;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the contents
	 */
	public String getContents() {
		return contents;
	}

	/**
	 * @param contents
	 *            the contents to set
	 */
	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * @return the solvedYn
	 */
	public String getSolvedYn() {
		return solvedYn;
	}

	/**
	 * @param solvedYn
	 *            the solvedYn to set
	 */
	public void setSolvedYn(String solvedYn) {
		this.solvedYn = solvedYn;
	}

	/**
	 * True only for exactly "Y"; null, "y", "N" or any other value give false.
	 */
	public boolean isSolvedYn() {
		return "Y".equals(solvedYn);
	}

	/**
	 * @return the subscriptionCnt
	 */
	public int getSubscriptionCnt() {
		return subscriptionCnt;
	}

	/**
	 * @param subscriptionCnt
	 *            the subscriptionCnt to set
	 */
	public void setSubscriptionCnt(int subscriptionCnt) {
		this.subscriptionCnt = subscriptionCnt;
	}

	/**
	 * @return the rdate
	 */
	public long getRdate() {
		return rdate;
	}

	/**
	 * @param rdate
	 *            the rdate to set
	 */
	public void setRdate(long rdate) {
		this.rdate = rdate;
	}

	/**
	 * @return the nicknameBlindYn
	 */
	public String getNicknameBlindYn() {
		return nicknameBlindYn;
	}

	/**
	 * @param nicknameBlindYn
	 *            the nicknameBlindYn to set
	 */
	public void setNicknameBlindYn(String nicknameBlindYn) {
		this.nicknameBlindYn = nicknameBlindYn;
	}

	/**
	 * Unlike isSolvedYn, this does not compare against "Y" here but leaves the conversion to
	 * BooleanEnum.
	 */
	public boolean isNicknameBlind() {
		return BooleanEnum.getBooleanValue(nicknameBlindYn);
	}

	public List<AttachDataDto> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<AttachDataDto> attachList) {
		this.attachList = attachList;
	}

	public String getAttachType() {
		return attachType;
	}

	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}

	/**
	 * @return the rankUpCnt
	 */
	public int getRankUpCnt() {
		return rankUpCnt;
	}

	/**
	 * @param rankUpCnt the rankUpCnt to set
	 */
	public void setRankUpCnt(int rankUpCnt) {
		this.rankUpCnt = rankUpCnt;
	}

}
