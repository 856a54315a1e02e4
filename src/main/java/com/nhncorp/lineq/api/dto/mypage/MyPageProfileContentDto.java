/*
 * Carries the profile section of a my-page response as plain fields that Gson fills from the JSON
 * keys named in each @SerializedName. Nothing is computed here: each getter returns its field and
 * each setter overwrites it, so values are exactly what the server sent or what a caller last set.
 * The tag level entries are MyPageTagLevelListDto objects, and MyPageUserProfileDto wraps one
 * instance of this class as its returnValue.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips elements it has no field for instead of failing. With
 * Gson, a key missing from the JSON leaves numeric fields at 0, booleans at false, and strings and
 * lists at null.
 */
@Root(strict = false)
public class MyPageProfileContentDto {
	/* 이미지 URL */
	@SerializedName("profileUrl")
	private String profileUrl;

	/* 닉네임 */
	@SerializedName("nickname")
	private String nickname;

	/* 라인 닉네임 */
	@SerializedName("lineNickname")
	private String lineNickname;

	/* 포인트 */
	@SerializedName("point")
	private float point;

	/* 채택 수 */
	@SerializedName("selectedAnswerCnt")
	private int selectedAnswerCnt;

	/* 채택률 */
	@SerializedName("selectedAnswerRatio")
	private float selectedAnswerRatio;

	/* 한마디 */
	@SerializedName("introduction")
	private String introduction;

	/* 구독 수 */
	@SerializedName("subscriptionCnt")
	private int subscriptionCnt;

	/* 질문 수 */
	@SerializedName("questionCnt")
	private int questionCnt;

	/* 답변 수 */
	@SerializedName("answerCnt")
	private int answerCnt;

	/* 랭커 갯수 */
	@SerializedName("tagLevelCount")
	private int tagLevelCount;

	/* 나에게 온 질문 수 */
	@SerializedName("toMeQuestionCnt")
	private int toMeQuestionCnt;

	/* 태그 레벨 목록 */
	@SerializedName("tagLevelList")
	private List<MyPageTagLevelListDto> tagLevelList;

    /* 포인트 2배 대상 태그 목록 */
    @SerializedName("doublePointTagList")
    private List<String> doublePointTagList;

    /* 좋아요 수 */
    @SerializedName("goodCnt")
    private int goodCnt;

    /* 이번 달 1위 태그 목록 */
    @SerializedName("monthlyTopTagList")
    private List<String> monthlyTopTagList;

    /* 공식 계정 여부 */
    @SerializedName("official")
    private boolean official;
	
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

	public String getLineNickname() {
		return lineNickname;
	}

	public void setLineNickname(String lineNickname) {
		this.lineNickname = lineNickname;
	}

	/**
	 * Point is a float, so a whole-number value such as 120 comes back as 120.0 and fractional
	 * points are kept.
	 */
	public float getPoint() {
		return point;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public int getSelectedAnswerCnt() {
		return selectedAnswerCnt;
	}

	public void setSelectedAnswerCnt(int selectedAnswerCnt) {
		this.selectedAnswerCnt = selectedAnswerCnt;
	}

	/**
	 * Returned as received, with no rounding or scaling applied here, so any display formatting
	 * belongs to the caller.
	 */
	public float getSelectedAnswerRatio() {
		return selectedAnswerRatio;
	}

	public void setSelectedAnswerRatio(float selectedAnswerRatio) {
		this.selectedAnswerRatio = selectedAnswerRatio;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getSubscriptionCnt() {
		return subscriptionCnt;
	}

	public void setSubscriptionCnt(int subscriptionCnt) {
		this.subscriptionCnt = subscriptionCnt;
	}

	public int getQuestionCnt() {
		return questionCnt;
	}

	public void setQuestionCnt(int questionCnt) {
		this.questionCnt = questionCnt;
	}

	public int getAnswerCnt() {
		return answerCnt;
	}

	public void setAnswerCnt(int answerCnt) {
		this.answerCnt = answerCnt;
	}

	public int getTagLevelCount() {
		return tagLevelCount;
	}

	public void setTagLevelCount(int tagLevelCount) {
		this.tagLevelCount = tagLevelCount;
	}

	public int getToMeQuestionCnt() {
		return toMeQuestionCnt;
	}

	public void setToMeQuestionCnt(int toMeQuestionCnt) {
		this.toMeQuestionCnt = toMeQuestionCnt;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * object. It is null when the response had no tagLevelList key.
	 */
	public List<MyPageTagLevelListDto> getTagLevelList() {
		return tagLevelList;
	}

	public void setTagLevelList(List<MyPageTagLevelListDto> tagLevelList) {
		this.tagLevelList = tagLevelList;
	}

    public List<String> getDoublePointTagList() {
        return doublePointTagList;
    }

    public void setDoublePointTagList(List<String> doublePointTagList) {
        this.doublePointTagList = doublePointTagList;
    }

    public int getGoodCnt() {
        return goodCnt;
    }

    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }

    /**
     * Like the other list getters, returns the live list or null; no empty list is ever created
     * here.
     */
    public List<String> getMonthlyTopTagList() {
        return monthlyTopTagList;
    }

    public void setMonthlyTopTagList(List<String> monthlyTopTagList) {
        this.monthlyTopTagList = monthlyTopTagList;
    }

    /**
     * False both when the server sends false and when the official key is absent.
     */
    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }
}
