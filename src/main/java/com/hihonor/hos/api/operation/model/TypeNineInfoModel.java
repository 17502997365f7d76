/*
 * Holds three optional strings. @JsonClass(generateAdapter = true) makes Moshi use
 * TypeNineInfoModelJsonAdapter, which fills these fields through the setters and reads them back
 * through the getters. Each field starts null and stays null unless its key arrives in the JSON.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TypeNineInfoModel {
    @Nullable
    @Json(name = "backgroundUrl")
    private String backgroundUrl;

    @Nullable
    @Json(name = "subTitle")
    private String subTitle;

    @Nullable
    @Json(name = "title")
    private String title;

    @Nullable
    public final String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setBackgroundUrl(@Nullable String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
