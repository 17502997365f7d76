/*
 * Carries one alarm's settings between processes as a Parcelable. CREATOR rebuilds an instance
 * through the Parcel constructor, which reads the fields in the same order writeToParcel writes
 * them: id, type, hour, minute, repeat, label.
 */
package com.hihonor.mbbconnect.entity.alarmservice;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmData implements Parcelable {
    public int id = 0;
    public byte type = 0;
    /**
     * Hour and minute default to -1, unlike the other numbers, so an instance made with the
     * no-argument constructor holds -1 in both until they are assigned.
     */
    public int hour = -1;
    public int minute = -1;
    public byte repeat = 0;
    public String label;

    public static final Creator<AlarmData> CREATOR = new Creator<AlarmData>() {

        @Override // android.os.Parcelable.Creator
        public AlarmData createFromParcel(Parcel source) {
            return new AlarmData(source);
        }

        @Override // android.os.Parcelable.Creator
        public AlarmData[] newArray(int size) {
            return new AlarmData[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeByte(this.type);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeByte(this.repeat);
        dest.writeString(this.label);
    }

    public AlarmData() {
    }

    /**
     * Reads in exactly the write order. Reordering either side alone would shift every later
     * value, for example reading the type byte's bytes as part of hour.
     */
    public AlarmData(Parcel in) {
        this.id = in.readInt();
        this.type = in.readByte();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readByte();
        this.label = in.readString();
    }
}
