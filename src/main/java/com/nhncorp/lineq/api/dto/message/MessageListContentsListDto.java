/*
 * Describes one entry of a message list, mixing identifiers, text, timestamps, display flags and
 * optional nested questions. Fields with @SerializedName bind to the named JSON keys under Gson,
 * and @Root(strict = false) lets Simple XML skip elements that have no matching field. The class
 * holds no logic: every accessor reads or writes its field directly, so any checking of values is
 * left to the code that fills or reads it.
 */
package com.nhncorp.lineq.api.dto.message;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MessageListContentsListDto
{
    /**
     * The ids and times are primitive longs, so a key missing from the input leaves them at 0
     * rather than null, and callers cannot tell a missing value from a real zero.
     */
    @SerializedName("userno")
    private long userno;          // 전체  , 부가정보 보내준 사람

    @SerializedName("targetId")
    private long targetId; // 답변 TargetID, 발송 지정 ID,

    @SerializedName("timeid")
    private long timeid;               // 전체

    @SerializedName("msgType")
    private String msgType;  // 전체, 메시지 타입

    @SerializedName("msg")
    private String msg;                    // 전체, 메시지

    @SerializedName("profileUrl")
    private String profileUrl;// 전체, 프로필 URLI (국가 TAG, 레벨태그, 레벨 아이콘 등 관련 URL)

    @SerializedName("udate")
    private long udate;             // 전체, 시간
    /**
     * readYn is a primitive boolean, so it reads false when the key is missing; its getter is
     * isReadYn.
     */
    @SerializedName("readYn")
    private boolean readYn;

    @SerializedName("roundProfileImage")
    private boolean	roundProfileImage;	//	원형 프로필 여부

    @SerializedName("serviceInfo")
    private String serviceInfo;			//	서비스 구분

    /**
     * Declared as a Collection, so the deserializer chooses the concrete collection type. It is
     * null when the key is absent, so check it before iterating.
     */
    @SerializedName("questionList")
    private Collection<MessageListQuestionDto> questionList;

    @SerializedName("lineqProfile")
    private boolean	lineqProfile;		//	라인큐 서비스 여부

    @SerializedName("nicknameBlind")
    private boolean nicknameBlind;        // 닉네임 블라인드 여부

    @SerializedName("noImage")
    private boolean noImage;              // 이미지 여부

    @SerializedName("schemeUrl")
    private String schemeUrl;		// 스킴 URL

    @SerializedName("unregistered")
    private boolean	unregistered;		//	회원 탈퇴 여부 ture(탈퇴한 회원), false(일반회원)

    private String upLevelValue;	        // 전체 메시지 , 레벨 이동을 위한 Value
    private String tagNameValue;	        // 전체 메시지 ,태그이름
    private String periodTextValue; 	    // PERIOD_SETTING, 기간연장, YYYYY-MM-DD
    private String popupValue;                  //	POPUP_VALUE	팝업 텍스트 value

    /**
     * Returns the stored reference itself, so changes made through it alter this object's
     * collection.
     */
    public Collection<MessageListQuestionDto> getQuestionList()
    {
        return questionList;
    }

    public void setQuestionList(Collection<MessageListQuestionDto> questionList)
    {
        this.questionList = questionList;
    }

    public String getProfileUrl()
    {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl)
    {
        this.profileUrl = profileUrl;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    public long getUserno()
    {
        return userno;
    }

    public void setUserno(long userno)
    {
        this.userno = userno;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public boolean isReadYn()
    {
        return readYn;
    }

    public void setReadYn(boolean readYn)
    {
        this.readYn = readYn;
    }

    public long getTargetId()
    {
        return targetId;
    }

    public void setTargetId(long targetId)
    {
        this.targetId = targetId;
    }

    public long getUdate()
    {
        return udate;
    }

    public void setUdate(long udate)
    {
        this.udate = udate;
    }

    public long getTimeid()
    {
        return timeid;
    }

    public void setTimeid(long timeid)
    {
        this.timeid = timeid;
    }

    public boolean isRoundProfileImage()
    {
        return roundProfileImage;
    }

    public void setRoundProfileImage(boolean roundProfileImage)
    {
        this.roundProfileImage = roundProfileImage;
    }

    public String getServiceInfo()
    {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo)
    {
        this.serviceInfo = serviceInfo;
    }

    public String getUpLevelValue()
    {
        return upLevelValue;
    }

    public void setUpLevelValue(String upLevelValue)
    {
        this.upLevelValue = upLevelValue;
    }

    public String getTagNameValue()
    {
        return tagNameValue;
    }

    public void setTagNameValue(String tagNameValue)
    {
        this.tagNameValue = tagNameValue;
    }

    public String getPeriodTextValue()
    {
        return periodTextValue;
    }

    public void setPeriodTextValue(String periodTextValue)
    {
        this.periodTextValue = periodTextValue;
    }

    public String getPopupValue()
    {
        return popupValue;
    }

    public void setPopupValue(String popupValue)
    {
        this.popupValue = popupValue;
    }

    public boolean isNicknameBlind()
    {
        return nicknameBlind;
    }

    public void setNicknameBlind(boolean nicknameBlind)
    {
        this.nicknameBlind = nicknameBlind;
    }

    public boolean isNoImage()
    {
        return noImage;
    }

    public void setNoImage(boolean noImage)
    {
        this.noImage = noImage;
    }

    /**
     * Returns the unregistered flag, which is false both for a regular member and for input that
     * omits the key.
     */
    public boolean isUnregistered() {
        return unregistered;
    }

    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }

    /**
     * Returned exactly as received; nothing in this class checks that it is a well-formed scheme
     * URL.
     */
    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    /**
     * These three string fields sit after most of the accessors rather than with the other fields,
     * and their accessors follow isLineqProfile at the end of the class.
     */
    private String pointValue;//	포인트
    private String rankValue;	//	랭킹
    private String xnValue;	//	XN

    public boolean isLineqProfile() {
        return lineqProfile;
    }

    public void setLineqProfile(boolean lineqProfile) {
        this.lineqProfile = lineqProfile;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public String getXnValue() {
        return xnValue;
    }

    public void setXnValue(String xnValue) {
        this.xnValue = xnValue;
    }
}
