/*
 * Mutable holder for thirteen nullable properties, each tied to a same-named JSON key through
 * Moshi annotations. Getters and setters only read and assign, with no checks, copies or rules
 * across fields, so URLs, sizes, signatures and lists are stored exactly as supplied.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class AppInfoModel {

    /**
     * The URL fields in this class are plain strings with no parsing or validation, so malformed
     * values pass through unchanged.
     */
    @Json(name = "apkDownloadUrl")
    @Nullable
    private String apkDownloadUrl;
    /**
     * Held as a plain string; nothing here checks or compares it.
     */
    @Json(name = "apkSign")
    @Nullable
    private String apkSign;
    /**
     * Boxed Long, so an absent size stays null instead of reading as 0; a caller that unboxes it
     * without a null check gets a NullPointerException.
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
     * The list object itself is kept, not copied, so later changes to the passed list show through
     * getPermissions, and changes to the returned list show here.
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

    /**
     * Returns the stored list itself; null means the field was never set or was set to null, which
     * differs from an empty list.
     */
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

    public final void setApkDownloadUrl(@Nullable String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public final void setApkSign(@Nullable String apkSign) {
        this.apkSign = apkSign;
    }

    /**
     * Accepts null to clear the size, and there is no range check, so a negative value is stored
     * too.
     */
    public final void setApkSize(@Nullable Long l) {
        apkSize = l;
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

    public final void setLandingPageUrl(@Nullable String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public final void setOfficialWebsiteUrl(@Nullable String officialWebsiteUrl) {
        this.officialWebsiteUrl = officialWebsiteUrl;
    }

    public final void setPermissions(@Nullable List<String> list) {
        permissions = list;
    }

    public final void setPermissionsUrl(@Nullable String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public final void setPrivacyPageUrl(@Nullable String privacyPageUrl) {
        this.privacyPageUrl = privacyPageUrl;
    }

    public final void setSdkUser(@Nullable String sdkUser) {
        this.sdkUser = sdkUser;
    }
}
