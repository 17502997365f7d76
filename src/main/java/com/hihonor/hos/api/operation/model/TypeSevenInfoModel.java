package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi binds this class to TypeSevenInfoModelJsonAdapter. All six properties are nullable strings
 * that start as null, so a missing key leaves its getter returning null. Sizes and the colour are
 * kept as the text received, and any parsing is left to the caller.
 */
@JsonClass(generateAdapter = true)
public final class TypeSevenInfoModel {
    @Nullable2
    @Json(name = "backgroundUrl")
    private String backgroundUrl;

    @Nullable2
    @Json(name = "iconSize")
    private String iconSize;

    @Nullable2
    @Json(name = "iconUrl")
    private String iconUrl;

    /**
     * newIconSize is a key separate from iconSize. The adapter reads and writes each one on its
     * own, with no fallback between them.
     */
    @Nullable2
    @Json(name = "newIconSize")
    private String newIconSize;

    @Nullable2
    @Json(name = "title")
    private String title;

    @Nullable2
    @Json(name = "titleColor")
    private String titleColor;

    @Nullable2
    public final String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    @Nullable2
    public final String getIconSize() {
        return this.iconSize;
    }

    @Nullable2
    public final String getIconUrl() {
        return this.iconUrl;
    }

    @Nullable2
    public final String getNewIconSize() {
        return this.newIconSize;
    }

    @Nullable2
    public final String getTitle() {
        return this.title;
    }

    @Nullable2
    public final String getTitleColor() {
        return this.titleColor;
    }

    public final void setBackgroundUrl(@Nullable2 String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public final void setIconSize(@Nullable2 String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable2 String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setNewIconSize(@Nullable2 String newIconSize) {
        this.newIconSize = newIconSize;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }

    public final void setTitleColor(@Nullable2 String titleColor) {
        this.titleColor = titleColor;
    }
}
