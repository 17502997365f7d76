package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi pairs this class with IconInfoModelJsonAdapter in the same package, so both classes must
 * keep matching names. Either part may be null.
 */
@JsonClass(generateAdapter = true)
public final class IconInfoModel {

    @Json(name = "iconBaseInfo")
    @Nullable2
    private IconBaseInfoModel iconBaseInfo;

    @Json(name = "presentInfo")
    @Nullable2
    private IconPresentInfoModel presentInfo;

    @Nullable2
    public final IconBaseInfoModel getIconBaseInfo() {
        return iconBaseInfo;
    }

    @Nullable2
    public final IconPresentInfoModel getPresentInfo() {
        return presentInfo;
    }

    public final void setIconBaseInfo(@Nullable2 IconBaseInfoModel iconBaseInfoModel) {
        this.iconBaseInfo = iconBaseInfoModel;
    }

    public final void setPresentInfo(@Nullable2 IconPresentInfoModel iconPresentInfoModel) {
        this.presentInfo = iconPresentInfoModel;
    }
}
