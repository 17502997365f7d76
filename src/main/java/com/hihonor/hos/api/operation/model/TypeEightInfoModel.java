package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Has five string fields and two Integer fields. All of them default to null, so every getter can
 * return null.
 */
@JsonClass(generateAdapter = true)
public final class TypeEightInfoModel {
    @Json(name = "backgroundUrl")
    @Nullable2
    private String backgroundUrl;

    @Json(name = "iconSize")
    @Nullable2
    private String iconSize;

    @Json(name = "iconUrl")
    @Nullable2
    private String iconUrl;

    /**
     * Held as a nullable Integer rather than a boolean. A missing key and a JSON null both read as
     * null, distinct from any number.
     */
    @Json(name = "isMantle")
    @Nullable2
    private Integer isMantle;

    @Json(name = "isPlayButton")
    @Nullable2
    private Integer isPlayButton;

    @Json(name = "title")
    @Nullable2
    private String title;

    @Json(name = "topTitle")
    @Nullable2
    private String topTitle;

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
    public final String getTitle() {
        return this.title;
    }

    @Nullable2
    public final String getTopTitle() {
        return this.topTitle;
    }

    /**
     * The Integer getters are named isMantle() and isPlayButton(), and the setters are setMantle()
     * and setPlayButton(). The adapter calls these exact names.
     */
    @Nullable2
    public final Integer isMantle() {
        return this.isMantle;
    }

    @Nullable2
    public final Integer isPlayButton() {
        return this.isPlayButton;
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

    public final void setMantle(@Nullable2 Integer isMantle) {
        this.isMantle = isMantle;
    }

    public final void setPlayButton(@Nullable2 Integer isPlayButton) {
        this.isPlayButton = isPlayButton;
    }

    public final void setTitle(@Nullable2 String title) {
        this.title = title;
    }

    public final void setTopTitle(@Nullable2 String topTitle) {
        this.topTitle = topTitle;
    }
}
