/*
 * Carries the data a profile settings screen shows or edits: profile text fields, the user number,
 * the user's tags as SimpleProfileTagListDto items, and tag-request rights. Gson fills each field
 * from the key in its @SerializedName, and ProfileSettingsDto wraps one instance as its
 * returnValue; the class itself only stores and returns values.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Root;

/**
 * Because strict is false, Simple XML ignores unknown elements for this class.
 */
@Root(strict = false)
public class ProfileSettingsContentDto {
	
	/* 이미지 URL */
	@SerializedName("profileUrl")
	private String profileUrl;
	
	/* 닉네임 */
	@SerializedName("nickname")
	private String nickname;
	
	/* 한마디 */
	@SerializedName("introduction")
	private String introduction;
	
	/* user no */
	@SerializedName("userno")
	private int userno;
	
	@SerializedName("tagList")
	private List<SimpleProfileTagListDto> tagList;
	
	/* 신규 태그 만들기 권한 여부 */
	@SerializedName("createNewTag")
	private boolean createNewTag;
	
	/* 태그 요청 가능 목록 */
	@SerializedName("requestTagList")
	private List<String> requestTagList;
	
	/* 태그 요청 티켓 수 */
	@SerializedName("requestTagTicket")
	private int requestTagTicket;
	
	@SerializedName("selectedAnswerCntOfSubscriptionTag")
	private int selectedAnswerCntOfSubscriptionTag;
	
	/* 간단한 경력 */
	@SerializedName("briefHistory")
	private String briefHistory;

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * userno is an int here, while SimpleProfileContentDto keeps its userno as a String, so code
	 * comparing the two must convert one side.
	 */
	public int getUserno() {
		return userno;
	}

	public void setUserno(int userno) {
		this.userno = userno;
	}

	/**
	 * The returned list is the stored instance, so edits by the caller change this object. It is
	 * null when the key is missing.
	 */
	public List<SimpleProfileTagListDto> getTagList() {
		return tagList;
	}

	public void setTagList(List<SimpleProfileTagListDto> tagList) {
		this.tagList = tagList;
	}

	public boolean isCreateNewTag() {
		return createNewTag;
	}

	public void setCreateNewTag(boolean createNewTag) {
		this.createNewTag = createNewTag;
	}

	public List<String> getRequestTagList() {
		return requestTagList;
	}

	public void setRequestTagList(List<String> requestTagList) {
		this.requestTagList = requestTagList;
	}

	/**
	 * An absent requestTagTicket key leaves 0, the same value as an explicit zero.
	 */
	public int getRequestTagTicket() {
		return requestTagTicket;
	}

	public void setRequestTagTicket(int requestTagTicket) {
		this.requestTagTicket = requestTagTicket;
	}

	public int getSelectedAnswerCntOfSubscriptionTag() {
		return selectedAnswerCntOfSubscriptionTag;
	}

	public void setSelectedAnswerCntOfSubscriptionTag(int selectedAnswerCntOfSubscriptionTag) {
		this.selectedAnswerCntOfSubscriptionTag = selectedAnswerCntOfSubscriptionTag;
	}
	
	public String getBriefHistory() {
		return briefHistory;
	}

	public void setBriefHistory(String briefHistory) {
		this.briefHistory = briefHistory;
	}
}
