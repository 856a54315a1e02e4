/*
 * Describes one attachment for editing a post: an OBS image with its oid, hash, size and urls, a
 * sticker id, or a map location, along with an int no. It implements Android Parcelable so that
 * instances can travel inside a Parcel. writeToParcel writes the thirteen fields in a fixed order,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.nhncorp.lineq.api.dto.question;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateAttachDto implements Parcelable {

    private int no;

    /** 첨부 타입 */
    private String attachType;

    /** OBS OID */
    private String obsOid;

    /** OBS Hash */
    private String obsHash;

    /** 이미지 넓이 */
    private int imageWidth;

    /** 이미지 높이 */
    private int imageHeight;

    /** url */
    private String url;
    
    /** thumb url */
    private String thumbUrl; 

    /**
     * 스티커 정보
     */

    /** 스티커 아이디 */
    private String stickerId;

    /**
     * 지도 정보
     */

    /** 위치 */
    private String mapTitle;

    /** 위도 */
    private double mapLat;

    /** 경도 */
    private double mapLng;

    /** 주소 */
    private String mapAddress;

    /**
     * Public no-argument constructor for building an instance with setters; the Parcel constructor
     * is private and is reached through CREATOR.
     */
    public UpdateAttachDto(){}

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getObsOid() {
        return obsOid;
    }

    public void setObsOid(String obsOid) {
        this.obsOid = obsOid;
    }

    public String getObsHash() {
        return obsHash;
    }

    public void setObsHash(String obsHash) {
        this.obsHash = obsHash;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
     * Reads fields in exactly the sequence writeToParcel writes them. Parcel values are
     * positional, so reordering, adding or removing a field on one side only shifts every later
     * value into the wrong field.
     */
    private UpdateAttachDto(Parcel in){
        this.no = in.readInt();
        this.attachType = in.readString();
        this.obsOid = in.readString();
        this.obsHash = in.readString();
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
        this.url = in.readString();
        // thumbUrl sits between url and stickerId in both methods, even though its accessors are
        // declared at the end of the class.
        this.thumbUrl = in.readString();
        this.stickerId = in.readString();
        this.mapTitle = in.readString();
        // The two doubles are read with readDouble to match writeDouble; reading them as another
        // type would misalign the rest of the data.
        this.mapLat = in.readDouble();
        this.mapLng = in.readDouble();
        this.mapAddress = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: one int, three strings, two
        // ints, four strings, two doubles, then one string.
        dest.writeInt(this.no);
        dest.writeString(this.attachType);
        dest.writeString(this.obsOid);
        dest.writeString(this.obsHash);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.stickerId);
        dest.writeString(this.mapTitle);
        dest.writeDouble(this.mapLat);
        dest.writeDouble(this.mapLng);
        dest.writeString(this.mapAddress);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<UpdateAttachDto> CREATOR =
            new Parcelable.Creator<UpdateAttachDto>(){
                public UpdateAttachDto createFromParcel(Parcel parcel){
                    return new UpdateAttachDto(parcel);
                }

                // Returns an array of the requested size filled with nulls, as the Creator
                // contract requires typed arrays.
                public UpdateAttachDto[] newArray(int i){
                    return new UpdateAttachDto[i];
                }
            };

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
