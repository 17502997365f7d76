/*
 * Holds the nullable fields of one display block: five strings and two Integer values ("isMantle",
 * "isPlayButton"), each bound to a JSON key by @Json. TypeEightInfoModelJsonAdapter creates it
 * with the no-arg constructor, fills it through the setters, and reads it back through the
 * getters.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TypeEightInfoModel {
    @Json(name = "backgroundUrl")
    @Nullable
    private String backgroundUrl;

    @Json(name = "iconSize")
    @Nullable
    private String iconSize;

    @Json(name = "iconUrl")
    @Nullable
    private String iconUrl;

    /**
     * Boxed Integer, so absence or JSON null can be held as null rather than forced to 0.
     */
    @Json(name = "isMantle")
    @Nullable
    private Integer isMantle;

    @Json(name = "isPlayButton")
    @Nullable
    private Integer isPlayButton;

    @Json(name = "title")
    @Nullable
    private String title;

    @Json(name = "topTitle")
    @Nullable
    private String topTitle;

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
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getTopTitle() {
        return this.topTitle;
    }

    /**
     * The two Integer fields are read through isMantle() and isPlayButton() and written through
     * setMantle and setPlayButton. The adapter calls exactly these names, so renaming one means
     * changing TypeEightInfoModelJsonAdapter too.
     */
    @Nullable
    public final Integer isMantle() {
        return this.isMantle;
    }

    @Nullable
    public final Integer isPlayButton() {
        return this.isPlayButton;
    }

    public final void setBackgroundUrl(@Nullable String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public final void setIconSize(@Nullable String iconSize) {
        this.iconSize = iconSize;
    }

    public final void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Writes the field named isMantle; the adapter calls this for the JSON key "isMantle".
     */
    public final void setMantle(@Nullable Integer isMantle) {
        this.isMantle = isMantle;
    }

    public final void setPlayButton(@Nullable Integer isPlayButton) {
        this.isPlayButton = isPlayButton;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setTopTitle(@Nullable String topTitle) {
        this.topTitle = topTitle;
    }
}
