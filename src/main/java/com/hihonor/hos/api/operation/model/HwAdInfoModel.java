/*
 * Mutable holder pairing an ad id string with a nested MaterialModel, both nullable and null until
 * set. Its generated adapter sets them only for JSON keys present in the input.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class HwAdInfoModel {
    @Json(name = "adId")
    @Nullable
    private String adId;

    @Json(name = "material")
    @Nullable
    private MaterialModel material;

    public final void setAdId(@Nullable String adId) {
        this.adId = adId;
    }

    @Nullable
    public final String getAdId() {
        return this.adId;
    }

    public final void setMaterial(@Nullable MaterialModel material) {
        this.material = material;
    }

    @Nullable
    public final MaterialModel getMaterial() {
        return this.material;
    }
}
