/*
 * Holds the app details of an item as plain mutable fields that Moshi reads from and writes to
 * JSON. Every field is a nullable String except permissions, which is a nullable list of strings.
 * Each field starts as null until a setter or the JSON adapter assigns it. The getters and setters
 * read and write the fields directly with no checks, so any value, null included, is stored as
 * given, and code that reads a field has to handle null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

/**
 * With generateAdapter set to true, Moshi looks for a class named AGSdkAppInfoModelJsonAdapter in
 * this package to convert this type, so a field added here is read and written only once that
 * adapter handles its key too.
 */
@JsonClass(generateAdapter = true)
public final class AGSdkAppInfoModel {
    /**
     * Each Json name equals its field name, and the adapter uses these same strings as the JSON
     * keys.
     */
    @Json(name = "apkDownloadUrl")
    @Nullable
    private String apkDownloadUrl;
    @Json(name = "apkSign")
    @Nullable
    private String apkSign;
    @Json(name = "apkSize")
    @Nullable
    private String apkSize;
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
    @Json(name = "landingPageType")
    @Nullable
    private String landingPageType;
    @Json(name = "landingPageUrl")
    @Nullable
    private String landingPageUrl;
    @Json(name = "officialWebsiteUrl")
    @Nullable
    private String officialWebsiteUrl;
    /**
     * The only field that is not a String: a list of strings, parsed by its own list adapter.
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

    @Nullable
    public final String getApkDownloadUrl() {
        return this.apkDownloadUrl;
    }

    @Nullable
    public final String getApkSign() {
        return this.apkSign;
    }

    @Nullable
    public final String getApkSize() {
        return this.apkSize;
    }

    @Nullable
    public final String getApkVersion() {
        return this.apkVersion;
    }

    @Nullable
    public final String getAppIcon() {
        return this.appIcon;
    }

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    @Nullable
    public final String getAppPkgName() {
        return this.appPkgName;
    }

    @Nullable
    public final String getLandingPageType() {
        return this.landingPageType;
    }

    @Nullable
    public final String getLandingPageUrl() {
        return this.landingPageUrl;
    }

    @Nullable
    public final String getOfficialWebsiteUrl() {
        return this.officialWebsiteUrl;
    }

    /**
     * Returns the list object held in the field itself, so changes made through it also change
     * this model.
     */
    @Nullable
    public final List<String> getPermissions() {
        return this.permissions;
    }

    @Nullable
    public final String getPermissionsUrl() {
        return this.permissionsUrl;
    }

    @Nullable
    public final String getPrivacyPageUrl() {
        return this.privacyPageUrl;
    }

    public final void setApkDownloadUrl(@Nullable String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public final void setApkSign(@Nullable String apkSign) {
        this.apkSign = apkSign;
    }

    public final void setApkSize(@Nullable String apkSize) {
        this.apkSize = apkSize;
    }

    public final void setApkVersion(@Nullable String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public final void setAppIcon(@Nullable String appIcon) {
        this.appIcon = appIcon;
    }

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final void setAppPkgName(@Nullable String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public final void setLandingPageType(@Nullable String landingPageType) {
        this.landingPageType = landingPageType;
    }

    public final void setLandingPageUrl(@Nullable String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public final void setOfficialWebsiteUrl(@Nullable String officialWebsiteUrl) {
        this.officialWebsiteUrl = officialWebsiteUrl;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list are seen through
     * getPermissions.
     */
    public final void setPermissions(@Nullable List<String> permissions) {
        this.permissions = permissions;
    }

    public final void setPermissionsUrl(@Nullable String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public final void setPrivacyPageUrl(@Nullable String privacyPageUrl) {
        this.privacyPageUrl = privacyPageUrl;
    }
}
