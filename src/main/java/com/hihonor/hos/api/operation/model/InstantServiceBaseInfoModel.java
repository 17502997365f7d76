package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi pairs this class with InstantServiceBaseInfoModelJsonAdapter. layoutType is a boxed
 * Integer, so a missing or null value stays null rather than becoming 0. Callers must check it
 * before unboxing.
 */
@JsonClass(generateAdapter = true)
public final class InstantServiceBaseInfoModel {

    @Json(name = "brandName")
    @Nullable2
    private String brandName;

    @Json(name = "layoutType")
    @Nullable2
    private Integer layoutType;

    @Json(name = "serviceId")
    @Nullable2
    private String serviceId;

    @Json(name = "serviceName")
    @Nullable2
    private String serviceName;

    @Nullable2
    public final String getBrandName() {
        return brandName;
    }

    @Nullable2
    public final Integer getLayoutType() {
        return layoutType;
    }

    @Nullable2
    public final String getServiceId() {
        return serviceId;
    }

    @Nullable2
    public final String getServiceName() {
        return serviceName;
    }

    public final void setBrandName(@Nullable2 String brandName) {
        this.brandName = brandName;
    }

    public final void setLayoutType(@Nullable2 Integer layoutType) {
        this.layoutType = layoutType;
    }

    public final void setServiceId(@Nullable2 String serviceId) {
        this.serviceId = serviceId;
    }

    public final void setServiceName(@Nullable2 String serviceName) {
        this.serviceName = serviceName;
    }
}
