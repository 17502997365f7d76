/*
 * Keeps the most recent fixed location and hands it out under a lock shared by every instance.
 * getLocation returns null until a location has been stored in mLastFixedLocation.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.service;

import android.location.Location;

import androidx.annotation.Keep;

@Keep
public class LocationService {
    public static final String TAG = "LocationService";
    public static final Object LOCK_OBJECT = new Object();
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour; the product is computed in int and fits
     * before widening to long.
     */
    public static final long MIN_TIME = 60 * 60 * 1000;
    public static final long MIN_TIME_GPS = 1000;
    public static final float MIN_DISTANCE = 5000.0F;
    public static final int MSG_REMOVE_LOCATION_LISTENER = 1;
    public static final int ACCURACY_VALUE = 200;
    public Location mLastFixedLocation;

    /**
     * 得到最近一次定位到的位置
     *
     * @return phoneLocation
     */
    public Location getLocation() {
        // LOCK_OBJECT is static, so all instances serialize through one monitor; a writer must
        // hold the same lock for this read to see its latest value.
        synchronized (LOCK_OBJECT) {
            return mLastFixedLocation;
        }
    }
}
