/*
 * Collects the parameters of a question registration request: the text, point, tags and nickname
 * blind flag; one attachment kind with its sticker, map or OBS upload data; and the AMA, deadline,
 * qid and aid values. Most members are plain accessors. getAttachTypeEnum turns the stored
 * attachType string into an AttachType, and resetObs drops the attachment type and the upload list
 * together.
 */
package com.nhncorp.lineq.api.dto.question;

import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.util.List;

/**
 * 질문 등록 요청 파라메터 DTO
 */
public class SaveQuestionRequestDto {

    /** 질문 내용 */
    private String contents;

    /** 첨부 타입 */
    private String attachType;

    /** 스티커 id */
    private String stickerId;

    /** 위치 */
    private String mapTitle;

    /** 위도 */
    private double mapLat;

    /** 경도 */
    private double mapLng;

    /** 주소 */
    private String mapAddress;

    /** 닉네임 블라인드 여부 */
    private String nicknameBlindYn;

    /** 포인트 */
    private int point;

    /** 질문 태그 ID */
    private String tagIds;

    /** OBS 업로드 정보 */
    private List<DetailObsUploadDto> obsUploadData;

    /** AMA 번호 */
    private int amaId;

    /** 마감 날짜 */
    private long completeDate;

    /** Qid */
    private long qid;

    /** Aid */
    private long aid;

    /** 무제한 답변 수락 여부 */
    private String infiniteYn;

    /**
     * The userNo accessors read and write the field userno declared just below, so the property
     * name and the field name differ in case.
     */
    public String getUserNo() {
        return userno;
    }

    public void setUserNo(String userNo) {
        this.userno = userNo;
    }

    /** 내 유저번호 */
    private String userno;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getNicknameBlindYn() {
        return nicknameBlindYn;
    }

    public void setNicknameBlindYn(String nicknameBlindYn) {
        this.nicknameBlindYn = nicknameBlindYn;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }


    /** 첨부 타입 문자열을 AttachType 으로 변환. 비어 있거나 알 수 없는 값이면 null */
    public AttachType getAttachTypeEnum() {
        // Starts as null, so a blank attachType and an unrecognised one both end up returning
        // null.
        AttachType attachType1 = null;
        // A blank string skips valueOf entirely, so no exception is raised or logged for an empty
        // attachType.
        if (!StringUtils.isBlank(attachType)) {
            try {
                // valueOf needs the exact constant name, case included; a lowercase form of a
                // constant name throws IllegalArgumentException instead of matching.
                attachType1 = AttachType.valueOf(attachType);
            } catch (IllegalArgumentException e) {
                // The failure is only logged, and the method falls through to return null rather
                // than passing the exception on.
                LineQLog.d(this.getClass().getSimpleName(), e);
            }
        }
        return attachType1;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getMapTitle() {
        return mapTitle;
    }

    public void setMapTitle(String mapTitle) {
        this.mapTitle = mapTitle;
    }

    public double getMapLat() {
        return mapLat;
    }

    public void setMapLat(double mapLat) {
        this.mapLat = mapLat;
    }

    public double getMapLng() {
        return mapLng;
    }

    public void setMapLng(double mapLng) {
        this.mapLng = mapLng;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    /**
     * Clears both attachment fields, so a later getAttachTypeEnum returns null and
     * getObsUploadData returns null.
     */
    public void resetObs() {
        attachType = null;
        if (obsUploadData != null) {
            // clear() empties the list object itself; since setObsUploadData stores the caller's
            // reference as is, a list handed in from outside is emptied too, not just detached.
            obsUploadData.clear();
            obsUploadData = null;
        }
    }

    public List<DetailObsUploadDto> getObsUploadData() {
        return obsUploadData;
    }

    /**
     * Keeps the given reference without copying it, so later changes to that list show up here and
     * resetObs will empty it.
     */
    public void setObsUploadData(List<DetailObsUploadDto> obsUploadData) {
        this.obsUploadData = obsUploadData;
    }

    public int getAmaId() {
        return amaId;
    }

    public void setAmaId(int amaId) {
        this.amaId = amaId;
    }

    public long getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(long completeDate) {
        this.completeDate = completeDate;
    }

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getInfiniteYn() {
        return infiniteYn;
    }

    public void setInfiniteYn(String infiniteYn) {
        this.infiniteYn = infiniteYn;
    }
}
