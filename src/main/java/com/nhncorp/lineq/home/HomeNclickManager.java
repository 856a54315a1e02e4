package com.nhncorp.lineq.home;

import com.nhncorp.lineq.nclick.ClickType;

import java.util.Locale;

/**
 * 홈 NClickType 관련 처리 클래스 
 */
public class HomeNclickManager {

	/**
	 * 각 NClick 에 해당하는 코드를 반환하는 메서드 
	 * @param timeLineType 각 게시글에 해당하는 타입 
	 * @param area : click 한 영역
	 * @return ClickType : 합성 NClickType 반환
	 */
	public static ClickType clickCode(TimeLineType timeLineType, HomeNClickArea area) {
		String clickCode;
		
		// With no type or no area, no code can be built, so null is returned.
		if(timeLineType == null || area == null) {
			return null;
		}
		
		// For example, area QUESTION_PROFILE gives "CCKEY_" + the type's code + "_QPRF". Locale.US
		// keeps the upper-casing independent of the device locale.
		clickCode = "CCKEY_" + timeLineType.getnClickType() + "_" + area.nClickArea;

		try{
			return ClickType.valueOf(clickCode.toUpperCase(Locale.US));
		} catch(IllegalArgumentException e) {
			return null;
		}

	}
	
	public static enum HomeNClickArea {
		ACTIVITY("ACTIVITY"),		//타임라인 활동(이름날자답변함)
		QUESTION_PROFILE("QPRF"), 	//질문자 프로필
		QUESTION_TEXT("QTEXT"), 	//질문 텍스트
		TAG("TAG"), 				//태그 목록
		IMAGE("IMAGE"), 			//이미지 URL
		VIDEO("VIDEO"), 			//비디오
		MAP("MAP"), 				//장소
		ANSWER_PROFILE("APRF"), 	//답변자 프로필
		ANSWER_TEXT("ATEXT"), 		//답변 텍스트
		SUBSCRIPTION_BUTTON("IWK"), //구독하기 버튼
		ANSWER_BUTTON("ANSWER"), 	//답변하기 버튼
		QUESTION_BUTTON("QUESTION"), //질문하기 버튼 
		SHARE_BUTTON("SHARE"); 		//공유 버튼 
		
		String nClickArea;
		
		HomeNClickArea(String area) {
			this.nClickArea = area;
		}
		
	}
}
