/*
 * Holds the basic identity of one service entry: brand name, service id, service name and an
 * integer layoutType, all nullable and null until set. InstantServiceBaseInfoModelJsonAdapter
 * reads and writes these four fields under keys equal to the field names.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class InstantServiceBaseInfoModel {

    @Json(name = "brandName")
    @Nullable
    private String brandName;

    /**
     * A boxed Integer, so a missing or null layoutType stays distinct from 0; it remains null when
     * the key is absent from the input.
     */
    @Json(name = "layoutType")
    @Nullable
    private Integer layoutType;

    @Json(name = "serviceId")
    @Nullable
    private String serviceId;

    @Json(name = "serviceName")
    @Nullable
    private String serviceName;

    @Nullable
    public final String getBrandName() {
        return brandName;
    }

    @Nullable
    public final Integer getLayoutType() {
        return layoutType;
    }

    @Nullable
    public final String getServiceId() {
        return serviceId;
    }

    @Nullable
    public final String getServiceName() {
        return serviceName;
    }

    public final void setBrandName(@Nullable String brandName) {
        this.brandName = brandName;
    }

    public final void setLayoutType(@Nullable Integer layoutType) {
        this.layoutType = layoutType;
    }

    public final void setServiceId(@Nullable String serviceId) {
        this.serviceId = serviceId;
    }

    public final void setServiceName(@Nullable String serviceName) {
        this.serviceName = serviceName;
    }
}
