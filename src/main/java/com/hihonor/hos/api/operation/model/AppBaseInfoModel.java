/*
 * Mutable holder for four nullable strings, each bound to a same-named JSON key; every field has a
 * plain getter and setter with no validation, so any value, including null or an empty string, is
 * stored as given.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class AppBaseInfoModel {

    @Json(name = "appChannel")
    @Nullable
    private String appChannel;
    @Json(name = "appId")
    @Nullable
    private String appId;
    @Json(name = "appPkgName")
    @Nullable
    private String appPkgName;
    /**
     * Kept as free text rather than a parsed value; nothing here limits which strings it may hold.
     */
    @Json(name = "appStatus")
    @Nullable
    private String appStatus;

    @Nullable
    public final String getAppChannel() {
        return appChannel;
    }

    @Nullable
    public final String getAppId() {
        return appId;
    }

    @Nullable
    public final String getAppPkgName() {
        return appPkgName;
    }

    @Nullable
    public final String getAppStatus() {
        return appStatus;
    }

    public final void setAppChannel(@Nullable String appChannel) {
        this.appChannel = appChannel;
    }

    public final void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    public final void setAppPkgName(@Nullable String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public final void setAppStatus(@Nullable String appStatus) {
        this.appStatus = appStatus;
    }
}
