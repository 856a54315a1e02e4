/*
 * Response carrier that extends ApiResponse and nests an answer detail payload in returnValue. The
 * payload holds an answer status string, the question, the answer, a list of other good answers, a
 * profile holding only a nickname, and the viewer's profile. Everything is plain get/set storage
 * with no logic.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.ArrayList;

public class AnswerDetailDto extends ApiResponse {
	
	/**
	 * Starts as an empty contents object, so getReturnValue is non-null until setReturnValue is
	 * passed null; the inner fields themselves all start null.
	 */
	private AnswerDetailContentsDto returnValue = new AnswerDetailContentsDto();
	
	public AnswerDetailContentsDto getReturnValue() {
		return returnValue;
	}
	public void setReturnValue(AnswerDetailContentsDto qna) {
		this.returnValue = qna;
	}
	
	
	/**
	 * Non-static inner class, so a new instance needs an enclosing AnswerDetailDto, as in
	 * outer.new AnswerDetailContentsDto().
	 */
	public class AnswerDetailContentsDto{
		private String answerStatus;
		private QuestionDetailDto question;
		private QuestionAnswerDto answer;
		private ArrayList<QuestionAnswerDto> anotherGoodAnswerList;
		private AnswerDetailAmaProfile amaUserProfile;
		private ProfileDto myProfile;
		
		
		public String getAnswerStatus() {
			return answerStatus;
		}
		public void setAnswerStatus(String answerStatus) {
			this.answerStatus = answerStatus;
		}
		public QuestionDetailDto getQuestion() {
			return question;
		}
		public void setQuestion(QuestionDetailDto question) {
			this.question = question;
		}
		public QuestionAnswerDto getAnswer() {
			return answer;
		}
		public void setAnswer(QuestionAnswerDto answer) {
			this.answer = answer;
		}
		public ArrayList<QuestionAnswerDto> getAnotherGoodAnswerList() {
			return anotherGoodAnswerList;
		}
		public void setAnotherGoodAnswerList(
				ArrayList<QuestionAnswerDto> anotherGoodAnswerList) {
			this.anotherGoodAnswerList = anotherGoodAnswerList;
		}
		public AnswerDetailAmaProfile getAmaUserProfile() {
			return amaUserProfile;
		}
		public void setAmaUserProfile(AnswerDetailAmaProfile amaUserProfile) {
			this.amaUserProfile = amaUserProfile;
		}
		public ProfileDto getMyProfile() {
			return myProfile;
		}
		public void setMyProfile(ProfileDto myProfile) {
			this.myProfile = myProfile;
		}
	}
	
	
	/**
	 * Also non-static, so the instance passed to setAmaUserProfile must be built through an
	 * enclosing AnswerDetailDto.
	 */
	public class AnswerDetailAmaProfile{
		
		private String nickname;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		
	}

}
