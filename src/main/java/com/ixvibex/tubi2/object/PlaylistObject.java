/*
 * Carries one online playlist's id, title, author, image and video count between Android
 * components in a Parcel. The Parcel constructor reads four strings and then an int, in the order
 * writeToParcel writes them. The platform uses CREATOR to rebuild single instances and arrays from
 * a Parcel.
 */
package com.ixvibex.tubi2.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of an online playlist. writeToParcel and the Parcel constructor must use the
 * same field order.
 */
public class PlaylistObject implements Parcelable {
    /**
     * Fields start as empty strings, so an object built with the no-argument constructor holds no
     * null. A Parcel read still gives null wherever a null string was written.
     */
    public String playlistId = "";
    public String title = "";
    public String author = "";
    public String image = "";
    public int videoCount = 0;

    public PlaylistObject() {
    }

    public PlaylistObject(Parcel in) {
        this.playlistId = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        this.image = in.readString();
        this.videoCount = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playlistId);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.image);
        dest.writeInt(this.videoCount);
    }

    public static final Parcelable.Creator<PlaylistObject> CREATOR = new Parcelable.Creator<PlaylistObject>() {
        @Override
        public PlaylistObject createFromParcel(Parcel source) {
            return new PlaylistObject(source);
        }

        @Override
        public PlaylistObject[] newArray(int size) {
            return new PlaylistObject[size];
        }
    };
}
