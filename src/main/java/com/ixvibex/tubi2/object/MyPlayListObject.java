/*
 * Holds one playlist's fields, with a separate autoId next to playlistId, and passes them between
 * components as a Parcelable. writeToParcel and the Parcel constructor must use one shared field
 * order. getImage also writes a fallback value into image.
 */
package com.ixvibex.tubi2.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MyPlayListObject implements Parcelable {
	//cac truong thong tin
	public int playlistId=0;
	public String description="";
	public String name="";
	public String image="";
	public int count=0;
	public int position=0;


	/**
	 * autoId has no initializer, so it is 0 until set; it goes through parcels and appears as
	 * id_auto in toString.
	 */
	public int autoId;
	public MyPlayListObject() {

	}

	/**
	 * A null or empty image is replaced with a fixed placeholder string and stored, so later
	 * direct reads of the field also see that value.
	 */
	public String getImage() {
		if(TextUtils.isEmpty(image)){
			image="abc.com";
		}
		return image;
	}

	@Override
	public String toString() {
		return "MyPlayListObject [id_auto=" + autoId + ",\n playlistId=" + playlistId
				+ ",\n name=" + name + ",\n image=" + image + ",\n count=" + count
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// autoId, playlistId, description, name, image, count, position: the Parcel constructor
		// must read in exactly this order.
		dest.writeInt(this.autoId);
		dest.writeInt(this.playlistId);
		dest.writeString(this.description);
		dest.writeString(this.name);
		dest.writeString(this.image);
		dest.writeInt(this.count);
		dest.writeInt(this.position);
	}

	//truong hop cach khac
	public MyPlayListObject(int playlistId, String name, String image, int count) {

		// This constructor leaves autoId and position at 0 and description at "".
		this.playlistId = playlistId;
		this.name = name;
		this.image = image;
		this.count = count;
	}




	public MyPlayListObject(Parcel in) {
		this.autoId = in.readInt();
		this.playlistId = in.readInt();
		this.description = in.readString();
		this.name = in.readString();
		this.image = in.readString();
		this.count = in.readInt();
		this.position = in.readInt();
	}

	public static final Parcelable.Creator<MyPlayListObject> CREATOR = new Parcelable.Creator<MyPlayListObject>() {
		@Override
		public MyPlayListObject createFromParcel(Parcel source) {
			return new MyPlayListObject(source);
		}

		@Override
		public MyPlayListObject[] newArray(int size) {
			return new MyPlayListObject[size];
		}
	};
}
