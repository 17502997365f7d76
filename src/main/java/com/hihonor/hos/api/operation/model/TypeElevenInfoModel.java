/*
 * Holds five nullable strings for one icon and a small corner mark (URL, size and location), each
 * bound to a JSON key by @Json. @JsonClass has Moshi use the generated
 * TypeElevenInfoModelJsonAdapter, which TempPresentInfoModelJsonAdapter reaches when it reads or
 * writes "typeElevenInfo". Sizes and location stay as raw strings; no parsing happens in this
 * class.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TypeElevenInfoModel {
    /**
     * The three cornerMarkSmall fields are independent: any one may be null while the others are
     * set.
     */
    @Json(name = "cornerMarkSmallLoc")
    @Nullable
    private String cornerMarkSmallLoc;

    @Json(name = "cornerMarkSmallSize")
    @Nullable
    private String cornerMarkSmallSize;

    @Json(name = "cornerMarkSmallUrl")
    @Nullable
    private String cornerMarkSmallUrl;

    /**
     * Kept as a String, like iconSize in TypeEightInfoModel, so any numeric meaning is left to
     * whoever reads it.
     */
    @Json(name = "iconSize")
    @Nullable
    private String iconSize;

    @Json(name = "iconUrl")
    @Nullable
    private String iconUrl;

    @Nullable
    public final String getCornerMarkSmallLoc() {
        return this.cornerMarkSmallLoc;
    }

    @Nullable
    public final String getCornerMarkSmallSize() {
        return this.cornerMarkSmallSize;
    }

    @Nullable
    public final String getCornerMarkSmallUrl() {
        return this.cornerMarkSmallUrl;
    }

    @Nullable
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Plain assignment with no validation; null is accepted and clears the field.
     */
    public final void setCornerMarkSmallLoc(@Nullable String cornerMarkSmallLoc) {
        this.cornerMarkSmallLoc = cornerMarkSmallLoc;
    }

    public final void setCornerMarkSmallSize(@Nullable String cornerMarkSmallSize) {
        this.cornerMarkSmallSize = cornerMarkSmallSize;
    }

    public final void setCornerMarkSmallUrl(@Nullable String cornerMarkSmallUrl) {
        this.cornerMarkSmallUrl = cornerMarkSmallUrl;
    }

    public final void setIconSize(@Nullable String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
