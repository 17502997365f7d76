/*
 * Holds a maximum and a minimum bitrate and parcels them as two ints, maximum first. The Parcel
 * constructor reads them back in that same order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEBitrateRange implements Parcelable {
    private int maxBitrate;

    private int minBitrate;

    /**
     * The argument order is max then min. Nothing checks that max is at least min, so (500, 1000)
     * is stored as given.
     */
    public PEBitrateRange(int maxBitrate, int minBitrate) {
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(maxBitrate);
        out.writeInt(minBitrate);
    }

    public static final Parcelable.Creator<PEBitrateRange> CREATOR = new Creator<PEBitrateRange>() {
        @Override
        public PEBitrateRange createFromParcel(Parcel in) {
            return new PEBitrateRange(in);
        }

        @Override
        public PEBitrateRange[] newArray(int size) {
            return new PEBitrateRange[size];
        }
    };

    /**
     * Must read maxBitrate before minBitrate to mirror writeToParcel.
     */
    public PEBitrateRange(Parcel in) {
        maxBitrate = in.readInt();
        minBitrate = in.readInt();
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    /**
     * Setters store values without checks, so they can make the maximum fall below the minimum.
     */
    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }
}
