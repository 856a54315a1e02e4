/*
 * Carries the short profile shown for a user: names, answer statistics, the user's tags, and flags
 * for ownership, official status and AMA expert. Gson maps each field from the JSON key in its
 * @SerializedName, and SimpleProfileDto wraps one instance as its returnValue. No member computes
 * anything, so each getter reflects the last parse or setter call.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SimpleProfileContentDto {
	
	/* 이미지 URL */
	@SerializedName("profileUrl")
	private String profileUrl;

	/* 닉네임 */
	@SerializedName("nickname")
	private String nickname;

	/* 라인 닉네임 */
	@SerializedName("lineNickname")
	private String lineNickname;

	/* 채택 수 */
	@SerializedName("selectedAnswerCnt")
	private int selectedAnswerCnt;

	/* 채택률 */
	@SerializedName("selectedAnswerRatio")
	private float selectedAnswerRatio;
	
	@SerializedName("userno")
	private String userno;
	
	@SerializedName("tagList")
	private List<SimpleProfileTagListDto> tagList;

    @SerializedName("mine")
    private boolean mine;

    /* 한마디 */
    @SerializedName("introduction")
    private String introduction;

    /* 공식 계정 여부 */
    @SerializedName("official")
    private boolean official;

    /* ama 전문가 */
    @SerializedName("amaExpert")
    private boolean amaExpert;

    /* ama 전문가 내용 */
    @SerializedName("amaExpertComment")
    private String amaExpertComment;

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

	public int getSelectedAnswerCnt() {
		return selectedAnswerCnt;
	}

	public void setSelectedAnswerCnt(int selectedAnswerCnt) {
		this.selectedAnswerCnt = selectedAnswerCnt;
	}

	/**
	 * Held as a float exactly as received; nothing here ties it to selectedAnswerCnt.
	 */
	public float getSelectedAnswerRatio() {
		return selectedAnswerRatio;
	}

	public void setSelectedAnswerRatio(float selectedAnswerRatio) {
		this.selectedAnswerRatio = selectedAnswerRatio;
	}

	/**
	 * Kept as a String with no parsing or validation here, so an empty or non-numeric value passes
	 * through unchanged.
	 */
	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	/**
	 * Returns the stored list, or null when tagList was not in the response.
	 */
	public List<SimpleProfileTagListDto> getTagList() {
		return tagList;
	}

	public void setTagList(List<SimpleProfileTagListDto> tagList) {
		this.tagList = tagList;
	}

    /**
     * False when the mine key is absent, the same as an explicit false, so callers cannot tell the
     * two apart.
     */
    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isAmaExpert() {
        return amaExpert;
    }

    public void setAmaExpert(boolean amaExpert) {
        this.amaExpert = amaExpert;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    /**
     * May be null even when isAmaExpert is true, because the two fields are set independently.
     */
    public String getAmaExpertComment() {
        return amaExpertComment;
    }

    public void setAmaExpertComment(String amaExpertComment) {
        this.amaExpertComment = amaExpertComment;
    }
}
