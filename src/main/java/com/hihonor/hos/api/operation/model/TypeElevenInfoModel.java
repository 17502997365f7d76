package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * All five fields are nullable strings and stay null until set or read from JSON. iconSize and
 * iconUrl use the same keys as in TypeEightInfoModel, but the two classes are parsed separately,
 * and sizes and locations are kept as text.
 */
@JsonClass(generateAdapter = true)
public final class TypeElevenInfoModel {
    @Json(name = "cornerMarkSmallLoc")
    @Nullable2
    private String cornerMarkSmallLoc;

    @Json(name = "cornerMarkSmallSize")
    @Nullable2
    private String cornerMarkSmallSize;

    @Json(name = "cornerMarkSmallUrl")
    @Nullable2
    private String cornerMarkSmallUrl;

    @Json(name = "iconSize")
    @Nullable2
    private String iconSize;

    @Json(name = "iconUrl")
    @Nullable2
    private String iconUrl;

    @Nullable2
    public final String getCornerMarkSmallLoc() {
        return this.cornerMarkSmallLoc;
    }

    @Nullable2
    public final String getCornerMarkSmallSize() {
        return this.cornerMarkSmallSize;
    }

    @Nullable2
    public final String getCornerMarkSmallUrl() {
        return this.cornerMarkSmallUrl;
    }

    @Nullable2
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable2
    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setCornerMarkSmallLoc(@Nullable2 String cornerMarkSmallLoc) {
        this.cornerMarkSmallLoc = cornerMarkSmallLoc;
    }

    public final void setCornerMarkSmallSize(@Nullable2 String cornerMarkSmallSize) {
        this.cornerMarkSmallSize = cornerMarkSmallSize;
    }

    public final void setCornerMarkSmallUrl(@Nullable2 String cornerMarkSmallUrl) {
        this.cornerMarkSmallUrl = cornerMarkSmallUrl;
    }

    public final void setIconSize(@Nullable2 String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable2 String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
