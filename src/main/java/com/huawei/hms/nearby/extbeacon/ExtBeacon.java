/*
 * Groups the Beacon readings gathered under one ext beacon string together with a last-update
 * time, and carries them over a Parcel as a string, a long and then a list of Beacon. Instances
 * come from parcels through CREATOR, and equality and hashing take in all three fields.
 */
package com.huawei.hms.nearby.extbeacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExtBeacon implements Parcelable {
    public static final Creator<ExtBeacon> CREATOR = new Creator<ExtBeacon>() {
        @Override
        public ExtBeacon createFromParcel(Parcel in) {
            return new ExtBeacon(in);

        }

        @Override
        public ExtBeacon[] newArray(int size) {
            return new ExtBeacon[size];
        }
    };
    private static final String TAG = "ExtBeacon";
    private String mExtBeacon;
    private long mLastUpdateTime;
    /**
     * Starts as an empty list so readList has somewhere to add the unparcelled Beacon objects.
     */
    private List<Beacon> mBeaconDetail = new ArrayList<>();
    public ExtBeacon(Parcel source) {
        mExtBeacon = source.readString();
        mLastUpdateTime = source.readLong();
        // Beacon's class loader is passed so each list element can be rebuilt through
        // Beacon.CREATOR.
        source.readList(mBeaconDetail, Beacon.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.checkParcel(dest);
        dest.writeString(mExtBeacon);
        dest.writeLong(mLastUpdateTime);
        dest.writeList(mBeaconDetail);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || object.getClass() != ExtBeacon.class) {
            return false;
        }
        ExtBeacon that = (ExtBeacon) object;
        // The list comparison defers to Beacon.equals, so two ext beacons whose readings differ by
        // less than 1e-7 in distance still count as equal.
        return !(!Objects.equals(mExtBeacon, that.mExtBeacon)
            || !Objects.equals(mLastUpdateTime, that.mLastUpdateTime)
            || !Objects.equals(mBeaconDetail, that.mBeaconDetail));
    }

    public List<Beacon> getBeaconDetail() {
        return mBeaconDetail;
    }

    public String getExtBeacon() {
        return mExtBeacon;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    @Override
    public int hashCode() {
        // The hash stays consistent with that tolerance because Beacon.hashCode leaves distance
        // out.
        return Objects.hash(mExtBeacon, mLastUpdateTime, mBeaconDetail);
    }

    @Override
    public String toString() {
        return "ExtBeacon{" +
            "mExtBeacon='" + mExtBeacon + '\'' +
            ", mTimeStamp='" + mLastUpdateTime + '\'' +
            ", mBeaconList=" + mBeaconDetail +
            '}';
    }
}
