/*
 * Carries four ints (dataType, segmentIndex, sampleIndex and bitrate) through a Parcel, writing
 * them in that order and reading them back in the same order in the Parcel constructor. The fields
 * are public and also have getter and setter pairs; nothing validates the indices or the bitrate,
 * so negative or out-of-range values travel unchanged.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESegmentFrameInfo implements Parcelable {
    public static final Creator<PESegmentFrameInfo> CREATOR = new Creator<PESegmentFrameInfo>() {
        public PESegmentFrameInfo createFromParcel(Parcel in) {
            return new PESegmentFrameInfo(in);
        }

        public PESegmentFrameInfo[] newArray(int size) {
            return new PESegmentFrameInfo[size];
        }
    };
    /**
     * Declaration order here differs from the parcel order (dataType, segmentIndex, sampleIndex,
     * bitrate); only the order inside the two Parcel methods matters for the wire layout.
     */
    public int bitrate;
    public int dataType;
    public int sampleIndex;
    public int segmentIndex;

    /**
     * Leaves all four ints at 0.
     */
    public PESegmentFrameInfo() {
    }

    public PESegmentFrameInfo(Parcel in) {
        this.dataType = in.readInt();
        this.segmentIndex = in.readInt();
        this.sampleIndex = in.readInt();
        this.bitrate = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
        dest.writeInt(this.segmentIndex);
        dest.writeInt(this.sampleIndex);
        dest.writeInt(this.bitrate);
    }

    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * This accessor pair is named SegIndex but reads and writes the segmentIndex field, which is
     * the second value parcelled.
     */
    public int getSegIndex() {
        return this.segmentIndex;
    }

    public void setSegIndex(int segIndex) {
        this.segmentIndex = segIndex;
    }

    public int getSampleIndex() {
        return this.sampleIndex;
    }

    public void setSampleIndex(int sampleIndex) {
        this.sampleIndex = sampleIndex;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
