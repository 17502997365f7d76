/*
 * Carries a result code and a Bundle of values as a Parcelable with final fields. The Parcel
 * constructor delegates to the public one, so both paths replace a null Bundle with an empty one
 * and a() never returns null.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The awareness service's answer to a snapshot request: a result code (0 on success) and the
 * snapshot's values.
 */
public class SnapshotResponse implements Parcelable {
    private final int resultCode;

    private final Bundle extras;

    public SnapshotResponse(int resultCode, Bundle extras) {
        this.resultCode = resultCode;
        this.extras = extras == null ? new Bundle() : extras;
    }

    protected SnapshotResponse(Parcel in) {
        // Reads the int before the Bundle, matching the order writeToParcel writes them.
        this(in.readInt(), in.readBundle(SnapshotResponse.class.getClassLoader()));
    }

    /**
     * @return the snapshot's values
     */
    public Bundle a() {
        // Returns the held Bundle itself, so a caller can still change its contents even though
        // the field is final.
        return extras;
    }

    /**
     * @return the result code, 0 on success
     */
    public int d() {
        return resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeBundle(extras);
    }

    public static final Creator<SnapshotResponse> CREATOR = new Creator<SnapshotResponse>() {
        @Override
        public SnapshotResponse createFromParcel(Parcel in) {
            return new SnapshotResponse(in);
        }

        @Override
        public SnapshotResponse[] newArray(int size) {
            return new SnapshotResponse[size];
        }
    };
}
