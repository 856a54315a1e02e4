/*
 * Carries one tag's id, name and subscription count, and can be packed into an Android Parcel and
 * rebuilt from one. writeToParcel writes subscriptionCnt, tagId and tagName in that order, and the
 * Parcel constructor reads them back in that same order, so the two must change together. CREATOR
 * is the hook the platform uses to rebuild instances. The SerializedName annotations fix the JSON
 * keys Gson maps onto each field.
 */
package com.nhncorp.lineq.api.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;

public class TagItemDto extends ApiResponse implements Parcelable {

    @SerializedName("subscriptionCnt")
    private int subscriptionCnt = 0;
    @SerializedName("tagId")
    private int tagId = 0;
    @SerializedName("tagName")
    private String tagName = null;

    public TagItemDto() {
        super();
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

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    /**
     * Rebuilds an instance from a Parcel. Only these three fields travel through the parcel, so
     * any state held by the ApiResponse superclass is left as its constructor sets it. Reading in
     * any other order would assign the ints and the string from the wrong positions.
     */
    public TagItemDto(Parcel parcel) {
        super();

        this.subscriptionCnt = parcel.readInt();
        this.tagId = parcel.readInt();
        this.tagName = parcel.readString();
    }

    public static final Parcelable.Creator<TagItemDto> CREATOR = new Parcelable.Creator<TagItemDto>() {
        public TagItemDto createFromParcel(Parcel in) {
            return new TagItemDto(in);
        }

        public TagItemDto[] newArray(int size) {
            return new TagItemDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subscriptionCnt);
        dest.writeInt(tagId);
        dest.writeString(tagName);
    }
}
