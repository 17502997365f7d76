package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * A single nullable field. It stays null when buttonText is missing from the JSON.
 */
@JsonClass(generateAdapter = true)
public final class AdExtInfoModel {
    @Json(name = "buttonText")
    @Nullable2
    private String buttonText;

    @Nullable2
    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setButtonText(@Nullable2 String buttonText) {
        this.buttonText = buttonText;
    }
}
