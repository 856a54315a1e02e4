/*
 * Mutable holder for one home-timeline card: the question, one attached answer, AMA state, and
 * optional pickup, banner, enquete, note and tag-recommendation payloads. Four string fields
 * (cardType, attachType, answerAttachType, timelineType) are stored as given and only converted to
 * enums when read through the getXxxEnum methods. Each conversion re-parses the current string and
 * returns null for a blank string or a name with no matching constant. The card-type predicates
 * all read timelineType, so the result of setTimelineType decides what every isXxx/hasActivity
 * call reports.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.home.TargetType;
import com.nhncorp.lineq.home.TimeLineType;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.util.List;

/**
 * No constructor is declared, so a new instance starts with every field at its Java default: null
 * references, zero numbers and false flags, which makes every enum getter return null until its
 * string is set.
 */
public class TimelineDto {
	
	private long qid;
	private ProfileDto profile;
	private boolean subscribedByMe;
	private boolean answeredByMe;
	private int subscriptionCnt;
	private long rdate;
	private long uudate;
	private int point;
	private String contents;
	/**
	 * Raw name of an AttachType constant for the question, read through getAttachTypeEnum.
	 */
	private String attachType;
	private List<AttachResponseDto> attachDataList; 
	private List<TagDto> tagList;
	private ProfileDto answerProfile;
	private int answerCnt;
	private boolean mine;
	private String timeid;
	private boolean beginnerQuestion;
	/**
	 * Kept as a string flag; isSolvedYn converts it, treating a null or blank value as not solved.
	 */
	public String solvedYn;
	private String title;
	private int tagId;
	private String tagName;

	/**
	 * Raw name of a TimeLineType constant; all card-type predicates below derive from this one
	 * string.
	 */
	private String timelineType;
	private long displayDate;	 
	
	private String answerAttachType;	// 답변첨부타입.
	private List<AttachResponseDto> answerAttachDataList;	// 답변 첨부데이터
	private long aid;			// 답글 아이디
	private String answerContents;		// 답변내용
	private long answerRdate;	// 답변등록시간.
	private long answerUudate;	// 답변수정시간.
	private int answerGoodCnt;	// 답변 좋아요
	private boolean answerExpert;	// 답변전문가여부
	private boolean answerOfficial;	// 답변공식계정여부
	
	private int questionCnt;
	/**
	 * Raw name of a TargetType constant, parsed by getTargetTypeEnum rather than by a getter named
	 * after it.
	 */
	private String cardType;
	private String shareUrl;	// 공유용 URL

	private boolean infiniteAma;
	private long remainAmaTime; 	// Ama 남은시간
	private long completeDate;
	private boolean completable;
	private boolean completed;
	private boolean questionedByMe; // 로그인유저의 Ama 질문여부.
	private boolean answeredByAma;	// Ama 답변여부.
	/**
	 * Nothing in this class checks that the pickup, banner, note or enquete payload matches
	 * timelineType, so any combination of them can be set at once.
	 */
	private PickupDto pickup;
	private BannerDto banner;
	private List<PickupDto> pickupList;
	private ProfileDto pickupUserProfile;
	private List<LoungeContentDto> tagRecommendList; // 추천태그
	
	private int amaId;				// Ama 아이디
	private ProfileDto amaProfile;	// Ama 계정프로필
	private boolean blind;
	private boolean blindView;
	private EnqueteDto enquete;
	private boolean goodByMe;
	private NoteDto note;

