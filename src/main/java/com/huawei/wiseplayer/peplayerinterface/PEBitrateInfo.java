/*
 * Carries a bitrate choice as a Parcelable: writeToParcel flattens the four ints, and CREATOR
 * rebuilds an instance from them.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bitrate to start or switch to, with its type and picture size, passed across a Parcel.
 */
public class PEBitrateInfo implements Parcelable {
    public static final Creator<PEBitrateInfo> CREATOR = new Creator<PEBitrateInfo>() {
        public PEBitrateInfo createFromParcel(Parcel in) {
            return new PEBitrateInfo(in);
        }

        // The array's slots start out null.
        public PEBitrateInfo[] newArray(int size) {
            return new PEBitrateInfo[size];
        }
    };

    private int type;

    private int bitrate;

    private int width;

    private int height;

    /**
     * All four fields stay 0 until their setters run.
     */
    public PEBitrateInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them (type, bitrate, width, height);
     * changing one side without the other mixes the values up.
     */
    public PEBitrateInfo(Parcel in) {
        this.type = in.readInt();
        this.bitrate = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
