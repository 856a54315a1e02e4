/*
 * Carries the ids, counters and flags for one item between Android components as a Parcelable. The
 * no-arg constructor starts qid, aid, amaId and tagId at -1 and leaves every other field at its
 * Java default (0, false or null). writeToParcel flattens the fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence. List
 * elements are rebuilt through ENQUETE_CREATOR. Apart from that, the class is plain getters and
 * setters over the fields.
 */
package com.nhncorp.lineq.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhncorp.lineq.api.dto.enquete.ParcelableEnqueteItemDto;

import java.util.ArrayList;
import java.util.List;

public class CountSyncDto implements Parcelable {
	/**
	 * Ids are written as long except amaId, which is an int; writeToParcel and the Parcel
	 * constructor must agree on each width.
	 */
	private long qid;
	private long aid;
	private int amaId;
	private long tagId;
	private int subscriptionCount;
	private int answerCount;
	private int questionCount;
	private int amaCount;
	private boolean subscribed;
	private boolean answered;
	private boolean isSolved;
	private boolean questionByMe;
	private boolean isCompleted;
	private boolean commentedByMe;
	private int targetUserno;
	private boolean isFollowing;
	private int followCnt;
	private boolean isDonateGood;
	private int answerGoodCount;
	private int enqueteId;
	private int enqueteJoinCnt;
	private int noteId;
	private String noteTitle;
	private String noteCoverImageUrl;
	/**
	 * Stays null after the no-arg constructor, but the Parcel constructor always replaces it with
	 * a new ArrayList, so an unparcelled object never has a null list.
	 */
	private List<ParcelableEnqueteItemDto> enqueteItemList;
	private int viewCnt;
	private int commentCnt;

	public CountSyncDto() {
		qid = -1;
		aid = -1;
		amaId = -1;
		tagId = -1;
	}

	/**
	 * Rebuilds an object from a Parcel. The parameter is the source even though it is named dest.
	 * Every read must mirror writeToParcel field for field and type for type. For example, an
	 * extra int written after qid would make aid read four bytes too late, shifting every later
	 * field.
	 */
	public CountSyncDto(Parcel dest) {
		qid = dest.readLong();
		aid = dest.readLong();
		amaId = dest.readInt();
		tagId = dest.readLong();
		subscriptionCount = dest.readInt();
		answerCount = dest.readInt();
		questionCount = dest.readInt();
		amaCount = dest.readInt();
		// Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
		// reads back as true.
		subscribed = dest.readByte() != 0;
		answered = dest.readByte() != 0;
		isSolved = dest.readByte() != 0;
		questionByMe = dest.readByte() != 0;
		isCompleted = dest.readByte() != 0;
		commentedByMe = dest.readByte() != 0;
		targetUserno = dest.readInt();
		isFollowing = dest.readByte() != 0;
		followCnt = dest.readInt();
		isDonateGood = dest.readByte() != (byte) 0;
		answerGoodCount = dest.readInt();
		enqueteId = dest.readInt();
		enqueteJoinCnt = dest.readInt();
		// A fresh empty list is needed because readTypedList appends into the list it is given.
		enqueteItemList = new ArrayList<ParcelableEnqueteItemDto>();
		dest.readTypedList(enqueteItemList, ENQUETE_CREATOR);
		noteId = dest.readInt();
		noteTitle = dest.readString();
		noteCoverImageUrl = dest.readString();
		viewCnt = dest.readInt();
		commentCnt = dest.readInt();
	}

