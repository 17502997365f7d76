/*
 * Holds a timestamp and a float sample array and carries both through a Parcel. writeToParcel
 * writes the timestamp, the array length and the array, and the Parcel constructor reads them back
 * in that order. setData(short[], int) widens shorts into a new array, while setData(float[])
 * stores the given reference.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class HumanOutline implements Parcelable {
    private long timestamp; // Human outline timestamps

    private float[] data; // Human outline raw data

    /**
     * Largest element count the Parcel constructor will read. A larger count gives a four-element
     * zero array, and the floats are left unread.
     */
    private static final int HUMANOUTLINE_MAX_SIZE = 20000;

    public HumanOutline() {
        timestamp = 0;
        data = null;
    }

    /**
     * Widens the first length shorts into a fresh array, for example {3, -7} with length 2 gives
     * {3.0f, -7.0f}. length must not exceed shortArray.length, or indexing throws.
     */
    public void setData(short[] shortArray, int length) {
        data = new float[length];
        for (int i = 0; i < length; i++) {
            data[i] = (float) shortArray[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timestamp);
        // data must be set first, because the default constructor leaves it null and data.length
        // would throw. The length goes ahead of the array so the reader can bound-check it before
        // reading.
        out.writeInt(data.length);
        out.writeFloatArray(data);
    }

    public void setData(float[] data) {
        this.data = data;
    }

    public static final Parcelable.Creator<HumanOutline> CREATOR = new Creator<HumanOutline>() {
        @Override
        public HumanOutline createFromParcel(Parcel in) {
            return new HumanOutline(in);
        }

        @Override
        public HumanOutline[] newArray(int size) {
            return new HumanOutline[size];
        }
    };

    public HumanOutline(Parcel in) {
        timestamp = in.readLong();
        int data_length = in.readInt();
        if (data_length > HUMANOUTLINE_MAX_SIZE) {
            float[] tempdata = new float[4];
            data = tempdata;
        } else {
            float[] tempdata = new float[data_length];
            data = tempdata;
            in.readFloatArray(data);
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored samples. It throws if data was never
     * set.
     */
    public float[] getData() {
        return data.clone();
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long t) {
        timestamp = t;
    }
}
