package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Both fields are optional. The adapter creates this with the no-argument constructor and sets
 * only the keys present in the JSON.
 */
@JsonClass(generateAdapter = true)
public final class H5ParamLinkModel {
    @Json(name = "appName")
    @Nullable2
    private String appName;

    @Json(name = "deepLink")
    @Nullable2
    private String deepLink;

    public final void setAppName(@Nullable2 String str) {
        this.appName = str;
    }

    @Nullable2
    public final String getAppName() {
        return this.appName;
    }

    public final void setDeepLink(@Nullable2 String str) {
        this.deepLink = str;
    }

    @Nullable2
    public final String getDeepLink() {
        return this.deepLink;
    }
}
