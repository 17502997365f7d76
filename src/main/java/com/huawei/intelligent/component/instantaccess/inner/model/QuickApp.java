/*
 * Carries a quick app's service URL and three minimum-version requirements. It can be built empty,
 * from a JSON object or from a Parcel, and can be written back to a Parcel. The Parcel constructor
 * and writeToParcel must handle the four fields in the same order: url, minVersion,
 * minAndroidApiLevel, minPlatformVersion. CREATOR rebuilds objects through the Parcel constructor,
 * so instances can be passed in Intents and Bundles.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 快应用构造类
 *
 */
public class QuickApp implements Parcelable {
    public String url; // 应用对外服务地址
    /**
     * The three minimums default to 0 when the empty constructor is used.
     */
    public long minVersion = 0; // 应用对外服务的最小版本
    public long minAndroidApiLevel = 0; // Android最小级别
    public long minPlatformVersion = 0; // 手机系统最小版本

    /**
     * 快应用构造
     */
    public QuickApp() {
    }

    /**
     * 快应用构造
     *
     * @param jsonObject JSONObject
     */
    public QuickApp(JSONObject jsonObject) {
        // optString and optLong do not throw. A missing url becomes an empty string, and a missing
        // or non-numeric number becomes 0. A null jsonObject, however, throws
        // NullPointerException.
        url = jsonObject.optString("url");
        minVersion = jsonObject.optLong("minVersion");
        minAndroidApiLevel = jsonObject.optLong("minAndroidApiLevel");
        minPlatformVersion = jsonObject.optLong("minPlatformVersion");
    }

    /**
     * Parcelable needs this static CREATOR. Android calls createFromParcel to rebuild a QuickApp
     * and newArray to allocate arrays of them.
     */
    public static final Creator<QuickApp> CREATOR = new Creator<QuickApp>() {
        /**
         * 反序列化。
         * @param in Parcel
         * @return QuickApp
         */
        public QuickApp createFromParcel(final Parcel in) {
            return new QuickApp(in);
        }

        /**
         * 创建QuickApp数组
         * @param size 数组大小
         * @return QuickApp数组
         */
        public QuickApp[] newArray(final int size) {
            return new QuickApp[size];
        }
    };

    /**
     * 快应用构造
     *
     * @param in Parcel
     */
    public QuickApp(final Parcel in) {
        // The reads must follow the write order in writeToParcel exactly; reordering either side
        // shifts every later value into the wrong field.
        url = in.readString();
        minVersion = in.readLong();
        minAndroidApiLevel = in.readLong();
        minPlatformVersion = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * getMinAndroidApiLevel
     *
     * @return minAndroidApiLevel
     */
    public long getMinAndroidApiLevel() {
        return minAndroidApiLevel;
    }

    /**
     * getMinPlatformVersion
     *
     * @return minPlatformVersion
     */
    public long getMinPlatformVersion() {
        return minPlatformVersion;
    }

    /**
     * getMinVersion
     *
     * @return minVersion
     */
    public long getMinVersion() {
        return minVersion;
    }

    /**
     * getUrl
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * setMinAndroidApiLevel
     *
     * @param minAndroidApiLevel Android最小级别
     */
    public void setMinAndroidApiLevel(final long minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    /**
     * setMinPlatformVersion
     *
     * @param minPlatformVersion 手机系统最小版本
     */
    public void setMinPlatformVersion(final long minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    /**
     * setMinVersion
     *
     * @param minVersion 应用对外服务的最小版本
     */
    public void setMinVersion(final long minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * setUrl
     *
     * @param url 应用对外服务地址
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null url is allowed: writeString stores it and readString returns it as null.
        dest.writeString(url);
        dest.writeLong(minVersion);
        dest.writeLong(minAndroidApiLevel);
        dest.writeLong(minPlatformVersion);
    }
}
