/*
 * Holds a single optional string, serviceKey, mapped to the JSON key of the same name. It is null
 * until set, and the annotation makes Moshi use NativeParamModelJsonAdapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class NativeParamModel {
    @Json(name = "serviceKey")
    @Nullable
    private String serviceKey;

    @Nullable
    public final String getServiceKey() {
        return this.serviceKey;
    }

    public final void setServiceKey(@Nullable String serviceKey) {
        this.serviceKey = serviceKey;
    }
}
