package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi finds TempBaseInfoModelJsonAdapter by name. It builds instances through the no-arg
 * constructor and setters, so keep both.
 */
@JsonClass(generateAdapter = true)
public final class TempBaseInfoModel {
    @Json(name = "iconSize")
    @Nullable2
    private String iconSize;
    @Json(name = "layoutType")
    @Nullable2
    private String layoutType;
    @Json(name = "serviceId")
    @Nullable2
    private String serviceId;

    @Nullable2
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable2
    public final String getLayoutType() {
        return this.layoutType;
    }

    @Nullable2
    public final String getServiceId() {
        return this.serviceId;
    }

    public final void setIconSize(@Nullable2 String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setLayoutType(@Nullable2 String layoutType) {
        this.layoutType = layoutType;
    }

    public final void setServiceId(@Nullable2 String serviceId) {
        this.serviceId = serviceId;
    }
}
