package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.a37;

/**
 * Moshi model of five optional strings, all null until set. minAndroidApiLevel and minVersionCode
 * are held as text, so comparing them as numbers needs parsing first. A non-numeric value is not
 * rejected here.
 */
@JsonClass(generateAdapter = true)
public final class NativeParamLinkModel {
    @Json(name = "appName")
    @a37
    private String appName;
    @Json(name = "deepLink")
    @a37
    private String deepLink;
    @Json(name = "minAndroidApiLevel")
    @a37
    private String minAndroidApiLevel;
    @Json(name = "minVersionCode")
    @a37
    private String minVersionCode;
    @Json(name = "pkgName")
    @a37
    private String pkgName;

    @a37
    public final String getAppName() {
        return this.appName;
    }

    @a37
    public final String getDeepLink() {
        return this.deepLink;
    }

    @a37
    public final String getMinAndroidApiLevel() {
        return this.minAndroidApiLevel;
    }

    @a37
    public final String getMinVersionCode() {
        return this.minVersionCode;
    }

    @a37
    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setAppName(@a37 String str) {
        this.appName = str;
    }

    public final void setDeepLink(@a37 String str) {
        this.deepLink = str;
    }

    public final void setMinAndroidApiLevel(@a37 String str) {
        this.minAndroidApiLevel = str;
    }

    public final void setMinVersionCode(@a37 String str) {
        this.minVersionCode = str;
    }

    public final void setPkgName(@a37 String str) {
        this.pkgName = str;
    }
}
