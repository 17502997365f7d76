/*
 * Holds four optional text values, appId, key, path and type, which SdkParametersModelJsonAdapter
 * reads from and writes to a JSON object. Every field starts as null and the class declares no
 * constructor, so the adapter creates an empty instance and fills it through the setters.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * Changing a key only in these annotations does not change what the adapter reads or writes,
 * because the adapter spells out its own key strings.
 */
@JsonClass(generateAdapter = true)
public final class SdkParametersModel {
    @Json(name = "appId")
    @Nullable
    private String appId;
    @Json(name = "key")
    @Nullable
    private String key;
    @Json(name = "path")
    @Nullable
    private String path;
    @Json(name = "type")
    @Nullable
    private String type;

    @Nullable
    public final String getAppId() {
        return this.appId;
    }

    @Nullable
    public final String getKey() {
        return this.key;
    }

    @Nullable
    public final String getPath() {
        return this.path;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    public final void setKey(@Nullable String key) {
        this.key = key;
    }

    public final void setPath(@Nullable String path) {
        this.path = path;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }
}
