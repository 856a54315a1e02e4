/*
 * Wraps one DetailContentsDto and forwards every getter but getContents straight to the matching
 * getter on it, so each call reads the DTO's current state and nothing is copied or cached here.
 * The constructor accepts any value, including null; a null DTO makes every forwarding getter
 * throw NullPointerException, while getContents then returns null.
 */
package com.nhncorp.lineq.postdetail.data;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.DetailContentsDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailDto;
import com.nhncorp.lineq.api.dto.detail.RelatedQuestionListDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.pickup.PickupQuestionGroupDto;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;

import java.util.List;

public class QuestionInfo {

	/**
	 * This is the only state: the constructor sets it once and it is never replaced, since there
	 * is no setter.
	 */
	private DetailContentsDto contentsData;

	public QuestionInfo(DetailContentsDto contentsData) {
		this.contentsData = contentsData;
	}

	/**
	 * Returns the wrapped DTO itself, giving access to anything the forwarding getters below do
	 * not cover.
	 */
	public DetailContentsDto getContents() {
		return contentsData;
	}

	public RankerContentsDto getAmaUserProfile() {
		return contentsData.getAmaUserProfile();
	}

	// 질문 정보
	public QuestionDetailDto getQuestion() {
		return contentsData.getQuestion();
	}

	// 답변 정보
	public List<QuestionAnswerDto> getAnswerList() {
		return contentsData.getAnswerList();
	}

	/**
	 * The selected, best and Ama answers each come from their own DTO getter rather than being
	 * picked out of getAnswerList here.
	 */
	public QuestionAnswerDto getSelectedAnswer() {
		return contentsData.getSelectedAnswer();
	}

	public QuestionAnswerDto getBestAnswer() {
		return contentsData.getBestAnswer();
	}

	public QuestionAnswerDto getAmaAnswer() {
		return contentsData.getAmaAnswer();
	}

	public List<RelatedQuestionListDto> getRecentQuestionList() {
		return contentsData.getRecentQuestionList();
	}

	public List<RelatedQuestionListDto> getHotQuestionList() {
		return contentsData.getHotQuestionList();
	}

	public List<RelatedQuestionListDto> getRelatedQuestionList() {
		return contentsData.getRelatedQuestionList();
	}

	public List<RelatedQuestionListDto> getRelatedAmaQuestionList() {
		return contentsData.getRelatedAmaQuestionList();
	}

	public boolean isHasNext() {
		return contentsData.isHasNext();
	}

	/**
	 * The title getters pair with the four list getters above; the scheme URL getters below exist
	 * for the hot, recent and related Ama lists but not for the plain related list.
	 */
	public String getRelatedQuestionTitle() {
		return contentsData.getRelatedQuestionTitle();
	}

	public String getRelatedAmaQuestionTitle() {
		return contentsData.getRelatedAmaQuestionTitle();
	}

	public String getRecentQuestionTitle() {
		return contentsData.getRecentQuestionTitle();
	}

	public String getHotQuestionTitle() {
		return contentsData.getHotQuestionTitle();
	}

	/**
	 * These are the same three pickup types that PickupInfo stores, read here from the DTO.
	 */
	public TimelineDto getPickupQuestion() {
		return contentsData.getPickupQuestion();
	}

	public TimelineDto getPickupAma() {
		return contentsData.getPickupAma();
	}

	public TimelineDto getPickupAnswer() {
		return contentsData.getPickupAnswer();
	}

	public String getHotQuestionSchemeUrl() {
		return contentsData.getHotQuestionSchemeUrl();
	}

	public String getRecentQuestionSchemeUrl() {
		return contentsData.getRecentQuestionSchemeUrl();
	}

	public String getRelatedAmaQuestionSchemeUrl() {
		return contentsData.getRelatedAmaQuestionSchemeUrl();
	}

	public PickupQuestionGroupDto.PickupQuestionGroup getOaContent() {
		return contentsData.getOaContent();
	}

	public String getAnswerShareUrlPrefix() {
		return contentsData.getAnswerShareUrlPrefix();
	}

	public ProfileDto getMyProfile() {
		return contentsData.getMyProfile();
	}
}
