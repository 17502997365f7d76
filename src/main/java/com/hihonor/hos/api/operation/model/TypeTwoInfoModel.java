package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class TypeTwoInfoModel {
    @Nullable2
    @Json(name = "iconSize")
    private String iconSize;

    @Nullable2
    @Json(name = "iconUrl")
    private String iconUrl;

    @Nullable2
    @Json(name = "subTitle")
    private String subTitle;

    @Nullable2
    @Json(name = "title")
    private String title;

    @Nullable2
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable2
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable2
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable2
    public final String getTitle() {
        return this.title;
    }

    public final void setIconSize(@Nullable2 String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable2 String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setSubTitle(@Nullable2 String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }
}
