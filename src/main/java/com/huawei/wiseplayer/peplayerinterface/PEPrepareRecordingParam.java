/*
 * Gathers the settings for preparing a recording (a temporary path, four timestamp values, a
 * height and width, a subtitle flag and a thumbnail period) and moves them through a Parcel.
 * writeToParcel writes nine values in a fixed order, starting with the string tempPath, and the
 * Parcel constructor consumes them in exactly that order, so a new field must go into the same
 * position in both methods. The boolean has no direct write call here and travels as an int. The
 * setters store any value given; nothing here enforces a relation between minBeginTs, beginTs,
 * endTs and maxEndTs, or a positive width, height or period.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEPrepareRecordingParam implements Parcelable {
    public static final Creator<PEPrepareRecordingParam> CREATOR = new Creator<PEPrepareRecordingParam>() {
        public PEPrepareRecordingParam createFromParcel(Parcel in) {
            return new PEPrepareRecordingParam(in);
        }

        public PEPrepareRecordingParam[] newArray(int size) {
            return new PEPrepareRecordingParam[size];
        }
    };
    /**
     * Until set or read from a Parcel, every int field is 0, withSubtitle is false and tempPath is
     * null.
     */
    private int beginTs;
    private int endTs;
    private int height;
    private int maxEndTs;
    private int minBeginTs;
    private String tempPath;
    private int thumbnailPeriod;
    private int width;
    private boolean withSubtitle;

    /**
     * Leaves every field at its Java default, so getTempPath returns null until setTempPath is
     * called; writeString accepts that null and readString gives null back.
     */
    public PEPrepareRecordingParam() {
    }

    public PEPrepareRecordingParam(Parcel in) {
        boolean hasSubtitle = false;
        this.tempPath = in.readString();
        this.minBeginTs = in.readInt();
        this.maxEndTs = in.readInt();
        this.beginTs = in.readInt();
        this.endTs = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        // Any non-zero int decodes as true: the 1 that writeToParcel writes for true reads back
        // true, and so would any other non-zero value.
        if (in.readInt() != 0) {
            hasSubtitle = true;
        }
        this.withSubtitle = hasSubtitle;
        // thumbnailPeriod is the last value, read after the subtitle flag to match the write
        // order.
        this.thumbnailPeriod = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tempPath);
        dest.writeInt(this.minBeginTs);
        dest.writeInt(this.maxEndTs);
        dest.writeInt(this.beginTs);
        dest.writeInt(this.endTs);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        // Encodes the flag as 1 or 0, which the non-zero test in the Parcel constructor turns back
        // into a boolean.
        dest.writeInt(this.withSubtitle ? 1 : 0);
        dest.writeInt(this.thumbnailPeriod);
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getMinBeginTs() {
        return this.minBeginTs;
    }

    public void setMinBeginTs(int minBeginTs) {
        this.minBeginTs = minBeginTs;
    }

    public int getMaxEndTs() {
        return this.maxEndTs;
    }

    public void setMaxEndTs(int maxEndTs) {
        this.maxEndTs = maxEndTs;
    }

    public int getBeginTs() {
        return this.beginTs;
    }

    public void setBeginTs(int beginTs) {
        this.beginTs = beginTs;
    }

    public int getEndTs() {
        return this.endTs;
    }

    public void setEndTs(int endTs) {
        this.endTs = endTs;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isWithSubtitle() {
        return this.withSubtitle;
    }

    public void setWithSubtitle(boolean withSubtitle) {
        this.withSubtitle = withSubtitle;
    }

    public int getThumbnailPeriod() {
        return this.thumbnailPeriod;
    }

    public void setThumbnailPeriod(int thumbnailPeriod) {
        this.thumbnailPeriod = thumbnailPeriod;
    }
}