	public long getDisplayDate() {
		return displayDate;
	}
	public void setDisplayDate(long displayDate) {
		this.displayDate = displayDate;
	}
	public String getTimelineType() {
		return timelineType;
	}
	/**
	 * Changes the answer of every card-type predicate from the next call onward, since nothing is
	 * cached.
	 */
	public void setTimelineType(String timelineType) {
		this.timelineType = timelineType;
	}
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
	public long getQid() {
		return qid;
	}
	public void setQid(long qid) {
		this.qid = qid;
	}
	public ProfileDto getProfile() {
		return profile;
	}
	public void setProfile(ProfileDto profile) {
		this.profile = profile;
	}
	public long getRdate() {
		return rdate;
	}
	public void setRdate(long rdate) {
		this.rdate = rdate;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public List<TagDto> getTagList() {
		return tagList;
	}
	public void setTagList(List<TagDto> tagList) {
		this.tagList = tagList;
	}
	public ProfileDto getAnswerProfile() {
		return answerProfile;
	}
	public void setAnswerProfile(ProfileDto answerProfile) {
		this.answerProfile = answerProfile;
	}
	public boolean isSubscribedByMe() {
		return subscribedByMe;
	}
	public void setSubscribedByMe(boolean subscribedByMe) {
		this.subscribedByMe = subscribedByMe;
	}
	public boolean isAnsweredByMe() {
		return answeredByMe;
	}
	public void setAnsweredByMe(boolean answeredByMe) {
		this.answeredByMe = answeredByMe;
	}
	public int getSubscriptionCnt() {
		return subscriptionCnt;
	}
	public void setSubscriptionCnt(int subscriptionCnt) {
		this.subscriptionCnt = subscriptionCnt;
	}
	public boolean isMine() {
		return mine;
	}
	public void setMine(boolean mine) {
		this.mine = mine;
	}
	public int getAnswerCnt() {
		return answerCnt;
	}
	public void setAnswerCnt(int answerCnt) {
		this.answerCnt = answerCnt;
	}
	public String getAttachType() {
		return attachType;
	}
	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}
	/**
	 * Parses cardType, not a separate target-type field. Enum.valueOf matches names exactly and
	 * case-sensitively, so a value differing only in case gives null. The IllegalArgumentException
	 * is swallowed after being passed to LineQLog.d, so an unknown name returns null instead of
	 * failing the request.
	 */
	public TargetType getTargetTypeEnum() {
		TargetType targetType = null;
		if (!StringUtils.isBlank(cardType)) {
			try {
				targetType = TargetType.valueOf(cardType);
			} catch (IllegalArgumentException e) {
				LineQLog.d(this.getClass().getSimpleName(), e);
			}
		}
		return targetType;
	}
	public String getTimeid() {
		return timeid;
	}
	public void setTimeid(String timeid) {
		this.timeid = timeid;
	}
	
