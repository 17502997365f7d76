package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi finds SdkParametersModelJsonAdapter by name. That adapter builds instances through the
 * implicit no-arg constructor and the setters, so both must stay.
 */
@JsonClass(generateAdapter = true)
public final class SdkParametersModel {
    @Json(name = "appId")
    @Nullable2
    private String appId;
    @Json(name = "key")
    @Nullable2
    private String key;
    @Json(name = "path")
    @Nullable2
    private String path;
    @Json(name = "type")
    @Nullable2
    private String type;

    @Nullable2
    public final String getAppId() {
        return this.appId;
    }

    @Nullable2
    public final String getKey() {
        return this.key;
    }

    @Nullable2
    public final String getPath() {
        return this.path;
    }

    @Nullable2
    public final String getType() {
        return this.type;
    }

    public final void setAppId(@Nullable2 String appId) {
        this.appId = appId;
    }

    public final void setKey(@Nullable2 String key) {
        this.key = key;
    }

    public final void setPath(@Nullable2 String path) {
        this.path = path;
    }

    public final void setType(@Nullable2 String type) {
        this.type = type;
    }
}
