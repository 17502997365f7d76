/*
 * Holds two optional strings bound to the JSON keys appPkgName and landingPageUrl. Either one is
 * null when its key was absent or the input gave null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * This annotation makes Moshi use PreloadAppInfoModelJsonAdapter for this type.
 */
@JsonClass(
    generateAdapter = true
)
public final class PreloadAppInfoModel {
    @Json(
        name = "appPkgName"
    )
    @Nullable
    private String appPkgName;
    @Json(
        name = "landingPageUrl"
    )
    @Nullable
    private String landingPageUrl;

    @Nullable
    public final String getAppPkgName() {
        return this.appPkgName;
    }

    @Nullable
    public final String getLandingPageUrl() {
        return this.landingPageUrl;
    }

    public final void setAppPkgName(@Nullable String packageName) {
        this.appPkgName = packageName;
    }

    public final void setLandingPageUrl(@Nullable String url) {
        this.landingPageUrl = url;
    }
}
