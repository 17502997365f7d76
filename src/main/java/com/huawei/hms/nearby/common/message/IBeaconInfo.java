/*
 * Holds an iBeacon identity (UUID, major, minor) with in-range and connectable flags and moves it
 * across a Parcel. writeToParcel and CREATOR share a fixed order: uuid, inRange, major,
 * connectable, minor, with booleans written as 1 or 0 and the shorts widened to int. Equality and
 * hashing cover all five fields, while toString prints only uuid, major and minor.
 */
package com.huawei.hms.nearby.common.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import unnamed.LogMessageBuilder;

/**
 * iBeacon identification: UUID, major and minor values and two flags.
 */
public class IBeaconInfo implements Parcelable {
    public static final Creator<IBeaconInfo> CREATOR = new Creator<IBeaconInfo>() {
        @Override
        public IBeaconInfo createFromParcel(Parcel source) {
            String uuidInner = source.readString();
            // Any positive int reads as true, matching the 1/0 written by writeToParcel.
            boolean inRangeInner = source.readInt() > 0;
            int majorInner = source.readInt();
            boolean connectableInner = source.readInt() > 0;
            int minorInner = source.readInt();
            // The ints are narrowed back to short; a value written from a short survives intact,
            // e.g. major -1 goes out as int -1 and returns as (short) -1.
            return new IBeaconInfo(uuidInner, inRangeInner, (short) majorInner, connectableInner,
                    (short) minorInner);
        }

        @Override
        public IBeaconInfo[] newArray(int size) {
            return new IBeaconInfo[size];
        }
    };

    private boolean inRange;
    private String uuid;
    private short major;
    private short minor;
    private boolean connectable;


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.builderOf("uuid=").append(uuid).append(", major=").append(
            major).append(", minor=").append(minor).toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof IBeaconInfo)) {
            return false;
        }

        IBeaconInfo iBeaconInfo = (IBeaconInfo) obj;

        // TextUtils.equals lets two null UUIDs compare equal; the flags count too, so identical
        // IDs with different inRange are unequal.
        return (TextUtils.equals(uuid, iBeaconInfo.uuid))
                && (inRange == iBeaconInfo.inRange)
                && (major == iBeaconInfo.major)
                && (connectable == iBeaconInfo.connectable)
                && (minor == iBeaconInfo.minor);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(uuid, inRange, major, connectable, minor);
        return result;
    }

    /**
     * The boxed Short arguments are unboxed when assigned, so a null major or minor throws
     * NullPointerException.
     */
    public IBeaconInfo(String uuid, boolean inRange, Short major,
        boolean connectable, Short minor) {
        this.uuid = uuid;
        this.inRange = inRange;
        this.major = major;
        this.connectable = connectable;
        this.minor = minor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(inRange ? 1 : 0);
        // writeInt widens the short with its sign, keeping the cast in CREATOR lossless.
        dest.writeInt(major);
        dest.writeInt(connectable ? 1 : 0);
        dest.writeInt(minor);
    }
}
