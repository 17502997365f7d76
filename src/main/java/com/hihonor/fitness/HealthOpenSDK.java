package com.hihonor.fitness;

import android.content.Context;

import com.hihonor.fitness.api.DataManager;
import com.hihonor.fitness.api.DeviceManager;
import com.hihonor.fitness.api.WatchFaceManager;
import com.hihonor.fitness.manager.ApiLevelManager;
import com.hihonor.fitness.manager.DataManagerImpl;
import com.hihonor.fitness.manager.DeviceManagerImpl;
import com.hihonor.fitness.manager.WatchFaceManagerImpl;
import com.hihonor.fitness.utils.LogUtil;

/**
 * Entry point for obtaining the SDK managers.
 */
public class HealthOpenSDK {
    private static final String TAG = HealthOpenSDK.class.getSimpleName();

    /**
     * Obtains the instance of the SDK entry point.
     *
     * @return Instance of the SDK entry point.
     */
    public static final HealthOpenSDK getInstance() {
        return SingleTonHolder.HEART_STUDY_KIT_INSTANCE;
    }

    /**
     * Obtains the data interface.
     *
     * @param context application context
     * @return Data interface, or null if the context is null.
     */
    public static DataManager getDataManager(Context context) {
        // A null context always yields null, even when an instance was already created.
        if (context == null) {
            LogUtil.d(TAG, "context null");
            return null;
        }
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops a second thread that waited on the lock from building another one.
        if (null == DataManagerImpl.instance) {
            synchronized (DeviceManagerImpl.class) {
                if (null == DataManagerImpl.instance) {
                    // Only the first non-null context is kept; later calls return this instance
                    // whatever context they pass.
                    DataManagerImpl.instance = new DataManagerImpl(context);
                }
            }
        }
        return DataManagerImpl.instance;
    }

    /**
     * Obtains the device interface.
     *
     * @param context application context
     * @return Device interface, or null if the context is null.
     */
    public static DeviceManager getDeviceManager(Context context) {
        if (context == null) {
            LogUtil.d(TAG, "context null");
            return null;
        }
        if (null == DeviceManagerImpl.instance) {
            synchronized (DeviceManagerImpl.class) {
                if (null == DeviceManagerImpl.instance) {
                    DeviceManagerImpl.instance = new DeviceManagerImpl(context);
                }
            }
        }
        return DeviceManagerImpl.instance;
    }

    /**
     * Obtains the watch face interface.
     *
     * @param context application context
     * @return Watch face interface, or null if the context is null.
     */
    public static WatchFaceManager getWatchFaceManager(Context context) {
        if (context == null) {
            LogUtil.d(TAG, "context null");
            return null;
        }
        if (null == WatchFaceManagerImpl.instance) {
            synchronized (WatchFaceManagerImpl.class) {
                if (null == WatchFaceManagerImpl.instance) {
                    WatchFaceManagerImpl.instance = new WatchFaceManagerImpl(context);
                }
            }
        }
        return WatchFaceManagerImpl.instance;
    }

    /**
     * Obtains the API level of the client.
     *
     * @return API level of the client.
     */
    public int getClientApiLevel() {
        return ApiLevelManager.getInstance().apiLevel;
    }

    /**
     * single instance
     */
    public static final class SingleTonHolder {
        /**
         * The JVM builds this lazily, once, on the first getInstance call, and class
         * initialization makes that creation thread-safe without explicit locking.
         */
        private static final HealthOpenSDK HEART_STUDY_KIT_INSTANCE = new HealthOpenSDK();

        /**
         * Private, so the holder only carries the static instance.
         */
        private SingleTonHolder() {
        }
    }
}
