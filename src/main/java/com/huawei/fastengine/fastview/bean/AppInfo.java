/*
 * Holds the descriptive fields of one app: package name, version code and name, display name, icon
 * and URL. The fields are filled by reading a JSON object, by the field-by-field constructor, or
 * later through setters. Other classes in this package extend it or carry lists of it, and
 * toString renders every field as one line of text.
 */
package com.huawei.fastengine.fastview.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.JsonBuilder;
import unnamed.NumberParser;
import unnamed.StringBuilderUtils;
import unnamed.StringFormatter;

/**
 * App info
 *
 */
public class AppInfo {
    @Nullable
    private String mPkgName;
    private int mVersionCode;
    @Nullable
    private String mVersionName;
    @Nullable
    private String mAppName;
    @Nullable
    private String mIcon;
    @Nullable
    private String mUrl;

    /**
     * Reads each string field by its JSON key. The version code alone is taken as a raw value and
     * converted with NumberParser.toInt, because it is stored as an int.
     */
    public AppInfo(@NonNull JsonBuilder json) {
        this.mPkgName = json.getString("pkgName");
        this.mVersionCode = NumberParser.toInt(json.get("versionCode"));
        this.mVersionName = json.getString("versionName");
        this.mAppName = json.getString("appName");
        this.mIcon = json.getString("icon");
        this.mUrl = json.getString("url");
    }

    @Override
    public String toString() {
        // The builder chain stops before the URL value. The builder, the URL and the closing brace
        // are then handed together to StringFormatter.append to finish the text.
        return StringFormatter.append(
            StringBuilderUtils.newBuilder("AppInfo { mPkgName=").append(mPkgName)
                .append("; mVersionCode=").append(mVersionCode)
                .append("; mVersionName=").append(mVersionName)
                .append("; mAppName=").append(mAppName)
                .append("; mIcon=").append(mIcon)
                .append("; mUrl="), mUrl, "}");
    }

    /**
     * Leaves every reference field null and the version code at 0 until setters fill them in.
     */
    public AppInfo() {
    }

    /**
     * Sets five of the six fields. The URL is not a parameter, so mUrl stays null unless setUrl is
     * called afterwards.
     */
    public AppInfo(String pkgName, int versionCode, String versionName, String appName, String icon) {
        mPkgName = pkgName;
        mVersionName = versionName;
        mVersionCode = versionCode;
        mAppName = appName;
        mIcon = icon;
    }

    @Nullable
    public String getAppName() {
        return mAppName;
    }

    @Nullable
    public String getIcon() {
        return mIcon;
    }

    @Nullable
    public String getPkgName() {
        return mPkgName;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    @Nullable
    public String getVersionName() {
        return mVersionName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }
}
