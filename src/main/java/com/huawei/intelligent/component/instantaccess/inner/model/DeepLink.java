/*
 * Carries a deep-link target as strings: URL, app name and package, minimum app version and
 * minimum API level. An instance is built from JSON or restored from a Parcel. writeToParcel and
 * the Parcel constructor must handle the five fields in the same order, because Parcel strings are
 * read back by position. CREATOR lets Android rebuild instances through that constructor.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Deep link
 * 
 * <Url> [string] URL address </Url> <AppName> [string] Target application
 * name </AppName> <AppPackage> [string] Package name of
 * the target application </AppPackage>
 * <MinVersion> [string] The minimum version number of the target app(i.e.
 * "minVersion": 6.5.2) </MinVersion> <MinAndroidApiLevel> [string] The minimum
 * API level of the system(i.e. "minAndroidApiLevel"：23) </MinAndroidApiLevel>
 * 
 *
 */
public class DeepLink implements Parcelable {
    public String url;

    public String appName;

    public String appPackage;

    public String minVersion;

    public String minAndroidApiLevel;

    /**
     * Leaves every field null; meant to be filled through the setters.
     */
    public DeepLink() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The order here is url, appName, appPackage, minVersion, minAndroidApiLevel. A new field
        // must be added at the same position in DeepLink(Parcel).
        dest.writeString(url);
        dest.writeString(appName);
        dest.writeString(appPackage);
        dest.writeString(minVersion);
        dest.writeString(minAndroidApiLevel);
    }

    public DeepLink(JSONObject object) {
        // optString with no fallback gives "" for a missing key, so fields built this way are
        // empty, not null. Versions stay text, such as "6.5.2".
        url = object.optString("url");
        appName = object.optString("appName");
        appPackage = object.optString("appPackage");
        minVersion = object.optString("minVersion");
        minAndroidApiLevel = object.optString("minAndroidApiLevel");
    }

    public DeepLink(Parcel source) {
        url = source.readString();
        appName = source.readString();
        appPackage = source.readString();
        minVersion = source.readString();
        minAndroidApiLevel = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getMinAndroidApiLevel() {
        return minAndroidApiLevel;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMinAndroidApiLevel(String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel source) {
            return new DeepLink(source);
        }

        @Override
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };
}
