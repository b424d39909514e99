/*
 * Holds one channel's display data so it can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. CREATOR gives the framework a way to call that constructor. Every string starts
 * as "" and videoCount as 0, so an instance built with the no-argument constructor carries no null
 * strings until a parcel read replaces them.
 */
package com.ixvibex.tubi2.object;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelObject implements Parcelable {


    public String name = "";
    public String image = "" ;
    public String channelId = "" ;
    public String subscriber = "" ;
    public int videoCount = 0;
    public String banner = "";
    public String extraInfo = "";
    public String userChannel = "";

    public ChannelObject() {
    }



    @Override
    public String toString() {
        // Builds a multi-line debug text; banner and extraInfo are left out of it.
        return "\nChannelObject{" +
                "\nname='" + name + '\'' +
                "\n, image='" + image + '\'' +
                "\n, channelId='" + channelId + '\'' +
                "\n, subscriber=" + subscriber +
                "\n, videoCount=" + videoCount +
                "\n, userChannel='" + userChannel + '\'' +
                "\n" +
                '}'+
        "\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, so this order (name, channelId, image, subscriber,
        // videoCount, banner, extraInfo, userChannel) must match the reads in the Parcel
        // constructor exactly; swapping two writes would swap those values on the receiving side.
        try{
        dest.writeString(this.name);
        dest.writeString(this.channelId);
        dest.writeString(this.image);
        dest.writeString(this.subscriber);
        dest.writeInt(this.videoCount);
        dest.writeString(this.banner);
        dest.writeString(this.extraInfo );
        dest.writeString(this.userChannel );}
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads in the same order writeToParcel wrote; if a read throws, the exception is printed and
     * every field not yet read keeps its default.
     */
    public ChannelObject(Parcel in) {
        try {
            this.name = in.readString();
            this.channelId = in.readString();
            this.image = in.readString();
            this.subscriber = in.readString();
            this.videoCount = in.readInt();
            this.banner = in.readString();
            this.extraInfo = in.readString();
            this.userChannel = in.readString();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * The framework uses this to rebuild single instances and arrays, for example when
     * getParcelable reads a ChannelObject from intent extras.
     */
    public static final Parcelable.Creator<ChannelObject> CREATOR = new Parcelable.Creator<ChannelObject>() {
        @Override
        public ChannelObject createFromParcel(Parcel source) {
            return new ChannelObject(source);
        }

        @Override
        public ChannelObject[] newArray(int size) {
            return new ChannelObject[size];
        }
    };
}
