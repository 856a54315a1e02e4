/*
 * Describes one gallery media item (id, thumbnail and full URLs, type, checked flag, rotation,
 * duration). It moves through Parcels, including inside ParcelableGalleryDto's typed lists. The
 * Parcel constructor reads fields in the same order writeToParcel writes them, and the type uses
 * the same empty-string-for-null convention. Equality and hashing depend only on the id, so list
 * lookups match items by id.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhncorp.lineq.post.attachmedia.AttachType;

public class ParcelableMediaItemDto implements Parcelable, Cloneable {
    private long id;

    private String thumbUrl;
    private String fullUrl;

    private AttachType type;

    /**
     * Kept as an int so it can go through writeInt. 0 means unchecked and any other value counts
     * as checked.
     */
    private int isChecked;

    private float rotation;
    private int duration;

    /**
     * Reads in exactly the order writeToParcel writes, so a change to one must be mirrored in the
     * other.
     */
    public ParcelableMediaItemDto(Parcel in) {
        id = in.readLong();
        thumbUrl = in.readString();
        fullUrl = in.readString();
        try {
            type = AttachType.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            // An empty or unknown type name throws IllegalArgumentException in valueOf and is
            // stored as null.
            type = null;
        }
        isChecked = in.readInt();
        rotation = in.readFloat();
        duration = in.readInt();
    }

    public ParcelableMediaItemDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Default shallow copy
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // A field-by-field copy is a full copy here, since the fields are primitives, immutable
        // Strings and an enum constant.
        return (ParcelableMediaItemDto) super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(thumbUrl);
        dest.writeString(fullUrl);
        dest.writeString((type == null ? "" : type.name()));
        dest.writeInt(isChecked);
        dest.writeFloat(rotation);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<ParcelableMediaItemDto> CREATOR = new Parcelable.Creator<ParcelableMediaItemDto>() {
        @Override
        public ParcelableMediaItemDto createFromParcel(Parcel source) {
            return new ParcelableMediaItemDto(source);
        }

        @Override
        public ParcelableMediaItemDto[] newArray(int size) {
            return new ParcelableMediaItemDto[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public AttachType getType() {
        return type;
    }

    public void setType(AttachType type) {
        this.type = type;
    }

    public boolean isChecked() {
        return (isChecked != 0);
    }

    public void setChecked(boolean checked) {
        isChecked = (checked ? 1 : 0);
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

    /**
     * Only the id is compared. Two items with id 7 but different URLs or check states are equal,
     * so List.contains, indexOf and remove treat them as the same item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ParcelableMediaItemDto that = (ParcelableMediaItemDto) o;

        if (id != that.id)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the id together, the same formula Long.hashCode uses.
        // For example, id 5 hashes to 5. Because it also uses only the id, it agrees with equals.
        return (int) (id ^ (id >>> 32));
    }
}
