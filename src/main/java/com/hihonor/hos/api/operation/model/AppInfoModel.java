package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

/**
 * A mutable holder for app details. All thirteen fields are nullable and start as null, so every
 * getter may return null. Each JSON key equals its field name.
 */
@JsonClass(generateAdapter = true)
public final class AppInfoModel {

    @Json(name = "apkDownloadUrl")
    @Nullable
    private String apkDownloadUrl;
    @Json(name = "apkSign")
    @Nullable
    private String apkSign;
    /**
     * A boxed Long keeps an unset size as null, distinct from a size of 0.
     */
    @Json(name = "apkSize")
    @Nullable
    private Long apkSize;
    @Json(name = "apkVersion")
    @Nullable
    private String apkVersion;
    @Json(name = "appIcon")
    @Nullable
    private String appIcon;
    @Json(name = "appName")
    @Nullable
    private String appName;
    @Json(name = "appPkgName")
    @Nullable
    private String appPkgName;
    @Json(name = "landingPageUrl")
    @Nullable
    private String landingPageUrl;
    @Json(name = "officialWebsiteUrl")
    @Nullable
    private String officialWebsiteUrl;
    /**
     * setPermissions stores the caller's list itself, and getPermissions returns that same
     * instance. Changes made through either reference are shared. Null and empty lists are both
     * kept as given.
     */
    @Json(name = "permissions")
    @Nullable
    private List<String> permissions;
    @Json(name = "permissionsUrl")
    @Nullable
    private String permissionsUrl;
    @Json(name = "privacyPageUrl")
    @Nullable
    private String privacyPageUrl;
    @Json(name = "sdkUser")
    @Nullable
    private String sdkUser;

    @Nullable
    public final String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    @Nullable
    public final String getApkSign() {
        return apkSign;
    }

    @Nullable
    public final Long getApkSize() {
        return apkSize;
    }

    @Nullable
    public final String getApkVersion() {
        return apkVersion;
    }

    @Nullable
    public final String getAppIcon() {
        return appIcon;
    }

    @Nullable
    public final String getAppName() {
        return appName;
    }

    @Nullable
    public final String getAppPkgName() {
        return appPkgName;
    }

    @Nullable
    public final String getLandingPageUrl() {
        return landingPageUrl;
    }

    @Nullable
    public final String getOfficialWebsiteUrl() {
        return officialWebsiteUrl;
    }

    @Nullable
    public final List<String> getPermissions() {
        return permissions;
    }

    @Nullable
    public final String getPermissionsUrl() {
        return permissionsUrl;
    }

    @Nullable
    public final String getPrivacyPageUrl() {
        return privacyPageUrl;
    }

    @Nullable
    public final String getSdkUser() {
        return sdkUser;
    }

    public final void setApkDownloadUrl(@Nullable String str) {
        apkDownloadUrl = str;
    }

    public final void setApkSign(@Nullable String str) {
        apkSign = str;
    }

    public final void setApkSize(@Nullable Long l) {
        apkSize = l;
    }

    public final void setApkVersion(@Nullable String str) {
        apkVersion = str;
    }

    public final void setAppIcon(@Nullable String str) {
        appIcon = str;
    }

    public final void setAppName(@Nullable String str) {
        appName = str;
    }

    public final void setAppPkgName(@Nullable String str) {
        appPkgName = str;
    }

    public final void setLandingPageUrl(@Nullable String str) {
        landingPageUrl = str;
    }

    public final void setOfficialWebsiteUrl(@Nullable String str) {
        officialWebsiteUrl = str;
    }

    public final void setPermissions(@Nullable List<String> list) {
        permissions = list;
    }

    public final void setPermissionsUrl(@Nullable String str) {
        permissionsUrl = str;
    }

    public final void setPrivacyPageUrl(@Nullable String str) {
        privacyPageUrl = str;
    }

    public final void setSdkUser(@Nullable String str) {
        sdkUser = str;
    }
}
