/*
 * Carries one video's metadata, its favourite and history orders and a state value between Android
 * components in a Parcel. The Parcel constructor must read the twelve fields with the same types
 * that writeToParcel writes: seven strings, then an int, a long and three ints. A new field has to
 * go at the same position in both methods. CREATOR rebuilds instances and arrays from a Parcel.
 */
package com.ixvibex.tubi2.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a video, as parsed from a search or read back from VideoTable.
 * writeToParcel and the Parcel constructor must use the same field order.
 */
public class VideoObject implements Parcelable {
    /**
     * Strings default to empty, so an object built with the no-argument constructor holds no null.
     * A Parcel read or a cursor read can still store null in them.
     */
    public String videoId = "";
    public String title = "";
    public String author = "";
    public String thumbnail = "";
    public String uploadDate = "";
    public String description = "";
    public String live = "";
    public int duration = 0;
    public long viewCount = 0;
    /**
     * Orders in Favorite and History: a higher one lists first, 0 means not in the list.
     */
    public int favoriteOrder = 0;
    public int historyOrder = 0;
    public int state = 0;

    public VideoObject() {
    }

    public VideoObject(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        this.thumbnail = in.readString();
        this.uploadDate = in.readString();
        this.description = in.readString();
        this.live = in.readString();
        this.duration = in.readInt();
        // viewCount is written with writeLong and must be read with readLong. Reading it as an int
        // would shift every later field.
        this.viewCount = in.readLong();
        this.favoriteOrder = in.readInt();
        this.historyOrder = in.readInt();
        this.state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.thumbnail);
        dest.writeString(this.uploadDate);
        dest.writeString(this.description);
        dest.writeString(this.live);
        dest.writeInt(this.duration);
        dest.writeLong(this.viewCount);
        dest.writeInt(this.favoriteOrder);
        dest.writeInt(this.historyOrder);
        dest.writeInt(this.state);
    }

    public static final Parcelable.Creator<VideoObject> CREATOR = new Parcelable.Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel source) {
            return new VideoObject(source);
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };
}
