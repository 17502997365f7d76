/*
 * Mutable holder for an app name and a deep link, both nullable strings that start null. Its Moshi
 * adapter fills them through the setters and reads them back through the getters.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class H5ParamLinkModel {
    @Json(name = "appName")
    @Nullable
    private String appName;

    @Json(name = "deepLink")
    @Nullable
    private String deepLink;

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    public final void setDeepLink(@Nullable String deepLink) {
        this.deepLink = deepLink;
    }

    @Nullable
    public final String getDeepLink() {
        return this.deepLink;
    }
}
