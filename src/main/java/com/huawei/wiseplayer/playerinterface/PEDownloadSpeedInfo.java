/*
 * Carries one download sample, made of a byte count and a time spent, across a Parcel. Both fields
 * start at 0, so an object whose setters were never called still parcels cleanly. writeToParcel
 * and the Parcel constructor must read and write the two longs in the same order.
 */
package com.huawei.wiseplayer.playerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Download Speed.
*/
public class PEDownloadSpeedInfo implements Parcelable {
    private long downloadBytes = 0;
    private long timeSpent = 0;
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order bytes-then-time must match the reads in the Parcel constructor; swapping
        // either side would exchange the two values.
        parcel.writeLong(this.downloadBytes);
        parcel.writeLong(this.timeSpent);
    }

    public PEDownloadSpeedInfo() {
    }

    public PEDownloadSpeedInfo(Parcel in) {
        downloadBytes = in.readLong();
        timeSpent = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a Parcel; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PEDownloadSpeedInfo> CREATOR = new Parcelable.Creator<PEDownloadSpeedInfo>() {
        @Override
        public PEDownloadSpeedInfo createFromParcel(Parcel source) {
            return new PEDownloadSpeedInfo(source);
        }

        @Override
        public PEDownloadSpeedInfo[] newArray(int size) {
            return new PEDownloadSpeedInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }
}
