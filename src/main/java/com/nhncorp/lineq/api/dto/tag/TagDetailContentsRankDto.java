package com.nhncorp.lineq.api.dto.tag;

/**
 * One entry of a tag rank list; rank and userno read 0 and profileUrl null until their setters
 * run.
 */
public class TagDetailContentsRankDto {

	private int rank;
	private String profileUrl;
	private int userno;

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

}
