/*
 * Holds one pickup item for the home screen and keeps its pickup and target types as raw strings.
 * getPickupTypeEnum and getTargetTypeEnum convert those strings into the nested enums on every
 * call. When a string is blank or unknown they fall back to NORMAL or UNKNOWN instead of throwing,
 * so callers can switch on the result without handling bad input.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

public class PickupDto {

	private String title;

	private String attachType;

	private String pickupType;

	private String targetType;

	private long targetId;

	private ProfileDto profile;

	private String displayType;

	private AttachDataDto pickupAttachData;

	private String headTitle;

	/** PICKUP_TYPE */
	public static enum PickupType {
		/** new */
		NEW,
		/** hot */
		HOT,
		/** normal */
		NORMAL
	}

	/** pickup targetType */
	public static enum PickupTargetType {
		/** 사람 */
		USER,
		/** 질문 */
		QUESTION,
		/** 답변 */
		ANSWER,
		/** AMA */
		AMA,
		/** 설문조사 */
		ENQUETE,
		/** 공지 */
		NOTE,
		/** 알수 없음 */
		UNKNOWN
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAttachType() {
		return attachType;
	}

	public void setAttachType(String attachType) {
		this.attachType = attachType;
	}

	/**
	 * Converts the stored string without regard to case: "hot" or "Hot" gives HOT, a blank value
	 * gives NORMAL, and an unrecognised value such as "featured" is logged at debug level and also
	 * gives NORMAL.
	 */
	public PickupType getPickupTypeEnum() {
		PickupType pickupType;
		if (StringUtils.isBlank(this.pickupType)) {
			pickupType = PickupType.NORMAL;
		} else {
			try {
				// Upper-casing lets lower-case or mixed-case values match the enum constant names.
				pickupType = PickupType.valueOf(this.pickupType.toUpperCase());
			} catch (IllegalArgumentException e) {
				LineQLog.d(getClass().getSimpleName(), e);
				pickupType = PickupType.NORMAL;
			}
		}
		return pickupType;
	}

	public String getPickupType() {
		return pickupType;
	}

	public void setPickupType(String pickupType) {
		this.pickupType = pickupType;
	}

	/**
	 * Unlike getPickupTypeEnum, this passes the value to valueOf without upper-casing, so it must
	 * match a constant exactly. "QUESTION" gives QUESTION, while "question", a blank value or any
	 * unknown value gives UNKNOWN, with the unknown cases logged at debug level.
	 */
	public PickupTargetType getTargetTypeEnum() {
		PickupTargetType targetType;
		if (StringUtils.isBlank(this.targetType)) {
			targetType = PickupTargetType.UNKNOWN;
		} else {
			try {
				targetType = PickupTargetType.valueOf(this.targetType);
			} catch (IllegalArgumentException e) {
				LineQLog.d(getClass().getSimpleName(), e);
				targetType = PickupTargetType.UNKNOWN;
			}
		}
		return targetType;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public ProfileDto getProfile() {
		return profile;
	}

	public void setProfile(ProfileDto profile) {
		this.profile = profile;
	}

	/**
	 * 표시 타입 요소를 얻는다.
	 * <p>
	 * <i>*주의 : 일반/HOT/NEW 타입 외의 특수 타입을 반환한다.</i>
	 * </p>
	 * 
	 * @return 표시 타입 요소
	 */
	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	/**
	 * 추천 첨부 데이터 DTO를 얻는다.
	 * 
	 * @return 추천 첨부 데이터
	 */
	public AttachDataDto getPickupAttachData() {
		return pickupAttachData;
	}

	public void setPickupAttachData(AttachDataDto pickupAttachData) {
		this.pickupAttachData = pickupAttachData;
	}
	
	public String getHeadTitle() {
		return headTitle;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}

}
