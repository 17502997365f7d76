package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Holds the five text fields of a quick app link, each null until set. minPlatformVersion and
 * minVersionCode are strings, so nothing here parses or compares them as numbers. deepLink is
 * stored without any check of its form.
 */
@JsonClass(
    generateAdapter = true
)
public final class QuickAppParamLinkModel {
    @Json(
        name = "appName"
    )
    @Nullable2
    private String appName;
    @Json(
        name = "deepLink"
    )
    @Nullable2
    private String deepLink;
    @Json(
        name = "minPlatformVersion"
    )
    @Nullable2
    private String minPlatformVersion;
    @Json(
        name = "minVersionCode"
    )
    @Nullable2
    private String minVersionCode;
    @Json(
        name = "pkgName"
    )
    @Nullable2
    private String pkgName;

    @Nullable2
    public final String getAppName() {
        return this.appName;
    }

    @Nullable2
    public final String getDeepLink() {
        return this.deepLink;
    }

    @Nullable2
    public final String getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    @Nullable2
    public final String getMinVersionCode() {
        return this.minVersionCode;
    }

    @Nullable2
    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setAppName(@Nullable2 String appName) {
        this.appName = appName;
    }

    public final void setDeepLink(@Nullable2 String deepLink) {
        this.deepLink = deepLink;
    }

    public final void setMinPlatformVersion(@Nullable2 String minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public final void setMinVersionCode(@Nullable2 String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public final void setPkgName(@Nullable2 String pkgName) {
        this.pkgName = pkgName;
    }
}
