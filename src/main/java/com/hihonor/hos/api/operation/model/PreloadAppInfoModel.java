package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(
    generateAdapter = true
)
public final class PreloadAppInfoModel {
    @Json(
        name = "appPkgName"
    )
    @Nullable2
    private String appPkgName;
    @Json(
        name = "landingPageUrl"
    )
    @Nullable2
    private String landingPageUrl;

    @Nullable2
    public final String getAppPkgName() {
        return this.appPkgName;
    }

    @Nullable2
    public final String getLandingPageUrl() {
        return this.landingPageUrl;
    }

    public final void setAppPkgName(@Nullable2 String packageName) {
        this.appPkgName = packageName;
    }

    public final void setLandingPageUrl(@Nullable2 String url) {
        this.landingPageUrl = url;
    }
}
