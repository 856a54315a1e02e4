package com.nhncorp.lineq.api.dto.tag;

import java.util.ArrayList;

public class TagRankingContentsDto {

	/**
	 * Null until set, so callers must handle a missing list as well as an empty one.
	 */
	private ArrayList<TagRankingItemDto> tagStarList;
	/**
	 * Null unless set and kept apart from tagStarList; nothing here stops the same user from
	 * appearing in both.
	 */
	private TagRankingItemDto myTagStar;
	private long rdate;
	private String periodTitle;
	/**
	 * Defaults to 0 when not set.
	 */
	private int remainedDay;

	/**
	 * @return the tagStarList
	 */
	public ArrayList<TagRankingItemDto> getTagStarList() {
		return tagStarList;
	}

	/**
	 * @param tagStarList
	 *            the tagStarList to set
	 */
	public void setTagStarList(ArrayList<TagRankingItemDto> tagStarList) {
		this.tagStarList = tagStarList;
	}

	/**
	 * @return the myTagStar
	 */
	public TagRankingItemDto getMyTagStar() {
		return myTagStar;
	}

	/**
	 * @param myTagStar
	 *            the myTagStar to set
	 */
	public void setMyTagStar(TagRankingItemDto myTagStar) {
		this.myTagStar = myTagStar;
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
	 * @return the periodTitle
	 */
	public String getPeriodTitle() {
		return periodTitle;
	}

	/**
	 * @param periodTitle
	 *            the periodTitle to set
	 */
	public void setPeriodTitle(String periodTitle) {
		this.periodTitle = periodTitle;
	}

	/**
	 * @return the remainedDay
	 */
	public int getRemainedDay() {
		return remainedDay;
	}

	/**
	 * @param remainedDay
	 *            the remainedDay to set
	 */
	public void setRemainedDay(int remainedDay) {
		this.remainedDay = remainedDay;
	}

}