	/**
	 * Returning 0 declares that the flattened data holds no special objects such as file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the exact order the Parcel constructor reads them. Any field added here
	 * must also be read at the same position there. The flags argument is ignored.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(qid);
		dest.writeLong(aid);
		dest.writeInt(amaId);
		dest.writeLong(tagId);
		dest.writeInt(subscriptionCount);
		dest.writeInt(answerCount);
		dest.writeInt(questionCount);
		dest.writeInt(amaCount);
		dest.writeByte((byte) (subscribed ? 1 : 0));
		dest.writeByte((byte) (answered ? 1 : 0));
		dest.writeByte((byte) (isSolved ? 1 : 0));
		dest.writeByte((byte) (questionByMe ? 1 : 0));
		dest.writeByte((byte) (isCompleted ? 1 : 0));
		dest.writeByte((byte) (commentedByMe ? 1 : 0));
		dest.writeInt(targetUserno);
		dest.writeByte((byte) (isFollowing ? 1 : 0));
		dest.writeInt(followCnt);
		dest.writeByte((byte) (isDonateGood ? 1 : 0));
		dest.writeInt(answerGoodCount);
		dest.writeInt(enqueteId);
		dest.writeInt(enqueteJoinCnt);
		// The list is written as a typed list, which the constructor reads back with
		// ENQUETE_CREATOR; elements are written through their own writeToParcel.
		dest.writeTypedList(enqueteItemList);
		dest.writeInt(noteId);
		dest.writeString(noteTitle);
		dest.writeString(noteCoverImageUrl);
		dest.writeInt(viewCnt);
		dest.writeInt(commentCnt);
	}

	/**
	 * Parcelable requires a public static field named CREATOR; it is used to rebuild instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<CountSyncDto> CREATOR = new Parcelable.Creator<CountSyncDto>() {
		public CountSyncDto createFromParcel(Parcel in) {
			return new CountSyncDto(in);
		}

		public CountSyncDto[] newArray(int size) {
			return new CountSyncDto[size];
		}
	};

	/**
	 * Used by the Parcel constructor to rebuild each element of enqueteItemList through
	 * ParcelableEnqueteItemDto's Parcel constructor.
	 */
	public static final Parcelable.Creator<ParcelableEnqueteItemDto> ENQUETE_CREATOR = new Parcelable.Creator<ParcelableEnqueteItemDto>() {
		public ParcelableEnqueteItemDto createFromParcel(Parcel in) {
			return new ParcelableEnqueteItemDto(in);
		}

		public ParcelableEnqueteItemDto[] newArray(int size) {
			return new ParcelableEnqueteItemDto[size];
		}
	};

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

	public int getSubscriptionCount() {
		return subscriptionCount;
	}

	/**
	 * Stores subscriptionCount, which getSubscriptionCount returns; this setter's name differs
	 * from the getter's.
	 */
	public void setSubscriptionCnt(int subscriptionCount) {
		this.subscriptionCount = subscriptionCount;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getAmaCount() {
		return amaCount;
	}

	public void setAmaCount(int amaCount) {
		this.amaCount = amaCount;
	}

	public boolean isSolved() {
		return isSolved;
	}

	public void setSolved(boolean isSolved) {
		this.isSolved = isSolved;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public boolean isQuestionByMe() {
		return questionByMe;
	}

	public void setQuestionByMe(boolean questionByMe) {
		this.questionByMe = questionByMe;
	}

	public int getTargetUserno() {
		return targetUserno;
	}

	public void setTargetUserno(int targetUserno) {
		this.targetUserno = targetUserno;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	public int getFollowCnt() {
		return followCnt;
	}

	public void setFollowCnt(int followCnt) {
		this.followCnt = followCnt;
	}

	public boolean isDonateGood() {
		return isDonateGood;
	}

	public void setDonateGood(boolean isDonateGood) {
		this.isDonateGood = isDonateGood;
	}

	public int getAnswerGoodCount() {
		return answerGoodCount;
	}

	public void setAnswerGoodCount(int answerGoodCount) {
		this.answerGoodCount = answerGoodCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object and in what it later parcels.
	 */
	public List<ParcelableEnqueteItemDto> getEnqueteItemList() {
		return enqueteItemList;
	}

	public void setEnqueteItemList(List<ParcelableEnqueteItemDto> enqueteItemList) {
		this.enqueteItemList = enqueteItemList;
	}

	public int getEnqueteId() {
		return enqueteId;
	}

	public void setEnqueteId(int enqueteId) {
		this.enqueteId = enqueteId;
	}

	public int getEnqueteJoinCnt() {
		return enqueteJoinCnt;
	}

	public void setEnqueteJoinCnt(int enqueteJoinCnt) {
		this.enqueteJoinCnt = enqueteJoinCnt;
	}

	public boolean isCommentedByMe() {
		return commentedByMe;
	}

	public void setCommentedByMe(boolean commentedByMe) {
		this.commentedByMe = commentedByMe;
	}

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public String getNoteTitle() {
		return noteTitle;
	}

	public void setNoteTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	public String getNoteCoverImageUrl() {
		return noteCoverImageUrl;
	}

	public void setNoteCoverImageUrl(String noteCoverImageUrl) {
		this.noteCoverImageUrl = noteCoverImageUrl;
	}

	public int getViewCnt() {
		return viewCnt;
	}

	public void setViewCnt(int viewCnt) {
		this.viewCnt = viewCnt;
	}

	public int getCommentCnt() {
		return commentCnt;
	}

	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}
}
