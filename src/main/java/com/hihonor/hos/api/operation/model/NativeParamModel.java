package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.a37;

/**
 * Moshi model with one optional string, serviceKey, which stays null when the JSON omits it.
 */
@JsonClass(generateAdapter = true)
public final class NativeParamModel {
    @Json(name = "serviceKey")
    @a37
    private String serviceKey;

    @a37
    public final String getServiceKey() {
        return this.serviceKey;
    }

    public final void setServiceKey(@a37 String str) {
        this.serviceKey = str;
    }
}
