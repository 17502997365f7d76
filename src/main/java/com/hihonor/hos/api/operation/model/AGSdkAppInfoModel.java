package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;

import unnamed.Nullable2;

/**
 * Plain holder for app details. Every field is nullable and stays null when its key is missing
 * from the JSON.
 */
@JsonClass(generateAdapter = true)
public final class AGSdkAppInfoModel {
    @Json(name = "apkDownloadUrl")
    @Nullable2
    private String apkDownloadUrl;
    @Json(name = "apkSign")
    @Nullable2
    private String apkSign;
    /**
     * apkSize is kept as text. Nothing here parses it as a number, so there is no range or
     * overflow check.
     */
    @Json(name = "apkSize")
    @Nullable2
    private String apkSize;
    @Json(name = "apkVersion")
    @Nullable2
    private String apkVersion;
    @Json(name = "appIcon")
    @Nullable2
    private String appIcon;
    @Json(name = "appName")
    @Nullable2
    private String appName;
    @Json(name = "appPkgName")
    @Nullable2
    private String appPkgName;
    @Json(name = "landingPageType")
    @Nullable2
    private String landingPageType;
    @Json(name = "landingPageUrl")
    @Nullable2
    private String landingPageUrl;
    @Json(name = "officialWebsiteUrl")
    @Nullable2
    private String officialWebsiteUrl;
    /**
     * Holds whatever list the adapter produced. The setter stores the reference it is given.
     */
    @Json(name = "permissions")
    @Nullable2
    private List<String> permissions;
    @Json(name = "permissionsUrl")
    @Nullable2
    private String permissionsUrl;
    @Json(name = "privacyPageUrl")
    @Nullable2
    private String privacyPageUrl;

    @Nullable2
    public final String getApkDownloadUrl() {
        return this.apkDownloadUrl;
    }

    @Nullable2
    public final String getApkSign() {
        return this.apkSign;
    }

    @Nullable2
    public final String getApkSize() {
        return this.apkSize;
    }

    @Nullable2
    public final String getApkVersion() {
        return this.apkVersion;
    }

    @Nullable2
    public final String getAppIcon() {
        return this.appIcon;
    }

    @Nullable2
    public final String getAppName() {
        return this.appName;
    }

    @Nullable2
    public final String getAppPkgName() {
        return this.appPkgName;
    }

    @Nullable2
    public final String getLandingPageType() {
        return this.landingPageType;
    }

    @Nullable2
    public final String getLandingPageUrl() {
        return this.landingPageUrl;
    }

    @Nullable2
    public final String getOfficialWebsiteUrl() {
        return this.officialWebsiteUrl;
    }

    /**
     * Returns the stored reference, not a copy, so callers that change the list change the model.
     * Null when the key was missing or the JSON value was null.
     */
    @Nullable2
    public final List<String> getPermissions() {
        return this.permissions;
    }

    @Nullable2
    public final String getPermissionsUrl() {
        return this.permissionsUrl;
    }

    @Nullable2
    public final String getPrivacyPageUrl() {
        return this.privacyPageUrl;
    }

    public final void setApkDownloadUrl(@Nullable2 String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public final void setApkSign(@Nullable2 String apkSign) {
        this.apkSign = apkSign;
    }

    public final void setApkSize(@Nullable2 String apkSize) {
        this.apkSize = apkSize;
    }

    public final void setApkVersion(@Nullable2 String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public final void setAppIcon(@Nullable2 String appIcon) {
        this.appIcon = appIcon;
    }

    public final void setAppName(@Nullable2 String appName) {
        this.appName = appName;
    }

    public final void setAppPkgName(@Nullable2 String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public final void setLandingPageType(@Nullable2 String landingPageType) {
        this.landingPageType = landingPageType;
    }

    public final void setLandingPageUrl(@Nullable2 String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public final void setOfficialWebsiteUrl(@Nullable2 String officialWebsiteUrl) {
        this.officialWebsiteUrl = officialWebsiteUrl;
    }

    public final void setPermissions(@Nullable2 List<String> permissions) {
        this.permissions = permissions;
    }

    public final void setPermissionsUrl(@Nullable2 String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public final void setPrivacyPageUrl(@Nullable2 String privacyPageUrl) {
        this.privacyPageUrl = privacyPageUrl;
    }
}
