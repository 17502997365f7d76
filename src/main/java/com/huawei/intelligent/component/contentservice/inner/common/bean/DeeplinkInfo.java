/*
 * Carries the same five deep link strings as a Parcelable so they can be passed in an Android
 * Parcel. writeToParcel and the Parcel constructor handle the fields in one fixed order: url,
 * appName, appPackage, minVersion, minAndroidAPILevel. CREATOR rebuilds instances through that
 * constructor.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * APP详情页deeplink前链模型
 *
 */
@Keep
public class DeeplinkInfo implements Parcelable {
    public String url;

    public String appName;

    public String appPackage;

    public String minVersion;

    public String minAndroidAPILevel;

    /**
     * The no-argument constructor leaves every field null, for callers that fill the object
     * through setters.
     */
    public DeeplinkInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getMinAndroidAPILevel() {
        return minAndroidAPILevel;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setAppPackage(final String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMinAndroidAPILevel(final String minAndroidAPILevel) {
        this.minAndroidAPILevel = minAndroidAPILevel;
    }

    public void setMinVersion(final String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public static final Creator<DeeplinkInfo> CREATOR = new Creator<DeeplinkInfo>() {
        @Override
        public DeeplinkInfo createFromParcel(final Parcel in) {
            return new DeeplinkInfo(in);
        }

        @Override
        public DeeplinkInfo[] newArray(final int size) {
            return new DeeplinkInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order must match the reads in the Parcel constructor exactly. The Parcel stores
        // only the values, so a mismatch would put each string into the wrong field.
        dest.writeString(url);
        dest.writeString(appName);
        dest.writeString(appPackage);
        dest.writeString(minVersion);
        dest.writeString(minAndroidAPILevel);
    }

    public DeeplinkInfo(final Parcel in) {
        url = in.readString();
        appName = in.readString();
        appPackage = in.readString();
        minVersion = in.readString();
        minAndroidAPILevel = in.readString();
    }
}
