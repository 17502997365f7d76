/*
 * Describes a music sheet passed between processes as a Parcelable. Only sheetId, name and count
 * cross the parcel, in that order, and the song id list stays local to each instance.
 */
package com.hihonor.mbbconnect.entity.musiccontrol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MusicSheetInfo implements Parcelable {
    public static final Creator<MusicSheetInfo> CREATOR = new Creator<MusicSheetInfo>() {

        @Override // android.os.Parcelable.Creator
        public MusicSheetInfo createFromParcel(Parcel source) {
            return new MusicSheetInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public MusicSheetInfo[] newArray(int size) {
            return new MusicSheetInfo[size];
        }
    };
    public int count;
    public String name;
    public int sheetId;
    /**
     * songIds is neither written nor read by the parcel methods, so an instance rebuilt from a
     * Parcel starts with an empty list whatever the sender held.
     */
    public List<Integer> songIds = new ArrayList<>();

    /**
     * The only constructor takes a Parcel, so every instance is built from parcel data and reads
     * in the write order.
     */
    public MusicSheetInfo(Parcel in) {
        this.sheetId = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sheetId);
        dest.writeString(this.name);
        dest.writeInt(this.count);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
