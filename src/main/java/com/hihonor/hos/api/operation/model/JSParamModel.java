/*
 * Holds five optional string settings that map to the JSON keys of the same names. Every field
 * starts as null and changes only through its setter, so a key missing from the input leaves its
 * getter returning null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class JSParamModel {
    /**
     * Kept as text, like the other four fields, and the class does no parsing, trimming or format
     * checking of any of them, so callers must check a value's format themselves before using it.
     */
    @Json(name = "minPlatformVersion")
    @Nullable
    private String minPlatformVersion;

    @Json(name = "preload")
    @Nullable
    private String preload;

    @Json(name = "showPackageName")
    @Nullable
    private String showPackageName;

    @Json(name = "showUrl")
    @Nullable
    private String showUrl;

    @Json(name = "versionCode")
    @Nullable
    private String versionCode;

    @Nullable
    public final String getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    public final void setMinPlatformVersion(@Nullable String minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    @Nullable
    public final String getPreload() {
        return this.preload;
    }

    public final void setPreload(@Nullable String preload) {
        this.preload = preload;
    }

    @Nullable
    public final String getShowPackageName() {
        return this.showPackageName;
    }

    public final void setShowPackageName(@Nullable String showPackageName) {
        this.showPackageName = showPackageName;
    }

    @Nullable
    public final String getShowUrl() {
        return this.showUrl;
    }

    public final void setShowUrl(@Nullable String showUrl) {
        this.showUrl = showUrl;
    }

    @Nullable
    public final String getVersionCode() {
        return this.versionCode;
    }

    public final void setVersionCode(@Nullable String versionCode) {
        this.versionCode = versionCode;
    }
}
