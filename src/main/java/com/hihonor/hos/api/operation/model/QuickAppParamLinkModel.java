/*
 * Holds five optional strings mapped one-to-one to the JSON keys appName, deepLink,
 * minPlatformVersion, minVersionCode and pkgName. The class only stores and returns them.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(
    generateAdapter = true
)
public final class QuickAppParamLinkModel {
    @Json(
        name = "appName"
    )
    @Nullable
    private String appName;
    @Json(
        name = "deepLink"
    )
    @Nullable
    private String deepLink;
    /**
     * This is kept as text rather than a number, so callers comparing versions must parse it
     * themselves. Compared as strings, "999" sorts after "1070".
     */
    @Json(
        name = "minPlatformVersion"
    )
    @Nullable
    private String minPlatformVersion;
    /**
     * This is also a string, and nothing here checks that it is numeric or non-empty.
     */
    @Json(
        name = "minVersionCode"
    )
    @Nullable
    private String minVersionCode;
    /**
     * No check ties pkgName to appName or deepLink, so any subset of the five values may be null.
     */
    @Json(
        name = "pkgName"
    )
    @Nullable
    private String pkgName;

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    @Nullable
    public final String getDeepLink() {
        return this.deepLink;
    }

    @Nullable
    public final String getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    @Nullable
    public final String getMinVersionCode() {
        return this.minVersionCode;
    }

    @Nullable
    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final void setDeepLink(@Nullable String deepLink) {
        this.deepLink = deepLink;
    }

    public final void setMinPlatformVersion(@Nullable String minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public final void setMinVersionCode(@Nullable String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public final void setPkgName(@Nullable String pkgName) {
        this.pkgName = pkgName;
    }
}
