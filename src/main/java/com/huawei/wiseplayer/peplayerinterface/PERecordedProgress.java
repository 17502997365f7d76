/*
 * Holds a completion percent and a file path and passes them through a Parcel: percent is written
 * first as an int and filePath second as a string, and both are read back in that order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PERecordedProgress implements Parcelable {
    public static final Creator<PERecordedProgress> CREATOR = new Creator<PERecordedProgress>() {
        public PERecordedProgress createFromParcel(Parcel in) {
            return new PERecordedProgress(in);
        }

        public PERecordedProgress[] newArray(int size) {
            return new PERecordedProgress[size];
        }
    };
    /**
     * The fields are public with no accessors, so callers read and assign them directly; both
     * constructors start them at 0 and an empty string rather than null.
     */
    public String filePath;
    public int percent;

    public PERecordedProgress() {
        this.percent = 0;
        this.filePath = "";
    }

    public PERecordedProgress(Parcel in) {
        this.percent = 0;
        this.filePath = "";
        this.percent = in.readInt();
        // If null was written, readString returns null and replaces the empty-string default.
        this.filePath = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.percent);
        dest.writeString(this.filePath);
    }
}
