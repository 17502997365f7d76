/*
 * Holds four optional strings, each mapped to a JSON key of the same name.
 * @JsonClass(generateAdapter = true) makes Moshi use TypeTwoInfoModelJsonAdapter, which fills the
 * fields through the setters and reads them through the getters. Fields start null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TypeTwoInfoModel {
    /**
     * Plain text. No size parsing or validation happens in this class.
     */
    @Nullable
    @Json(name = "iconSize")
    private String iconSize;

    @Nullable
    @Json(name = "iconUrl")
    private String iconUrl;

    @Nullable
    @Json(name = "subTitle")
    private String subTitle;

    @Nullable
    @Json(name = "title")
    private String title;

    @Nullable
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    /**
     * Setters assign directly, so null or empty strings are stored unchanged and replace any
     * earlier value.
     */
    public final void setIconSize(@Nullable String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
