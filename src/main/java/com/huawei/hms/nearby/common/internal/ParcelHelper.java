package com.huawei.hms.nearby.common.internal;

import android.os.Parcel;

/**
 * Checks the parcel a kit object is written to.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void checkParcel(Parcel parcel) {
        if (parcel == null) {
            throw new IllegalArgumentException("parcel is null");
        }
    }

    public static void prepareParcel(Parcel parcel) {
        checkParcel(parcel);
    }
}
