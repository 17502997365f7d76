/*
 * Holds one detected beacon reading (a type code, a device id, a timestamp and a distance) and
 * moves it across Android's Parcel boundary through CREATOR and writeToParcel. Equality compares
 * the distance within a small tolerance rather than exactly.
 */
package com.huawei.hms.nearby.extbeacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

public class Beacon implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, so the read order is kept in one place.
     */
    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
    private static final String TAG = "Beacon";
    private int mBeaconType;
    private String mDeviceId;
    private long mTimestamp;
    private double mDistance;

    /**
     * Reads an int, a string, a long and a double in exactly the order writeToParcel writes them;
     * changing either side alone shifts every later field.
     */
    public Beacon(Parcel source) {
        mBeaconType = source.readInt();
        mDeviceId = source.readString();
        mTimestamp = source.readLong();
        mDistance = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.checkParcel(dest);
        dest.writeInt(mBeaconType);
        dest.writeString(mDeviceId);
        dest.writeLong(mTimestamp);
        dest.writeDouble(mDistance);
    }

    public int getBeaconType() {
        return mBeaconType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public double getDistance() {
        return mDistance;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Beacon)) {
            return false;
        }
        Beacon beacon = (Beacon) object;
        // Distances count as equal within 1e-7, so 1.00000001 and 1.00000005 (difference 4e-8)
        // match, while 1.0 and 1.0000002 do not; the device id is compared last.
        return
            mBeaconType == beacon.mBeaconType
                && mTimestamp == beacon.mTimestamp
                && Math.abs(mDistance - beacon.mDistance) < 0.0000001
                && mDeviceId.equals(beacon.mDeviceId);

    }

    @Override
    public int hashCode() {
        // Distance is left out because equals compares it with a tolerance.
        return Objects.hash(mBeaconType, mDeviceId, mTimestamp);
    }
}
