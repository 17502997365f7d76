package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Both fields are optional. The adapter relies on the no-argument constructor and the setters, so
 * changing those breaks reading.
 */
@JsonClass(generateAdapter = true)
public final class HwAdInfoModel {
    @Json(name = "adId")
    @Nullable2
    private String adId;

    @Json(name = "material")
    @Nullable2
    private MaterialModel material;

    public final void setAdId(@Nullable2 String adId) {
        this.adId = adId;
    }

    @Nullable2
    public final String getAdId() {
        return this.adId;
    }

    public final void setMaterial(@Nullable2 MaterialModel material) {
        this.material = material;
    }

    @Nullable2
    public final MaterialModel getMaterial() {
        return this.material;
    }
}
