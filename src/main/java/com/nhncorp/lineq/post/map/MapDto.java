/*
 * Keeps a map point's latitude, longitude, title and address, and moves them through a Parcel so
 * the point can pass between screens. writeToParcel and the private Parcel constructor must use
 * the same field order (latitude, longitude, title, address), and CREATOR is what calls that
 * constructor. Apart from isValid, nothing here checks the values.
 */
package com.nhncorp.lineq.post.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place on the map, passed between screens under the "location" extra.
 */
public class MapDto implements Parcelable {

    private double latitude;
    private double longitude;
    private String title;
    private String address;

    public MapDto() {
    }

    public MapDto(double latitude, double longitude, String title, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.address = address;
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. If either side is
     * reordered, the doubles and the strings are read from the wrong places.
     */
    private MapDto(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.title = in.readString();
        this.address = in.readString();
    }

    /**
     * A coordinate of exactly 0 on either axis counts as unset.
     */
    public boolean isValid() {
        // Both coordinates must be nonzero. A point at latitude 0 and longitude 126.9 is reported
        // invalid, and so is the no-arg constructor's default of 0, 0.
        return latitude != 0d && longitude != 0d;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(address);
    }

    /**
     * Android finds this static CREATOR field to rebuild a MapDto from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<MapDto> CREATOR = new Parcelable.Creator<MapDto>() {
        public MapDto createFromParcel(Parcel in) {
            return new MapDto(in);
        }

        public MapDto[] newArray(int size) {
            return new MapDto[size];
        }
    };
}
