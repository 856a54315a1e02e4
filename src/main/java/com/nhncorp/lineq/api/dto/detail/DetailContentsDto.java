/*
 * Payload for a question detail view: the question, one page of answers with a hasNext flag, the
 * selected, best and AMA answers, and pickup timelines. It also holds four related question lists
 * with their titles, share and scheme url strings, and the viewer's profile. Lists and the three
 * single answers start as empty objects, so their getters return non-null until a setter passes
 * null; every other reference starts null. There is no logic, only get/set pairs that store and
 * return the given reference.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.pickup.PickupQuestionGroupDto;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;

import java.util.ArrayList;
import java.util.List;

public class DetailContentsDto {
	private QuestionDetailDto question;
	/**
	 * setAnswerList stores the given list itself rather than a copy, so a caller that mutates its
	 * list afterwards changes this payload too.
	 */
	private List<QuestionAnswerDto> answerList = new ArrayList<QuestionAnswerDto>();
	/**
	 * Defaults to false; its getter is isHasNext, which JavaBeans-based mapping reads as the
	 * property hasNext.
	 */
	private boolean hasNext;
	private TimelineDto pickupQuestion;
	private TimelineDto pickupAma;
	private RankerContentsDto amaUserProfile;
	private String answerShareUrlPrefix;
	/**
	 * A placeholder QuestionAnswerDto with aid 0 and type NORMAL, so a non-null amaAnswer alone
	 * does not show that one was set; check its fields.
	 */
	private QuestionAnswerDto amaAnswer = new QuestionAnswerDto();
	/**
	 * The recent, hot and related-AMA lists each pair with a title and a scheme url string field,
	 * which start null while the lists start empty.
	 */
	private List<RelatedQuestionListDto> recentQuestionList = new ArrayList<RelatedQuestionListDto>();
	private List<RelatedQuestionListDto> hotQuestionList = new ArrayList<RelatedQuestionListDto>();
	private List<RelatedQuestionListDto> relatedAmaQuestionList = new ArrayList<RelatedQuestionListDto>();
	
	/**
	 * selectedAnswer and bestAnswer start as the same kind of placeholder as amaAnswer, each a
	 * separate instance.
	 */
	private QuestionAnswerDto selectedAnswer = new QuestionAnswerDto();
	private QuestionAnswerDto bestAnswer = new QuestionAnswerDto();
	private String relatedQuestionTitle;
	private String recentQuestionTitle;
	private String relatedAmaQuestionTitle;
	private String hotQuestionTitle;
	/**
	 * Unlike the other three lists, relatedQuestionList pairs only with relatedQuestionTitle;
	 * there is no scheme url field for it.
	 */
	private List<RelatedQuestionListDto> relatedQuestionList = new ArrayList<RelatedQuestionListDto>();
	private String hotQuestionSchemeUrl;
	private String recentQuestionSchemeUrl;
	private String relatedAmaQuestionSchemeUrl;
	/**
	 * Typed as the PickupQuestionGroup type reached through PickupQuestionGroupDto; null until
	 * setOaContent.
	 */
	private PickupQuestionGroupDto.PickupQuestionGroup oaContent;
	private TimelineDto pickupAnswer;
	/**
	 * A ProfileDto, the same type AnswerDetailContentsDto uses for myProfile; null until set.
	 */
	private ProfileDto myProfile;
	
	public QuestionDetailDto getQuestion() {
		return question;
	}
	public void setQuestion(QuestionDetailDto question) {
		this.question = question;
	}
	public List<QuestionAnswerDto> getAnswerList() {
		return answerList;
	}
	public void setAnswerList(List<QuestionAnswerDto> answerList) {
		this.answerList = answerList;
	}
	public QuestionAnswerDto getSelectedAnswer() {
		return selectedAnswer;
	}
	public void setSelectedAnswer(QuestionAnswerDto selectedAnswer) {
		this.selectedAnswer = selectedAnswer;
	}
	public QuestionAnswerDto getBestAnswer() {
		return bestAnswer;
	}
	public void setBestAnswer(QuestionAnswerDto bestAnswer) {
		this.bestAnswer = bestAnswer;
	}
	/**
	 * Returns false until setHasNext(true), so a fresh payload reports no further page.
	 */
	public boolean isHasNext() {
		return hasNext;
	}
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	public String getRelatedQuestionTitle() {
		return relatedQuestionTitle;
	}
	public void setRelatedQuestionTitle(String relatedQuestionTitle) {
		this.relatedQuestionTitle = relatedQuestionTitle;
	}
	public List<RelatedQuestionListDto> getRecentQuestionList() {
		return recentQuestionList;
	}
	public void setRecentQuestionList(List<RelatedQuestionListDto> recentQuestionList) {
		this.recentQuestionList = recentQuestionList;
	}
	public List<RelatedQuestionListDto> getHotQuestionList() {
		return hotQuestionList;
	}
	public void setHotQuestionList(List<RelatedQuestionListDto> hotQuestionList) {
		this.hotQuestionList = hotQuestionList;
	}
	public List<RelatedQuestionListDto> getRelatedQuestionList() {
		return relatedQuestionList;
	}
	public void setRelatedQuestionList(List<RelatedQuestionListDto> relatedQuestionList) {
		this.relatedQuestionList = relatedQuestionList;
	}
	public String getHotQuestionTitle() {
		return hotQuestionTitle;
	}
	public void setHotQuestionTitle(String hotQuestionTitle) {
		this.hotQuestionTitle = hotQuestionTitle;
	}
	public String getRecentQuestionTitle() {
		return recentQuestionTitle;
	}
	public void setRecentQuestionTitle(String recentQuestionTitle) {
		this.recentQuestionTitle = recentQuestionTitle;
	}
	public List<RelatedQuestionListDto> getRelatedAmaQuestionList() {
		return relatedAmaQuestionList;
	}
	public void setRelatedAmaQuestionList(List<RelatedQuestionListDto> relatedAmaQuestionList) {
		this.relatedAmaQuestionList = relatedAmaQuestionList;
	}
	public String getRelatedAmaQuestionTitle() {
		return relatedAmaQuestionTitle;
	}
	public void setRelatedAmaQuestionTitle(String relatedAmaQuestionTitle) {
		this.relatedAmaQuestionTitle = relatedAmaQuestionTitle;
	}
	/**
	 * amaUserProfile here is a RankerContentsDto, a different type from the nickname-only profile
	 * AnswerDetailDto uses under the same name.
	 */
	public RankerContentsDto getAmaUserProfile() {
		return amaUserProfile;
	}
	public void setAmaUserProfile(RankerContentsDto amaUserProfile) {
		this.amaUserProfile = amaUserProfile;
	}
	public QuestionAnswerDto getAmaAnswer() {
		return amaAnswer;
	}
	public void setAmaAnswer(QuestionAnswerDto amaAnswer) {
		this.amaAnswer = amaAnswer;
	}
	public TimelineDto getPickupQuestion() {
		return pickupQuestion;
	}
	public void setPickupQuestion(TimelineDto pickupQuestion) {
		this.pickupQuestion = pickupQuestion;
	}
	public TimelineDto getPickupAma() {
		return pickupAma;
	}
	public void setPickupAma(TimelineDto pickupAma) {
		this.pickupAma = pickupAma;
	}
	public String getHotQuestionSchemeUrl() {
		return hotQuestionSchemeUrl;
	}
	public void setHotQuestionSchemeUrl(String hotQuestionSchemeUrl) {
		this.hotQuestionSchemeUrl = hotQuestionSchemeUrl;
	}
	public String getRecentQuestionSchemeUrl() {
		return recentQuestionSchemeUrl;
	}
	public void setRecentQuestionSchemeUrl(String recentQuestionSchemeUrl) {
		this.recentQuestionSchemeUrl = recentQuestionSchemeUrl;
	}
	public String getRelatedAmaQuestionSchemeUrl() {
		return relatedAmaQuestionSchemeUrl;
	}
	public void setRelatedAmaQuestionSchemeUrl(String relatedAmaQuestionSchemeUrl) {
		this.relatedAmaQuestionSchemeUrl = relatedAmaQuestionSchemeUrl;
	}
	public PickupQuestionGroupDto.PickupQuestionGroup getOaContent() {
		return oaContent;
	}
	public void setOaContent(PickupQuestionGroupDto.PickupQuestionGroup oaContent) {
		this.oaContent = oaContent;
	}
	public String getAnswerShareUrlPrefix() {
		return answerShareUrlPrefix;
	}
	public void setAnswerShareUrlPrefix(String answerShareUrlPrefix) {
		this.answerShareUrlPrefix = answerShareUrlPrefix;
	}
	public TimelineDto getPickupAnswer() {
		return pickupAnswer;
	}
	public void setPickupAnswer(TimelineDto pickupAnswer) {
		this.pickupAnswer = pickupAnswer;
	}
	public ProfileDto getMyProfile() {
		return myProfile;
	}
	public void setMyProfile(ProfileDto myProfile) {
		this.myProfile = myProfile;
	}

}
