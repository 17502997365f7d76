package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi pairs this class with IconPresentInfoModelJsonAdapter, which builds it with the
 * no-argument constructor and then the setters. Every field is optional and stays null when its
 * key is missing. The URL fields are plain strings and get no format check here.
 */
@JsonClass(generateAdapter = true)
public final class IconPresentInfoModel {

    @Json(name = "brandName")
    @Nullable2
    private String brandName;

    @Json(name = "brief")
    @Nullable2
    private String brief;

    @Json(name = "cornerMarkLargeUrl")
    @Nullable2
    private String cornerMarkLargeUrl;

    @Json(name = "iconUrl")
    @Nullable2
    private String iconUrl;

    @Json(name = "serviceName")
    @Nullable2
    private String serviceName;

    @Nullable2
    public final String getBrandName() {
        return brandName;
    }

    @Nullable2
    public final String getBrief() {
        return brief;
    }

    @Nullable2
    public final String getCornerMarkLargeUrl() {
        return cornerMarkLargeUrl;
    }

    @Nullable2
    public final String getIconUrl() {
        return iconUrl;
    }

    @Nullable2
    public final String getServiceName() {
        return serviceName;
    }

    public final void setBrandName(@Nullable2 String brandName) {
        this.brandName = brandName;
    }


    public final void setBrief(@Nullable2 String brief) {
        this.brief = brief;
    }


    public final void setCornerMarkLargeUrl(@Nullable2 String cornerMarkLargeUrl) {
        this.cornerMarkLargeUrl = cornerMarkLargeUrl;
    }

    public final void setIconUrl(@Nullable2 String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setServiceName(@Nullable2 String serviceName) {
        this.serviceName = serviceName;
    }


}
