/*
 * Both strings are fixed at construction, either passed in or read from a Parcel, and
 * writeToParcel writes them back in that same order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/** An analytics event of the player (its id and its value), carried from the player service to the client. */
public class PEHAData implements Parcelable {
    public static final Creator<PEHAData> CREATOR = new Creator<PEHAData>() {
        public PEHAData createFromParcel(Parcel in) {
            return new PEHAData(in);
        }

        public PEHAData[] newArray(int size) {
            return new PEHAData[size];
        }
    };
    private final String eventId;
    private final String value;

    public PEHAData(String eventId, String value) {
        this.eventId = eventId;
        this.value = value;
    }

    /**
     * Reads eventId first and then value, mirroring writeToParcel; either comes back null if null
     * was written.
     */
    public PEHAData(Parcel in) {
        this.eventId = in.readString();
        this.value = in.readString();
    }

    /**
     * No file descriptor or other special content is held, so this is 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeString(this.value);
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getValue() {
        return this.value;
    }
}
