package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/** The start of a recording prepared with PEPrepareRecordingParam, carried to the player service; it holds no settings of its own. */
public class PEStartRecordingParam implements Parcelable {
    public static final Creator<PEStartRecordingParam> CREATOR = new Creator<PEStartRecordingParam>() {
        public PEStartRecordingParam createFromParcel(Parcel in) {
            return new PEStartRecordingParam();
        }

        public PEStartRecordingParam[] newArray(int size) {
            return new PEStartRecordingParam[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
