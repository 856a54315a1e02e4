/*
 * Carries one gallery folder's details plus two lists of media items between Android components as
 * a Parcel, and can be copied with fresh item lists. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor. The attach type travels as its enum name, or as an empty string when null, and is
 * read back as null when the name is not a valid AttachType. The single-item setters create a list
 * on demand before adding to it.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class ParcelableGalleryDto implements Parcelable, Cloneable {

    private long folderId;
    private int folderCount;
    private String folderImageUrl;
    private String folderName;

    private float rotation;
    private int duration;

    private List<ParcelableMediaItemDto> mediaItemList;
    private List<ParcelableMediaItemDto> selectedMediaItemList;

    private AttachType type;

    /**
     * Fields must be read in the same sequence writeToParcel writes them. Reordering one side
     * without the other makes every later field read from the wrong position in the Parcel.
     */
    public ParcelableGalleryDto(Parcel in) {
        folderId = in.readLong();
        folderCount = in.readInt();
        folderImageUrl = in.readString();
        folderName = in.readString();
        rotation = in.readFloat();
        duration = in.readInt();
        try {
            type = AttachType.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            type = null;
        }
        // Both lists are created before readTypedList fills them, so they are non-null after
        // unparceling.
        mediaItemList = new ArrayList<ParcelableMediaItemDto>();
        in.readTypedList(mediaItemList, ParcelableMediaItemDto.CREATOR);
        selectedMediaItemList = new ArrayList<ParcelableMediaItemDto>();
        in.readTypedList(selectedMediaItemList, ParcelableMediaItemDto.CREATOR);
    }

    /**
     * Leaves both lists null. The single-item setters below create a list when needed.
     */
    public ParcelableGalleryDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies the item lists element by element
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the list references, so the copy starts out sharing both lists with
        // the original. Each block below replaces a shared list with a new list of cloned items.
        // When Validator.isNotEmpty is false, the copy keeps the original's list object.
        ParcelableGalleryDto dto = (ParcelableGalleryDto) super.clone();

        if (Validator.isNotEmpty(mediaItemList)) {
            ArrayList<ParcelableMediaItemDto> cloneMediaItemList = new ArrayList<ParcelableMediaItemDto>();
            for (ParcelableMediaItemDto p : mediaItemList) {
                // Each item gets its own shallow clone. That is enough because
                // ParcelableMediaItemDto holds only primitives, Strings and an enum.
                cloneMediaItemList.add((ParcelableMediaItemDto) p.clone());
            }
            dto.mediaItemList = cloneMediaItemList;
        }

        if (Validator.isNotEmpty(selectedMediaItemList)) {
            ArrayList<ParcelableMediaItemDto> cloneSelectedMediaItemList = new ArrayList<ParcelableMediaItemDto>();
            for (ParcelableMediaItemDto p : selectedMediaItemList) {
                cloneSelectedMediaItemList.add((ParcelableMediaItemDto) p.clone());
            }
            dto.selectedMediaItemList = cloneSelectedMediaItemList;
        }

        return dto;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(folderId);
        dest.writeInt(folderCount);
        dest.writeString(folderImageUrl);
        dest.writeString(folderName);
        dest.writeFloat(rotation);
        dest.writeInt(duration);
        // A null type is written as an empty string because the constructor always reads a string
        // here and then maps it back to null.
        dest.writeString((type == null ? "" : type.name()));

        // Both lists are written after the scalar fields, in the order the constructor reads them.
        dest.writeTypedList(mediaItemList);
        dest.writeTypedList(selectedMediaItemList);
    }

    /**
     * Parcel and Intent code looks up this creator to rebuild instances and arrays. It delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<ParcelableGalleryDto> CREATOR = new Parcelable.Creator<ParcelableGalleryDto>() {
        @Override
        public ParcelableGalleryDto createFromParcel(Parcel source) {
            return new ParcelableGalleryDto(source);
        }

        @Override
        public ParcelableGalleryDto[] newArray(int size) {
            return new ParcelableGalleryDto[size];
        }
    };

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public String getFolderImageUrl() {
        return folderImageUrl;
    }

    public void setFolderImageUrl(String folderImageUrl) {
        this.folderImageUrl = folderImageUrl;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public AttachType getType() {
        return type;
    }

    public void setType(AttachType type) {
        this.type = type;
    }

    /**
     * Returns the live list, so a caller's changes alter this object directly.
     */
    public List<ParcelableMediaItemDto> getMediaItemList() {
        return mediaItemList;
    }

    public void setMediaItemList(List<ParcelableMediaItemDto> mediaItemList) {
        this.mediaItemList = mediaItemList;
    }

    /**
     * Null items are ignored. When the list is empty per Validator, it is replaced by a new list,
     * so only index 0 is valid then. For example, index 0 gives [item], while index 1 throws
     * IndexOutOfBoundsException. An empty list passed in earlier through setMediaItemList is
     * dropped, not filled.
     */
    public void setMediaItemList(int index, ParcelableMediaItemDto mediaItemDto) {
        if (mediaItemDto != null) {
            if (Validator.isEmpty(mediaItemList)) {
                this.mediaItemList = new ArrayList<ParcelableMediaItemDto>();
            }
            mediaItemList.add(index, mediaItemDto);
        }
    }

    /**
     * Appends a non-null item to the end, creating a new list first when the current one is empty
     * per Validator.
     */
    public void setMediaItemList(ParcelableMediaItemDto mediaItemDto) {
        if (mediaItemDto != null) {
            if (Validator.isEmpty(mediaItemList)) {
                this.mediaItemList = new ArrayList<ParcelableMediaItemDto>();
            }
            mediaItemList.add(mediaItemDto);
        }
    }

    public List<ParcelableMediaItemDto> getSelectedMediaItemList() {
        return selectedMediaItemList;
    }

    public void setSelectedMediaItemList(List<ParcelableMediaItemDto> selectedMediaItemList) {
        this.selectedMediaItemList = selectedMediaItemList;
    }

    /**
     * Same on-demand creation and append as setMediaItemList(item), but for the selected list.
     */
    public void setSelectedMediaItemList(ParcelableMediaItemDto mediaItemDto) {
        if (mediaItemDto != null) {
            if (Validator.isEmpty(selectedMediaItemList)) {
                this.selectedMediaItemList = new ArrayList<ParcelableMediaItemDto>();
            }
            selectedMediaItemList.add(mediaItemDto);
        }
    }

}
