/*
 * A photo's URLs, album, name, id and visibility flags, which Android can pass between components
 * as a Parcel.
 */
package com.lanteria.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPhotoEntry implements Parcelable {
	public String thumbnailUrl;
	public String fullsizeUrl;
	public String albumId;
	public String name;
	public int id;

	public boolean onlyFriends;
	public boolean locked;

	public UserPhotoEntry() {

	}

	public UserPhotoEntry(String thumbnailUrl, String fullsizeUrl) {
		this.thumbnailUrl = thumbnailUrl;
		this.fullsizeUrl = fullsizeUrl;
	}

	public UserPhotoEntry(String thumbnailUrl, String fullsizeUrl, String albumId, String name) {
		this.thumbnailUrl = thumbnailUrl;
		this.fullsizeUrl = fullsizeUrl;
		this.albumId = albumId;
		this.name = name;
	}

	// Parcelling part
	public UserPhotoEntry(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them, and booleans come back
		// from ints.
		thumbnailUrl = in.readString();
		fullsizeUrl = in.readString();
		albumId = in.readString();
		name = in.readString();
		id = in.readInt();
		onlyFriends = in.readInt() != 0;
		locked = in.readInt() != 0;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Four strings, then the id, then the two flags as 1 or 0; the order must match the Parcel
	 * constructor.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(thumbnailUrl);
		out.writeString(fullsizeUrl);
		out.writeString(albumId);
		out.writeString(name);
		out.writeInt(id);
		out.writeInt(onlyFriends ? 1 : 0);
		out.writeInt(locked ? 1 : 0);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator	CREATOR			= new Parcelable.Creator() {
																public UserPhotoEntry createFromParcel(Parcel in) {
																	return new UserPhotoEntry(in);
																}

																public UserPhotoEntry[] newArray(int size) {
																	return new UserPhotoEntry[size];
																}
															};
}
