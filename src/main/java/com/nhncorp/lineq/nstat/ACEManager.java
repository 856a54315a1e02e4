package com.nhncorp.lineq.nstat;

import android.widget.Toast;

import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.nstatlog.ace.Ace;

/**
 * ACE 매니저 클래스(NStat)
 */
public class ACEManager{

	static ACEManager aceManager = new ACEManager();

	/**
	 * NdsScreenName 호출
	 * @param ndsScreenName NdsScreenName
	 * @see  ACEManager.NdsScreenName
	 */
	public static void callSiteScreenName(NdsScreenName ndsScreenName) {
		// A null screen sends nothing and shows no toast.
		if(ndsScreenName != null) {
			String screenName = ndsScreenName.getScreenName();
			LineQLog.d("ace", "screenName: " + screenName);
			// In test mode the toast shows the screen and app name before the site call is made.
			if (LineQConfig.isTestMode()) {
				Toast.makeText(LineqApplication.getInstance().getContext(), "NDS: " + screenName + "(" + LineQConfig.ACE_APP_NAME + ")", Toast.LENGTH_SHORT).show();
			}
			Ace.client().site(screenName);
		}
	}

	/**
	 * NdsEventName과 NdsScreenName을 호출
	 * @param ndsScreenName 현재 NdsScreenName
	 * @param ndsEventName NdsEventName
	 * @param eventAction NDS EventAction
	 */
	public static void callSiteNaneAndEventName(NdsScreenName ndsScreenName, NdsEventName ndsEventName, String eventAction){
		// The site call is made whenever the screen is set, even with no event. An event is never
		// sent without a screen.
		if(ndsScreenName != null) {
			String screenName = ndsScreenName.getScreenName();
			Ace.client().site(screenName);
			// With a null event, the site call above has still been sent.
			if(ndsEventName != null) {
				String eventName = ndsEventName.getEventName();
				// This logs the constant name, e.g. NDS_EN_QUESTION_END, not the code "Question"
				// that is sent.
				LineQLog.d("ace", "eventName: " + ndsEventName);
				// The event is tied to the same screen name just reported. eventAction is passed
				// as given, null included.
				Ace.client().event(screenName, eventName, eventAction);
				// Here the test toast comes after sending, unlike in callSiteScreenName.
				if (LineQConfig.isTestMode()) {
					Toast.makeText(LineqApplication.getInstance().getContext(), "NDS screenName: " + screenName + "(" + LineQConfig.ACE_APP_NAME + "),NDS eventName: " + eventName + ",NDS eventAction: " + eventAction, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * NDS EventName Enum
	 */
	public enum NdsEventName {
		/**
		 * These strings are the event names sent to Ace. Renaming one changes what is reported,
		 * not just the label.
		 */
		NDS_EN_QUESTION_END("Question"), NDS_EN_AMA_END("AMA"), NDS_EN_TAG_END("Tag");

		/**
		 * Each enum constant is a single shared instance, so this field holds one value for the
		 * whole process.
		 */
		private String eventName;

		NdsEventName(String code) {
			this.eventName = code;
		}
		public String getEventName() {
			return eventName;
		}
		/**
		 * This changes the name for every later use of this constant anywhere in the process,
		 * until the process restarts.
		 */
		public void setEventName(String eventName) {
			this.eventName = eventName;
		}
	}

	/**
	 * NDS ScreenName Enum
	 */
	public enum NdsScreenName{

		/**
		 * Timeline
		 */
		NDS_SN_TIMELINE("timeline"),

		/**
		 * 관심이 있는 사용자
		 */
		NDS_SN_CONNECTED_USER("Connected_user"),

		/**
		 * 발견 > 추천 질문
		 */
		@Deprecated NDS_PICKUP_QUESTION("pickup_question"),
		/**
		 * 발견 > 추천 AMA
		 */
		@Deprecated NDS_PICKUP_AMA("pickup_ama"),
		/**
		 * 발견 > 추천 유저
		 */
		NDS_PICKUP_USER("pickup_user"),
		/**
		 * 발견 > 추천 답변
		 */
		@Deprecated NDS_PICKUP_ANSWER("pickup_answer"),
		/**
		 * 발견 > 떠오르는 쪽지
		 */
		@Deprecated NDS_PICKUP_NOTE("pickup_note"),

		/**
		 * 발견 > pickup choice
		 */
		NDS_PICKUP_USER_CHOICE("pickup_user_choice"),

		/**
		 * 발견 > expert tab
		 */
		@Deprecated NDS_PICKUP_EXPERT_TAB("expert_tab"),

		/**
		 * 발견 > official account tab(본점)
		 */
		NDS_PICKUP_OFFICIAL_ACCOUNT_TAB("official_account_tab"),

		/**
		 * 발견 > level five(분점)
		 */
		NDS_PICKUP_LEVEL_FIVE("level_five"),

		/**
		 * TAG HOME
		 */
		NDS_SN_TAG_HOME("tag_home"),
		/**
		 * 퀴즈 > tag 리스트
		 */
		NDS_SN_TAG_LIST("tag_list"),
		/**
		 * 퀴즈 > tag 리스트 > 최신
		 */
		NDS_SN_TAG_LIST_RECENTLY("tag_list_recently"),

		/**
		 * 퀴즈 > tag 리스트 > 전체
		 */
		NDS_SN_TAG_LIST_TOTAL("tag_list_total"),

		/**
		 * 퀴즈 > tag 리스트 > 떠오르는
		 */
		NDS_SN_TAG_LIST_RISING("tag_list_rising"),

		/**
		 * 퀴즈 > ama 리스트
		 */
		NDS_SN_AMA_LIST("ama_list"),

		/**
		 * TAG > 최신
		 */
		NDS_SN_TAG_RECENTLY("tag_recently"),

		/**
		 * Tag리스트 탭 1번째(LP)
		 */
		NDS_SN_TAG_LIST_1("tag_list1"),
		/**
		 * Tag리스트 탭 2번째(MANGA)
		 */
		NDS_SN_TAG_LIST_2("tag_list2"),
		/**
		 * Tag리스트 탭 3번째(POKO)
		 */
		NDS_SN_TAG_LIST_3("tag_list3"),
		/**
		 * Tag리스트 탭 4번째(NEXE)
		 */
		NDS_SN_TAG_LIST_4("tag_list4"),
		/**
		 * Tag리스트 탭 5번째(B612)
		 */
		NDS_SN_TAG_LIST_5("tag_list5"),
		/**
		 * Tag리스트 탭 6번째(BITE)
		 */
		NDS_SN_TAG_LIST_6("tag_list6"),
		/**
		 * Tag리스트 탭 7번째(RANGERS)
		 */
		NDS_SN_TAG_LIST_7("tag_list7"),
		/**
		 * Tag리스트 탭 8번째(GR)
		 */
		NDS_SN_TAG_LIST_8("tag_list8"),
		/**
		 * Tag리스트 탭 9번째(TRIO)
		 */
		NDS_SN_TAG_LIST_9("tag_list9"),
		/**
		 * Tag리스트 탭 10번째(BISTORIES)
		 */
		NDS_SN_TAG_LIST_10("tag_list10"),
		/**
		 * Tag리스트 탭 11번째(Q)
		 */
		NDS_SN_TAG_LIST_11("tag_list11"),
		/**
		 * Tag리스트 탭 12번째(SELFIE)
		 */
		NDS_SN_TAG_LIST_12("tag_list12"),

		/**
		 * (온보딩) 유저에 대한 성향 파악 페이지
		 */
		NDS_SN_TAG_PAGE("tag_page"),

		/**
		 * TAG > TAG랭킹
		 */
		NDS_SN_TAG_RANKING("tag_ranking"),
		/**
		 * 퀴즈 > 전국 랭킹
		 */
		NDS_SN_RANKING_HOME("ranking_home"),

		/**
		 * 퀴즈 > 전국 랭킹
		 */
		NDS_SN_RANKING_MONTHLY("ranking_monthly"),

		/**
		 * MENU > My 계정(HOME)
		 */
		NDS_SN_MY_HOME("my_home"),

		/**
		 * MENU > My 계정(Frofile_좋아요한 토픽)
		 */
		NDS_SN_MY_TAG_ME("my_tag_me"),

		/**
		 * MENU > My 계정(Frofile_Ama리스트)
		 */
		NDS_SN_MY_AMA_LIST("my_ama_list"),

		/**
		 * Profile > Follower / Following
		 */
		NDS_SN_MY_AMA_FOLLOWER("my_ama_follower"),

		/**
		 * MENU > 내가 질문(발견,Proile)
		 */
		NDS_SN_MY_QUESTION_ME("my_question_me"),

		/**
		 * MENU > 내가 답변(Proile)
		 */
		NDS_SN_MY_ANSWER_ME("my_answer_me"),

		/**
		 * Home, Profile > 궁금해요
		 */
		NDS_SN_CURIOSITY_ME("curiosity_me"),

		/**
		 * MENU > My 계정(Profile) > 프로필 편집
		 */
		NDS_SN_MODIFY_PROFILE("modify_profile"),


		/**
		 * HOME > Profile(헤더,코인)
		 */
		NDS_SN_MY_HOME_USER("my_home_user"),

		/**
		 * MENU > (My 계정) My Tag
		 */
		NDS_SN_MY_TAG_USER("my_tag_user"),

		/**
		 * HOME > Profile(AMA)
		 */
		NDS_SN_MY_AMA_LIST_USER("my_ama_list_user"),

		/**
		 * HOME > Profile(질문)
		 */
		NDS_SN_MY_QUESTION_USER("my_question_user"),

		/**
		 * TIMELINE > Profile(답변) / RankingHome(사람클릭)
		 */
		NDS_SN_ANSWER_USER("my_answer_user"),

		/**
		 * TIMELINE > Profile(타임라인/답변)_나를 궁금해한
		 */
		NDS_SN_CURIOSITY_USER("curiosity_user"),

		/**
		 * MENU > (My 계정_Profile) 마이태그 관리
		 */
		NDS_SN_MODIFY_MYTAG("modify_mytag"),

		/**
		 * MENU > (My 계정_Profile) 마이태그 추가
		 */
		NDS_SN_ADD_MYTAG("add_mytag"),

		/**
		 * MENU > (My계정) 포인트 교환
		 */
		NDS_SN_EXCHANGE_POINT("exchange_point"),

		/**
		 * MENU > (My계정) 포인트 교환 > 기프트코드 신청 정보(정보동의 팝업)
		 */
		NDS_SN_EXCHANGE_REQUEST_GIFTCODE("request_giftcode"),

		/**
		 * MENU > (My계정) 포인트 교환 > 기프트코드 신청하기
		 */
		NDS_SN_EXCHANGE_GIFTCODE_INFO("giftcode_info"),

		/**
		 * MENU > (My계정) 포인트 교환 > 포인트 교환 동의 팝업
		 */
		NDS_SN_EXCHANGE_POINT_INFO("exchange_point_info"),

		/**
		 * MENU > (My계정) 포인트 교환 > 7eleven 교환신청
		 */
		NDS_SN_EXCHANGE_GIFTCODE("exchange_giftcode"),

		/**
		 * MENU > (My계정) 포인트 교환 > 기프트코드 행사중 메시지
		 */
		NDS_SN_EXCHANGE_EXCHANGE_SEVENELEVEN("exchange_seveneleven"),

		/**
		 * MENU > (My계정) 푸시 설정
		 */
		NDS_SN_PUSH_SETTING("push_setting"),

		/**
		 * MENU > (My계정) 차단 목록
		 */
		NDS_SN_BLOCK_LIST("block_list"),

		/**
		 * MENU > LINEQ 최신 소식
		 */
		NDS_SN_NOTICE("notice"),

		/**
		 * MENU > LINEQ 라인에 질문 드리기
		 */
		NDS_SN_HELP("help"),

		/**
		 * MENU > 친구 초대하기
		 */
		NDS_SN_INVITE_FRIEND("invite_friends"),

		/**
		 * MENU > LINEQ 소개
		 */
		NDS_SN_ABOUT_LINEQ("about_lineq"),

		/**
		 * 답변 > 닫힌 질문
		 */
		NDS_SN_CLOSED_QUESTION("closed_question"),

		/**
		 * 답변 > 질문 답변 내용
		 */
		NDS_SN_QUESTION("question"),

		/**
		 * VIEWER > ama 내용
		 */
		NDS_SN_AMA_END("ama_end"),

		/**
		 * VIEWER > poll 내용
		 */
		NDS_SN_POLL("poll"),

		/**
		 * VIEWER > 답변 내용
		 */
		NDS_SN_ANSWER_END("answer_end"),

		/**
		 * 질문하기
		 */
		NDS_SN_WRITE_QUESTION("write_question"),

		/**
		 * 질문하기 > 태그 선택
		 */
		NDS_SN_SELECT_TAG("select_tag"),

		/**
		 * AMA > 작성하기(AMA)
		 */
		NDS_SN_WRITE_AMA("write_ama"),

		/**
		 * AMA > 작성하기 > Ama태그 선택(AMA)
		 */
		NDS_SN_SELECT_TAG_AMA("select_tag_ama"),

		/**
		 * AMA > 질문하기(AMA)
		 */
		NDS_SN_WRITE_AMAQUESTION("write_amaquestion"),

		/**
		 * 모든 페이지에서 화면상단에 검색 버튼 클릭시
		 */
		NDS_SN_SEARCH("search"),

		/**
		 * MENU > 쪽지함
		 */
		NDS_SN_MESSAGE_LIST("message_list"),

		/**
		 * 닉네임 수정 페이지
		 */
		NDS_SN_RESET_NICKNAME("reset_nickname"),

		/**
		 * 하이라이트 Tutorial
		 */
		NDS_SN_TUTORIAL("tutorial"),

		/**
		 * 로그인
		 */
		NDS_SN_REG_USER("reg_user"),

		/**
		 * Guest계정(유저DB pIdx > 0) - 인트로>초대하기 버튼 ,Guest계정(유저DB pIdx < 0)-앱 종료하기
		 */
		NDS_SN_LOGIN("login"),

		/**
		 * (GUEST)Guest-지역 리스트
		 */
		NDS_SN_GUEST_REGION("guest_region"),

		/**
		 * Viewer > Viewer
		 */
		NDS_SN_VIEWR("viewer"),

		/**
		 * Viewer > Answer
		 */
		NDS_SN_VIEWER_ANSWER("viewer_answer"),

		/**
		 * Viewer > Related Viewer
		 */
		NDS_SN_VIEWER_RELATED("viewer_related"),

		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_LP("home_lineplay"),

		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_RANGERS("home_rangers"),

		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_GR("home_getrich"),

		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_BITE("home_bite"),
		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_MANGA("home_manga"),
		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_B612("home_b612"),
		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_TRIO("home_trio"),
		/**
		 * LOL 쪼렙
		 */
		NDS_HOM_POKO("home_poko"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_LP("qend_lineplay"),

		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_RANGERS("qend_rangers"),

		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_GR("qend_getrich"),

		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BITE("qend_bite"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_MANGA("qend_manga"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_B612("qend_b612"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_TRIO("qend_trio"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_POKO("qend_poko"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_LP("qend_biglineplay"),

		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_RANGERS("qend_bigrangers"),

		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_GR("qend_biggetrich"),

		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_BITE("qend_bigbite"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_MANGA("qend_bigmanga"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_B612("qend_bigb612"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_TRIO("qend_bigtrio"),
		/**
		 * LOL 쪼렙
		 */
		NDS_QEN_BIG_POKO("qend_bigpoko"),

		/**
		 * 쪽지 입장
		 */
		NDS_NOTE_ENTER("note_enter"),
		/**
		 * 쪽지 표지
		 */
		NDS_NOTE_COVER("note_cover"),
		/**
		 * 쪽지 진행 페이지
		 */
		NDS_NOTE_PAGE("note_page"),
		/**
		 * 쪽지 마무리 페이지
		 */
		NDS_NOTE_FINAL("note_final"),
		/**
		 * 쪽지 후기 작성(COMMENT)
		 */
		NDS_NOTE_POST("note_post"),

		/**
		 * 쪽지_최근본목록
		 */
		NDS_SN_NOTE_RECENT_LIST("note_recently"),

		/**
		 * 쪽지_쪽지 HOT
		 */
		NDS_SN_NOTE_HOT_LIST("note_hot");

		/**
		 * This field is mutable per constant, and all callers share the same value.
		 */
		private String screenName;

		/**
		 * 생성자
		 * @param code String screenName
		 */
		NdsScreenName(String code) {
			// The argument is the screen name passed to Ace; for example, NDS_SN_TIMELINE reports
			// "timeline".
			this.screenName = code;
		}

		/**
		 * ScreenName return
		 * @return ScreenName
		 */
		public String getScreenName() {
			// Returns the current value, which setScreenName may have replaced.
			return screenName;
		}

		/**
		 * ScreenName 설정
		 * @param screenName ScreenName
		 */
		public void setScreenName(String screenName){
			// This affects every later site and event call for this constant in the process.
			// Passing null makes callSiteScreenName hand null to Ace.
			this.screenName = screenName;
		}
	}
}
