/*
 * Holds one nullable buttonText string, which Moshi reads and writes through
 * AdExtInfoModelJsonAdapter; the getter and setter access the field directly.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class AdExtInfoModel {
    @Json(name = "buttonText")
    @Nullable
    private String buttonText;

    @Nullable
    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setButtonText(@Nullable String buttonText) {
        this.buttonText = buttonText;
    }
}
