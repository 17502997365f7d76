/*
 * Holds six optional strings, each mapped to a JSON key of the same name.
 * @JsonClass(generateAdapter = true) makes Moshi use TypeSevenInfoModelJsonAdapter, which fills
 * the fields through the setters after reading and reads them through the getters when writing. No
 * value is parsed or checked here.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TypeSevenInfoModel {
    @Nullable
    @Json(name = "backgroundUrl")
    private String backgroundUrl;

    @Nullable
    @Json(name = "iconSize")
    private String iconSize;

    @Nullable
    @Json(name = "iconUrl")
    private String iconUrl;

    /**
     * Stored separately from iconSize. Each arrives under its own key, and one never fills the
     * other.
     */
    @Nullable
    @Json(name = "newIconSize")
    private String newIconSize;

    @Nullable
    @Json(name = "title")
    private String title;

    /**
     * Kept as text exactly as received. Any conversion to another form must happen in the caller,
     * which must also handle null.
     */
    @Nullable
    @Json(name = "titleColor")
    private String titleColor;

    @Nullable
    public final String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    @Nullable
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable
    public final String getNewIconSize() {
        return this.newIconSize;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getTitleColor() {
        return this.titleColor;
    }

    /**
     * Setters assign directly, so null or empty strings are stored unchanged.
     */
    public final void setBackgroundUrl(@Nullable String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public final void setIconSize(@Nullable String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setNewIconSize(@Nullable String newIconSize) {
        this.newIconSize = newIconSize;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setTitleColor(@Nullable String titleColor) {
        this.titleColor = titleColor;
    }
}
