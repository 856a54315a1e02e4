/*
 * Holds one enquete item in a form that can cross Android Parcel boundaries: its enquete id,
 * title, item number, selection count, whether the current user selected it, and a timestamp.
 * writeToParcel and the Parcel constructor mirror each other field by field, and CREATOR gives the
 * platform that constructor. The empty constructor lets code build an instance and fill it through
 * setters.
 */
package com.nhncorp.lineq.api.dto.enquete;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableEnqueteItemDto implements Parcelable {

    private int enqueteId;
    private String title;
    private int itemNo;
    private int selectedCnt;
    private boolean selectedByMe;
    private long rdate;

    /**
     * Must stay public static final under this exact name, since Android looks it up by reflection
     * when rebuilding objects from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableEnqueteItemDto> CREATOR = new Parcelable.Creator<ParcelableEnqueteItemDto>() {
        @Override
        public ParcelableEnqueteItemDto createFromParcel(Parcel source) {
            return new ParcelableEnqueteItemDto(source);
        }

        @Override
        public ParcelableEnqueteItemDto[] newArray(int size) {
            return new ParcelableEnqueteItemDto[size];
        }
    };


    public ParcelableEnqueteItemDto() {

    }

    public ParcelableEnqueteItemDto(Parcel in) {
        this.enqueteId = in.readInt();
        this.title = in.readString();
        this.itemNo = in.readInt();
        this.selectedCnt = in.readInt();
        // The boolean travels as a byte: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        this.selectedByMe = in.readByte() != 0;
        this.rdate = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enqueteId);
        dest.writeString(this.title);
        dest.writeInt(this.itemNo);
        dest.writeInt(this.selectedCnt);
        dest.writeByte((byte) (this.selectedByMe ? 1 : 0));
        dest.writeLong(this.rdate);
    }

    public int getEnqueteId() {
        return enqueteId;
    }

    public void setEnqueteId(int enqueteId) {
        this.enqueteId = enqueteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedCnt() {
        return selectedCnt;
    }

    public void setSelectedCnt(int selectedCnt) {
        this.selectedCnt = selectedCnt;
    }

    public int getItemNo() {
        return itemNo;
    }

    public void setItemNo(int itemNo) {
        this.itemNo = itemNo;
    }

    public boolean isSelectedByMe() {
        return selectedByMe;
    }

    public void setSelectedByMe(boolean selectedByMe) {
        this.selectedByMe = selectedByMe;
    }

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }
}
