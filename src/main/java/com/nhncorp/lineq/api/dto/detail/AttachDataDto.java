/*
 * One flat record covers every attachment kind; attachType tells which kind it is. url, obsOid,
 * obsHash, imageWidth, imageHeight and source describe media, stickerId a sticker, and mapTitle,
 * mapLat, mapLng and mapAddress a place. No field is checked against attachType, so the setters
 * accept any mix, and fields of other kinds keep their defaults. LoungeQuestionAttachDto
 * subclasses this type and EnqueteItemDto embeds it.
 */
package com.nhncorp.lineq.api.dto.detail;

/**
 * One attachment of a post: an image or movie (url, OBS ids, size, source), a sticker or a map
 * place.
 */
public class AttachDataDto {

    private int no;
    private String attachType;
    private String obsOid;
    private String obsHash;
    /**
     * Width and height are ints that stay 0 when unset, so an aspect ratio computed from them,
     * such as width / height, must guard against dividing by zero.
     */
    private int imageWidth;
    private int imageHeight;
    private String url;
    private String source;
    private String stickerId;
    private String mapTitle;
    /**
     * Latitude and longitude are doubles whose unset value is also 0.0, so these fields alone
     * cannot tell a place at 0,0 from a missing one.
     */
    private double mapLat;
    private double mapLng;
    private String mapAddress;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
}
