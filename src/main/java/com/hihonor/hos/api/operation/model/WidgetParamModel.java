package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class WidgetParamModel {
    @Nullable2
    @Json(name = "minAndroidApiLevel")
    private String minAndroidApiLevel;

    @Nullable2
    @Json(name = "minVersion")
    private String minVersion;

    @Nullable2
    @Json(name = "showClassName")
    private String showClassName;

    @Nullable2
    @Json(name = "showPackageName")
    private String showPackageName;

    @Nullable2
    @Json(name = "versionCode")
    private String versionCode;

    @Nullable2
    public final String getMinAndroidApiLevel() {
        return this.minAndroidApiLevel;
    }

    @Nullable2
    public final String getMinVersion() {
        return this.minVersion;
    }

    @Nullable2
    public final String getShowClassName() {
        return this.showClassName;
    }

    @Nullable2
    public final String getShowPackageName() {
        return this.showPackageName;
    }

    @Nullable2
    public final String getVersionCode() {
        return this.versionCode;
    }

    public final void setMinAndroidApiLevel(@Nullable2 String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public final void setMinVersion(@Nullable2 String minVersion) {
        this.minVersion = minVersion;
    }

    public final void setShowClassName(@Nullable2 String showClassName) {
        this.showClassName = showClassName;
    }

    public final void setShowPackageName(@Nullable2 String showPackageName) {
        this.showPackageName = showPackageName;
    }

    public final void setVersionCode(@Nullable2 String versionCode) {
        this.versionCode = versionCode;
    }
}
