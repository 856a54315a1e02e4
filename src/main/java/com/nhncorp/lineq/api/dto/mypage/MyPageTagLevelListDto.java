/*
 * Describes one tag level entry for a user and is used in the tag level lists of
 * MyPageProfileContentDto and MyPageUserTagLevelContentDto. Fields map to JSON keys, and the only
 * logic turns the stored Y/N string into a boolean.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.util.BooleanEnum;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MyPageTagLevelListDto {
	/* 태그 ID */
	@SerializedName("tagId")
	private int tagId;

	/* 태그 이름 */
	@SerializedName("tagName")
	private String tagName;

	/* 태그에서 순위 */
	@SerializedName("rank")
	private int rank;

	/* 채택 단짝 레벨 */
	@SerializedName("level")
	private int level;

	/* 채택 수 */
	@SerializedName("selectedAnswerCnt")
	private int selectedAnswerCnt;

	/* 채택 수 Ratio */
	@SerializedName("selectedAnswerRatio")
	private float selectedAnswerRatio;

	/* 태그 등급 배수 */
	@SerializedName("multiplier")
	private int multiplier;

	/* Y/N 값 */
	private String lastTopYn = BooleanEnum.FALSE.getStringValue();

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSelectedAnswerCnt() {
		return selectedAnswerCnt;
	}

	public void setSelectedAnswerCnt(int selectedAnswerCnt) {
		this.selectedAnswerCnt = selectedAnswerCnt;
	}

	public String getLastTopYn() {
		return lastTopYn;
	}

	public void setLastTopYn(String lastTopYn) {
		this.lastTopYn = lastTopYn;
	}

	/**
	 * Compares ignoring case, so "Y" and "y" give true and anything else, such as "N", gives
	 * false. lastTopYn must not be null, because equalsIgnoreCase is called on it; after
	 * setLastTopYn(null) this throws NullPointerException.
	 */
	public boolean isLastTopYn() {
		return lastTopYn.equalsIgnoreCase("Y");
	}

	public float getSelectedAnswerRatio() {
		return selectedAnswerRatio;
	}

	public void setSelectedAnswerRatio(float selectedAnswerRatio) {
		this.selectedAnswerRatio = selectedAnswerRatio;
	}

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }
}
