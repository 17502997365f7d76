/*
 * Holds start and finish times and two flags, always-on and movable, and carries them across a
 * Parcel as two longs followed by two single bytes. Equality, hashing and toString all cover the
 * same four fields.
 */
package com.huawei.hms.nearby.extbeacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

public class SoftBeaconOption implements Parcelable {
    public static final Creator<SoftBeaconOption> CREATOR = new Creator<SoftBeaconOption>() {
        @Override
        public SoftBeaconOption createFromParcel(Parcel in) {
            return new SoftBeaconOption(in);
        }

        @Override
        public SoftBeaconOption[] newArray(int size) {
            return new SoftBeaconOption[size];
        }
    };
    private long mStartTime;
    private long mFinishTime;
    private boolean mAlwaysOn;
    private boolean sMovable;

    private SoftBeaconOption(long startTime, long finishTime, boolean alwaysOn, boolean movable) {
        mStartTime = startTime;
        mFinishTime = finishTime;
        mAlwaysOn = alwaysOn;
        sMovable = movable;
    }

    public SoftBeaconOption(Parcel in) {
        mStartTime = in.readLong();
        mFinishTime = in.readLong();
        // A boolean travels as one byte, and any nonzero byte reads back as true, so only 0 means
        // false.
        mAlwaysOn = in.readByte() != 0;
        sMovable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.checkParcel(dest);
        dest.writeLong(mStartTime);
        dest.writeLong(mFinishTime);
        // Writes 1 or 0 for each flag so the read side's nonzero test recovers the original value.
        dest.writeByte((byte) (mAlwaysOn ? 1 : 0));
        dest.writeByte((byte) (sMovable ? 1 : 0));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || object.getClass() != SoftBeaconOption.class) {
            return false;
        }
        SoftBeaconOption that = (SoftBeaconOption) object;
        // Both times must match exactly as raw long values, with no tolerance or unit conversion.
        return !(mStartTime != that.mStartTime
            || mFinishTime != that.mFinishTime
            || mAlwaysOn != that.mAlwaysOn
            || sMovable != that.sMovable);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals checks, which keeps the two in step.
        return Objects.hash(mStartTime, mFinishTime, mAlwaysOn, sMovable);
    }

    @Override
    public String toString() {
        return "SoftBeaconOption{" +
            "mStartTime=" + mStartTime +
            ", mFinishTime=" + mFinishTime +
            ", mAlwaysOn=" + mAlwaysOn +
            ", sMovable=" + sMovable +
            '}';
    }
}
