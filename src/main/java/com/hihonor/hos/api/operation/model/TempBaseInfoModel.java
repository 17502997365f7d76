/*
 * Holds three optional text values, iconSize, layoutType and serviceId, which
 * TempBaseInfoModelJsonAdapter fills from a JSON object after creating an empty instance. All
 * fields start as null, and TempInfoModel carries one instance of this class under tempBaseInfo.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * Changing a key only in these annotations leaves the adapter reading the old key, because the
 * adapter holds its own key strings.
 */
@JsonClass(generateAdapter = true)
public final class TempBaseInfoModel {
    @Json(name = "iconSize")
    @Nullable
    private String iconSize;
    @Json(name = "layoutType")
    @Nullable
    private String layoutType;
    @Json(name = "serviceId")
    @Nullable
    private String serviceId;

    @Nullable
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable
    public final String getLayoutType() {
        return this.layoutType;
    }

    @Nullable
    public final String getServiceId() {
        return this.serviceId;
    }

    public final void setIconSize(@Nullable String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setLayoutType(@Nullable String layoutType) {
        this.layoutType = layoutType;
    }

    public final void setServiceId(@Nullable String serviceId) {
        this.serviceId = serviceId;
    }
}
