package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class TypeNineInfoModel {
    @Nullable2
    @Json(name = "backgroundUrl")
    private String backgroundUrl;

    @Nullable2
    @Json(name = "subTitle")
    private String subTitle;

    @Nullable2
    @Json(name = "title")
    private String title;

    @Nullable2
    public final String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    @Nullable2
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable2
    public final String getTitle() {
        return this.title;
    }

    public final void setBackgroundUrl(@Nullable2 String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public final void setSubTitle(@Nullable2 String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }
}
