/*
 * Carries an item being edited (a question, an AMA question, an AMA or an answer), identified by
 * qid, aid and amaId, together with its text, point, deadline, infinite flag and a list of
 * UpdateAttachDto attachments. The is* methods classify the item by which ids are positive.
 * Parcelable support writes the scalar fields and then the attachment list, and the private Parcel
 * constructor reads them back in the same order.
 */
package com.nhncorp.lineq.api.dto.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhncorp.lineq.post.attachmedia.AttachType;

import java.util.ArrayList;

public class UpdateContentsDto implements Parcelable {

    private long qid;

    private long aid;

    private int amaId;

    private long completeDate;

    private boolean amaInfinite;

    private String contents;

    private int point;

    /** 첨부 타입 */
    private String attachType;

    private ArrayList<UpdateAttachDto> attachItems;

    public UpdateContentsDto(){}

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

    public boolean isAmaInfinite() {
        return amaInfinite;
    }

    public void setAmaInfinite(boolean amaInfinite) {
        this.amaInfinite = amaInfinite;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    /**
     * Converts through AttachType.getAttachType instead of valueOf, so blank or unknown strings
     * are handled however that method handles them.
     */
    public AttachType getAttachTypeEnum() {
        return AttachType.getAttachType(attachType);
    }

    public ArrayList<UpdateAttachDto> getAttachItems() {
        return attachItems;
    }

    public void setAttachItems(ArrayList<UpdateAttachDto> attachItems) {
        this.attachItems = attachItems;
    }

    /**
     * Example: qid 10, amaId 0 and aid 0 give true; any positive amaId or aid makes it false.
     */
    public boolean isQuestion (){
        return (qid > 0) && (amaId <= 0) && (aid <= 0);
    }

    /**
     * Example: qid 10, amaId 3 and aid 5 give true here and also in isAnswer, because neither
     * method checks the other id, so the two checks can overlap.
     */
    public boolean isAmaQuestion (){
        return (qid > 0) && (amaId > 0);
    }

    /**
     * Example: amaId 3 with qid and aid both 0 gives true; with all three ids at 0, none of the
     * four methods returns true.
     */
    public boolean isAma (){
        return (amaId > 0) && (qid <= 0) && (aid <= 0);
    }

    public boolean isAnswer (){
        return (qid > 0) && (aid > 0);
    }

    private UpdateContentsDto (Parcel in) {
        this.qid = in.readLong();
        this.aid = in.readLong();
        this.amaId = in.readInt();
        this.completeDate = in.readLong();
        // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.amaInfinite = in.readByte() != 0;
        this.contents = in.readString();
        this.point = in.readInt();
        this.attachType = in.readString();
        // A freshly constructed object always has attachItems null at this point, so a new list is
        // always created and the field is never null after unparcelling.
        if (attachItems == null) {
            attachItems = new ArrayList<UpdateAttachDto>();
        }
        // readList appends into the existing list and uses UpdateAttachDto's class loader so that
        // the Parcelable items can be recreated.
        in.readList(attachItems, UpdateAttachDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.qid);
        dest.writeLong(this.aid);
        dest.writeInt(this.amaId);
        dest.writeLong(this.completeDate);
        // The writes must match the Parcel constructor's reads one for one, ending with the
        // attachment list.
        dest.writeByte((byte) (amaInfinite ? 1 : 0));
        dest.writeString(this.contents);
        dest.writeInt(this.point);
        dest.writeString(this.attachType);
        dest.writeList(attachItems) ;
    }

    public static final Parcelable.Creator<UpdateContentsDto> CREATOR =
            new Parcelable.Creator<UpdateContentsDto>(){
                public UpdateContentsDto createFromParcel(Parcel parcel){
                    return new UpdateContentsDto(parcel);
                }

                public UpdateContentsDto[] newArray(int i){
                    return new UpdateContentsDto[i];
                }
            };
}
