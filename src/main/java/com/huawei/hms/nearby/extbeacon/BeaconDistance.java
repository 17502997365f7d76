/*
 * Models a coarse beacon distance as one of four codes, from 0 for unknown to 3 for far, exposed
 * as shared constants and carried across a Parcel as a single int. Unparcelling builds a new
 * object instead of returning a constant, so distances must be compared with equals, which checks
 * only the code, and not by reference.
 */
package com.huawei.hms.nearby.extbeacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

public class BeaconDistance implements Parcelable {
    public static final BeaconDistance DISTANCE_UNKNOWN;
    public static final BeaconDistance DISTANCE_IMMEDIATE;
    public static final BeaconDistance DISTANCE_NEAR;
    public static final BeaconDistance DISTANCE_FAR;
    public static final Creator<BeaconDistance> CREATOR;
    private static final int UNKNOWN = 0;
    private static final int IMMEDIATE = 1;
    private static final int NEAR = 2;
    private static final int FAR = 3;

    private int mDistanceType;

    static {
        DISTANCE_UNKNOWN = new BeaconDistance(UNKNOWN);
        DISTANCE_IMMEDIATE = new BeaconDistance(IMMEDIATE);
        DISTANCE_NEAR = new BeaconDistance(NEAR);
        DISTANCE_FAR = new BeaconDistance(FAR);
        CREATOR = new Creator<BeaconDistance>() {
            @Override
            public BeaconDistance createFromParcel(Parcel source) {
                // Any int is accepted here, including codes outside 0 to 3, so a parcel carrying 7
                // yields an object that equals no constant.
                int distanceType = source.readInt();
                return new BeaconDistance(distanceType);
            }

            @Override
            public BeaconDistance[] newArray(int size) {
                return new BeaconDistance[size];
            }
        };
    }

    /**
     * Private, so outside code gets values only from the four constants or from a parcel.
     */
    private BeaconDistance(int type){
        mDistanceType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.checkParcel(dest);
        dest.writeInt(mDistanceType);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object){
            return true;
        }
        if (object == null || object.getClass() != BeaconDistance.class) {
            return false;
        }
        BeaconDistance beaconDistance = (BeaconDistance)object;
        return mDistanceType == beaconDistance.mDistanceType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mDistanceType);
    }

    @Override
    public String toString() {
        // Every code other than 1, 2 and 3 prints as DISTANCE_UNKNOWN, so an out-of-range code
        // from a parcel prints like the unknown constant while still being unequal to it.
        if (mDistanceType == IMMEDIATE) {
            return "DISTANCE_IMMEDIATE";
        } else if (mDistanceType == NEAR) {
            return "DISTANCE_NEAR";
        } else if (mDistanceType == FAR) {
            return "DISTANCE_FAR";
        } else {
            return "DISTANCE_UNKNOWN";
        }
    }
}
