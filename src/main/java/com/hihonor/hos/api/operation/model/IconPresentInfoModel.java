/*
 * Carries the display strings for one icon entry: brand name, brief text, a large corner-mark URL,
 * icon URL and service name, each nullable and null by default. Each field's @Json name equals the
 * field name. IconPresentInfoModelJsonAdapter reads and writes exactly these five keys through the
 * setters and getters, so a key renamed here must also change in that adapter's option list and
 * its toJson.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class IconPresentInfoModel {

    @Json(name = "brandName")
    @Nullable
    private String brandName;

    @Json(name = "brief")
    @Nullable
    private String brief;

    /**
     * The value is stored as plain text; nothing here checks that it is a well-formed URL.
     */
    @Json(name = "cornerMarkLargeUrl")
    @Nullable
    private String cornerMarkLargeUrl;

    @Json(name = "iconUrl")
    @Nullable
    private String iconUrl;

    @Json(name = "serviceName")
    @Nullable
    private String serviceName;

    @Nullable
    public final String getBrandName() {
        return brandName;
    }

    @Nullable
    public final String getBrief() {
        return brief;
    }

    @Nullable
    public final String getCornerMarkLargeUrl() {
        return cornerMarkLargeUrl;
    }

    @Nullable
    public final String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    public final String getServiceName() {
        return serviceName;
    }

    public final void setBrandName(@Nullable String brandName) {
        this.brandName = brandName;
    }


    public final void setBrief(@Nullable String brief) {
        this.brief = brief;
    }


    public final void setCornerMarkLargeUrl(@Nullable String cornerMarkLargeUrl) {
        this.cornerMarkLargeUrl = cornerMarkLargeUrl;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setServiceName(@Nullable String serviceName) {
        this.serviceName = serviceName;
    }


}