	public boolean isBeginnerQuestion() {
		return beginnerQuestion;
	}
	public void setBeginnerQuestion(boolean beginnerQuestion) {
		this.beginnerQuestion = beginnerQuestion;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Returns false when solvedYn is null or blank, without calling BooleanEnum; otherwise the
	 * result is whatever BooleanEnum.getBooleanValue gives for the string.
	 */
	public boolean isSolvedYn() {
		return StringUtils.isNotBlank(solvedYn) &&  BooleanEnum.getBooleanValue(solvedYn);
	}
	/**
	 * Accepts any string; the getter above decides how it maps to a boolean.
	 */
	public void setSolvedYn(String solvedYn) {
		this.solvedYn = solvedYn;
	}
	/**
	 * Same parse-or-null pattern as getTargetTypeEnum, applied to the question's attachType only.
	 */
	public AttachType getAttachTypeEnum() {
		AttachType attachTypeEnum = null;
		if (!StringUtils.isBlank(attachType)) {
			try {
				attachTypeEnum = AttachType.valueOf(attachType);
			} catch (IllegalArgumentException e) {
				LineQLog.d(this.getClass().getSimpleName(), e);
			}
		}
		return attachTypeEnum;
	}
	
	/**
	 * The local variable shadows the field, which is why the field is read through
	 * this.timelineType. Parsing happens on every call, so each predicate below re-parses the
	 * string.
	 */
	public TimeLineType getTimelineTypeEnum() {
		TimeLineType timelineType = null;
		if (!StringUtils.isBlank(this.timelineType)) {
			try {
				timelineType = TimeLineType.valueOf(this.timelineType);
			} catch (IllegalArgumentException e) {
				LineQLog.d(this.getClass().getSimpleName(), e);
			}
		}
		return timelineType;
	}
	/**
	 * True for any value that names a TimeLineType constant, whichever one it is; blank or
	 * unrecognised strings give false.
	 */
	public boolean hasActivity() {
		TimeLineType timeLineType = getTimelineTypeEnum();
		if (timeLineType != null) {
			return true;
		}
		return false;
	}
	/**
	 * A null from getTimelineTypeEnum never equals a constant, so blank or unknown types make this
	 * and the similar predicates return false rather than throw.
	 */
	public boolean isPickup() {
		return (TimeLineType.PICKUP_QUESTION == getTimelineTypeEnum()) ? true : false;
	}
	public boolean isBanner() {
		return (TimeLineType.BANNER == getTimelineTypeEnum()) ? true : false;
	}
	public boolean isNote() {
		return (TimeLineType.NOTE == getTimelineTypeEnum()) ? true : false;
	}
	public boolean isHotNote() {
		return (TimeLineType.HOT_NOTE == getTimelineTypeEnum()) ? true : false;
	}
	public boolean isTagRecommend() {
		return (TimeLineType.TAG_RECOMMEND == getTimelineTypeEnum()) ? true : false;
	}
	/**
	 * First a case-insensitive suffix filter, then an exact enum lookup. For example "xx_ama"
	 * passes the suffix test but still returns false unless TimeLineType has a constant spelled
	 * exactly "xx_ama", because valueOf is case-sensitive.
	 */
	public boolean isAma() {
		if (StringUtils.isBlank(timelineType) || !timelineType.toLowerCase().endsWith("ama")) {
			return false;
		}
		return getTimelineTypeEnum() != null;
	}
	/**
	 * A string ending in "ama_question" ends in "n", so it can never pass the "ama" suffix test in
	 * isAma; the two predicates are never both true for the same value.
	 */
	public boolean isAmaQuestion() {
		if (StringUtils.isBlank(timelineType) || !timelineType.toLowerCase().endsWith("ama_question")) {
			return false;
		}
		return getTimelineTypeEnum() != null;
	}
	public boolean isEnquete() {
		return (TimeLineType.ENQUETE == getTimelineTypeEnum()) ? true : false;
	}
	public boolean isNendAd() {
		return (TimeLineType.NEND_AD == getTimelineTypeEnum()) ? true : false;
	}
	
	public ProfileDto getPickupUserProfile() {
		return pickupUserProfile;
	}
	public void setPickupUserProfile(ProfileDto pickupUserProfile) {
		this.pickupUserProfile = pickupUserProfile;
	}
	public int getAmaId() {
		return amaId;
	}
	public void setAmaId(int amaId) {
		this.amaId = amaId;
	}
	public ProfileDto getAmaProfile() {
		return amaProfile;
	}
	public void setAmaProfile(ProfileDto amaProfile) {
		this.amaProfile = amaProfile;
	}
	public long getCompleteDate() {
		return completeDate;
	}
	public void setCompleteDate(long completeDate) {
		this.completeDate = completeDate;
	}
	public boolean isAnswerExpert() {
		return answerExpert;
	}
	public void setAnswerExpert(boolean answerExpert) {
		this.answerExpert = answerExpert;
	}
	public boolean isAnswerOfficial() {
		return answerOfficial;
	}
	public void setAnswerOfficial(boolean answerOfficial) {
		this.answerOfficial = answerOfficial;
	}
	public long getAnswerRdate() {
		return answerRdate;
	}
	public void setAnswerRdate(long answerRdate) {
		this.answerRdate = answerRdate;
	}
	public String getAnswerContents() {
		return answerContents;
	}
	public void setAnswerContents(String answerContents) {
		this.answerContents = answerContents;
	}
	public int getAnswerGoodCnt() {
		return answerGoodCnt;
	}
	public void setAnswerGoodCnt(int answerGoodCnt) {
		this.answerGoodCnt = answerGoodCnt;
	}
	public String getAnswerAttachType() {
		return answerAttachType;
	}
	public void setAnswerAttachType(String answerAttachType) {
		this.answerAttachType = answerAttachType;
	}
	/**
	 * Parses answerAttachType independently of attachType, so the question and its answer can
	 * resolve to different AttachType values, or one can be null while the other is set.
	 */
	public AttachType getAnswerAttachTypeEnum() {
		AttachType answerAttachTypeEnum = null;
		if (!StringUtils.isBlank(answerAttachType)) {
			try {
				answerAttachTypeEnum = AttachType.valueOf(answerAttachType);
			} catch (IllegalArgumentException e) {
				LineQLog.d(this.getClass().getSimpleName(), e);
			}
		}
		return answerAttachTypeEnum;
	}
	public int getQuestionCnt() {
		return questionCnt;
	}
	public void setQuestionCnt(int questionCnt) {
		this.questionCnt = questionCnt;
	}
	public String getCardType() {
		return cardType;
	}
	/**
	 * Affects only getTargetTypeEnum; the card-type predicates depend on timelineType instead.
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public List<AttachResponseDto> getAttachDataList() {
		return attachDataList;
	}
	public void setAttachDataList(List<AttachResponseDto> attachDataList) {
		this.attachDataList = attachDataList;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public boolean isCompletable() {
		return completable;
	}
	public void setCompletable(boolean completable) {
		this.completable = completable;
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
		// Stored as given; this class does not count the value down or compare it with
		// completeDate.
		this.remainAmaTime = remainAmaTime;
	}
	public boolean isInfiniteAma() {
		return infiniteAma;
	}
	public void setInfiniteAma(boolean infiniteAma) {
		this.infiniteAma = infiniteAma;
	}
	public boolean isQuestionedByMe() {
		return questionedByMe;
	}
	public void setQuestionedByMe(boolean questionedByMe) {
		this.questionedByMe = questionedByMe;
	}
	public boolean isBlind() {
		return blind;
	}
	public void setBlind(boolean blind) {
		// Separate from blindView below; the two flags are set independently and neither setter
		// touches the other.
		this.blind = blind;
	}
	public boolean isAnsweredByAma() {
		return answeredByAma;
	}
	public void setAnsweredByAma(boolean answeredByAma) {
		this.answeredByAma = answeredByAma;
	}
	public PickupDto getPickup() {
		return pickup;
	}
	public void setPickup(PickupDto pickup) {
		this.pickup = pickup;
	}
	public BannerDto getBanner() {
		return banner;
	}
	public void setBanner(BannerDto banner) {
		this.banner = banner;
	}
	public List<PickupDto> getPickupList() {
		return pickupList;
	}
	public void setPickupList(List<PickupDto> pickupList) {
		this.pickupList = pickupList;
	}
	public List<LoungeContentDto> getTagRecommendList() {
		return tagRecommendList;
	}
	public void setTagRecommendList(List<LoungeContentDto> tagRecommendList) {
		// Only this list is kept for tag recommendations; isTagRecommend does not check whether it
		// is empty or null.
		this.tagRecommendList = tagRecommendList;
	}
	public long getUudate() {
		return uudate;
	}
	public void setUudate(long uudate) {
		this.uudate = uudate;
	}
	public long getAnswerUudate() {
		return answerUudate;
	}
	public void setAnswerUudate(long answerUudate) {
		this.answerUudate = answerUudate;
	}
	public EnqueteDto getEnquete() {
		return enquete;
	}
	public void setEnquete(EnqueteDto enquete) {
		// The enquete payload is independent of isEnquete, which looks only at timelineType.
		this.enquete = enquete;
	}
	public boolean isGoodByMe() {
		return goodByMe;
	}
	public void setGoodByMe(boolean goodByMe) {
		this.goodByMe = goodByMe;
	}
	public List<AttachResponseDto> getAnswerAttachDataList() {
		return answerAttachDataList;
	}
	public void setAnswerAttachDataList(List<AttachResponseDto> answerAttachDataList) {
		this.answerAttachDataList = answerAttachDataList;
	}
	public long getAid() {
		return aid;
	}
	public void setAid(long aid) {
		this.aid = aid;
	}
	public boolean isBlindView() {
		return blindView;
	}
	public void setBlindView(boolean blindView) {
		this.blindView = blindView;
	}
	public NoteDto getNote() {
		return note;
	}
	public void setNote(NoteDto note) {
		// As with the other payloads, setting a note does not change isNote or isHotNote; those
		// still follow timelineType.
		this.note = note;
	}
}
