/*
 * Describes which beacons a scan should report: a list of ext beacon strings plus a
 * BeaconDistance, built through the nested Builder or rebuilt from a Parcel. The distance is never
 * null inside a filter, because both constructors keep the DISTANCE_UNKNOWN default whenever they
 * are handed null, while the list is stored as given. writeToParcel writes the list and then the
 * distance, and the Parcel constructor reads them back in that order.
 */
package com.huawei.hms.nearby.extbeacon;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.NearbyLog;
import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BeaconFilter implements Parcelable {
    public static final Creator<BeaconFilter> CREATOR = new Creator<BeaconFilter>() {
        @Override
        public BeaconFilter createFromParcel(Parcel source) {
            return new BeaconFilter(source);
        }

        @Override
        public BeaconFilter[] newArray(int size) {
            return new BeaconFilter[size];
        }
    };
    private static final String TAG = "BeaconFilter";
    private List<String> mExtBeaconList = new ArrayList<>();

    private BeaconDistance mDistance = BeaconDistance.DISTANCE_UNKNOWN;

    private BeaconFilter(Parcel in) {
        // Fills the list created at its declaration rather than replacing it.
        in.readList(mExtBeaconList, String.class.getClassLoader());
        try {
            BeaconDistance distance = in.readParcelable(BeaconDistance.class.getClassLoader());
            if (distance != null) {
                mDistance = distance;
            }
        } catch (BadParcelableException exception) {
            NearbyLog.e(TAG, "fail to deserialize distance.");
        }
    }

    private BeaconFilter(BeaconDistance distance, List<String> extBeaconList) {
        if (distance != null) {
            mDistance = distance;
        }
        // The caller's list is kept by reference, so later changes to it show through
        // getExtBeaconList.
        mExtBeaconList = extBeaconList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.checkParcel(dest);
        dest.writeList(mExtBeaconList);
        dest.writeParcelable(mDistance, flags);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || object.getClass() != BeaconFilter.class) {
            return false;
        }
        BeaconFilter that = (BeaconFilter) object;
        return !(!Objects.equals(mDistance, that.mDistance)
            || !Objects.equals(mExtBeaconList, that.mExtBeaconList));
    }

    public BeaconDistance getDistance() {
        return mDistance;
    }

    public List<String> getExtBeaconList() {
        return mExtBeaconList;
    }

    @Override
    public int hashCode() {
        // Hashing only the distance stays consistent with equals, since equal filters always share
        // a distance; filters that differ only in their lists collide.
        return Objects.hash(mDistance);
    }

    public static final class Builder {
        private BeaconDistance mDistance;
        private List<String> mExtBeaconList;

        public Builder() {
            this(null, null);
        }

        /**
         * Takes only the distance from an existing filter and ignores its list in favour of
         * beaconList, so Builder(filter, null) keeps the distance but builds with a null list.
         */
        public Builder(BeaconFilter beaconFilter, List<String> beaconList) {
            if (beaconFilter != null) {
                mDistance = beaconFilter.mDistance;
            }
            mExtBeaconList = beaconList;
        }

        public BeaconFilter build() {
            return new BeaconFilter(mDistance, mExtBeaconList);
        }

        public Builder setDistance(BeaconDistance distance) {
            mDistance = distance;
            return this;
        }

        public Builder setExtBeaconList(List<String> extBeaconList) {
            mExtBeaconList = extBeaconList;
            return this;
        }

    }
}
