/*
 * Carries a smart alarm's settings between processes as a Parcelable. It uses the same layout as
 * AlarmData except that an int value replaces the label string, in the order id, type, hour,
 * minute, repeat, value.
 */
package com.hihonor.mbbconnect.entity.alarmservice;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartAlarmData implements Parcelable {
    /**
     * None of these fields has an initializer, so a no-argument instance holds 0 everywhere,
     * including hour and minute, unlike AlarmData's -1 defaults.
     */
    public int hour;
    public int id;
    public int minute;
    public byte repeat;
    public byte type;
    public int value;

    public static final Creator<SmartAlarmData> CREATOR = new Creator<SmartAlarmData>() {

        @Override // android.os.Parcelable.Creator
        public SmartAlarmData createFromParcel(Parcel source) {
            return new SmartAlarmData(source);
        }

        @Override // android.os.Parcelable.Creator
        public SmartAlarmData[] newArray(int size) {
            return new SmartAlarmData[size];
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
        dest.writeInt(this.value);
    }

    public SmartAlarmData() {
    }

    /**
     * Mirrors writeToParcel field for field. Adding or moving a field on one side only would
     * misplace every value read after it.
     */
    public SmartAlarmData(Parcel in) {
        this.id = in.readInt();
        this.type = in.readByte();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readByte();
        this.value = in.readInt();
    }
}
