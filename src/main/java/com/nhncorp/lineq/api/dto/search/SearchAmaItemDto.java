/*
 * Mutable bean holding one AMA search result item: its id, text, timestamps, counters, tags,
 * author profile and status flags, each reached through a plain getter and setter. It has no logic
 * of its own. SearchAmaResponseDto carries a list of these items inside its return value.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TagDto;

import java.util.List;

public class SearchAmaItemDto {
	private int amaId;
	private String contents;
	/**
	 * rdate and completeDate are raw long values with no conversion applied. Both stay 0 until
	 * set.
	 */
	private long rdate;
	private long completeDate;
	private int questionCnt;
	/**
	 * solvedAmaQuestionCount is set separately from questionCnt, and nothing here keeps it at or
	 * below questionCnt.
	 */
	private int solvedAmaQuestionCount;
	private int subscriptionCnt;
	/**
	 * tagList and simpleProfile stay null until set. The setters store the given reference as is,
	 * so later changes to the caller's list show through here.
	 */
	private List<TagDto> tagList;
	private ProfileDto simpleProfile;
	/**
	 * completed, completeDate, remainAmaTime and infiniteAma are independent fields. The class
	 * never derives one from another, so a caller must set them consistently, for example
	 * completed true together with a nonzero completeDate.
	 */
	private boolean completed;
	private long remainAmaTime;
	private boolean infiniteAma;
	public int getAmaId() {
		return amaId;
	}
	public void setAmaId(int amaId) {
		this.amaId = amaId;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public long getRdate() {
		return rdate;
	}
	public void setRdate(long rdate) {
		this.rdate = rdate;
	}
	public long getCompleteDate() {
		return completeDate;
	}
	public void setCompleteDate(long completeDate) {
		this.completeDate = completeDate;
	}
	public int getQuestionCnt() {
		return questionCnt;
	}
	public void setQuestionCnt(int questionCnt) {
		this.questionCnt = questionCnt;
	}
	public int getSolvedAmaQuestionCount() {
		return solvedAmaQuestionCount;
	}
	public void setSolvedAmaQuestionCount(int solvedAmaQuestionCount) {
		this.solvedAmaQuestionCount = solvedAmaQuestionCount;
	}
	public int getSubscriptionCnt() {
		return subscriptionCnt;
	}
	public void setSubscriptionCnt(int subscriptionCnt) {
		this.subscriptionCnt = subscriptionCnt;
	}
	public List<TagDto> getTagList() {
		return tagList;
	}
	public void setTagList(List<TagDto> tagList) {
		this.tagList = tagList;
	}
	public ProfileDto getSimpleProfile() {
		return simpleProfile;
	}
	public void setSimpleProfile(ProfileDto simpleProfile) {
		this.simpleProfile = simpleProfile;
	}
	public boolean isCompleted() {
		return completed;
	}
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	public long getRemainAmaTime() {
		return remainAmaTime;
	}
	public void setRemainAmaTime(long remainAmaTime) {
		this.remainAmaTime = remainAmaTime;
	}
	public boolean isInfiniteAma() {
		return infiniteAma;
	}
	public void setInfiniteAma(boolean infiniteAma) {
		this.infiniteAma = infiniteAma;
	}
}
