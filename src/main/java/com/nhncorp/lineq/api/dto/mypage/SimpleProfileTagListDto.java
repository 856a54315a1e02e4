/*
 * Describes one tag on a profile and lets it pass between Android components through Parcelable.
 * The parcel constructor reads fields in the same order writeToParcel writes them, and CREATOR
 * lets Android rebuild instances. The tag type is stored as an int, and the enum getter and setter
 * translate it.
 */
package com.nhncorp.lineq.api.dto.mypage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SimpleProfileTagListDto implements Parcelable {
	
	@SerializedName("tagId")
	private int tagId;
	
	@SerializedName("tagName")
	private String tagName;
	
	private int tagType;
	
	@SerializedName("answerCnt")
	private int answerCnt;
	
	@SerializedName("selectedAnswerCnt")
	private int selectedAnswerCnt;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	
	public SimpleProfileTagListDto() {}
	
	/**
	 * The reads must follow writeToParcel exactly: tagId, tagName, tagType, answerCnt,
	 * selectedAnswerCnt. A new field must be added at the same position in both methods.
	 */
	public SimpleProfileTagListDto(Parcel parcel) {
		tagId = parcel.readInt();
		tagName = parcel.readString();
		tagType = parcel.readInt();
		answerCnt = parcel.readInt();
		selectedAnswerCnt = parcel.readInt();
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(tagId);
		dest.writeString(tagName);
		dest.writeInt(tagType);
		dest.writeInt(answerCnt);
		dest.writeInt(selectedAnswerCnt);
	}
	
	public static final Parcelable.Creator<SimpleProfileTagListDto> CREATOR = new Parcelable.Creator<SimpleProfileTagListDto>() {
        public SimpleProfileTagListDto createFromParcel(Parcel in) {
            return new SimpleProfileTagListDto(in);
        }

        public SimpleProfileTagListDto[] newArray(int elementCount) {
            return new SimpleProfileTagListDto[elementCount];
        }
    };
	
    public enum TagType {
    	NONE, ADD, CREATE, ALREADY_CREATE
    }
    
    /**
     * Maps 1 to ADD, 2 to CREATE and 3 to ALREADY_CREATE. Every other code, including 0 and
     * unknown ones such as 7, gives NONE.
     */
    public TagType getTagType() {
        if (tagType == 1) {
            return TagType.ADD;
        } else if (tagType == 2) {
            return TagType.CREATE;
        } else if (tagType == 3) {
        	return TagType.ALREADY_CREATE;
        } else {
            return TagType.NONE;
        }
    }
    
	/**
	 * Covers all four constants, so calling setTagType(x) and then getTagType() returns x. A null
	 * argument makes the switch throw NullPointerException.
	 */
	public void setTagType(TagType tagType) {
		switch (tagType) {
		case NONE:
			this.tagType = 0;
			break;
		case ADD:
			this.tagType = 1;
			break;
		case CREATE:
			this.tagType = 2;
			break;
		case ALREADY_CREATE:
			this.tagType = 3;
			break;
		}
	}

	public int getAnswerCnt() {
		return answerCnt;
	}

	public void setAnswerCnt(int answerCnt) {
		this.answerCnt = answerCnt;
	}

	public int getSelectedAnswerCnt() {
		return selectedAnswerCnt;
	}

	public void setSelectedAnswerCnt(int selectedAnswerCnt) {
		this.selectedAnswerCnt = selectedAnswerCnt;
	}
}
