/*
 * Holds one icon entry as two nullable parts, base info and presentation info.
 * IconInfoModelJsonAdapter fills them from JSON and writes them back under the same key names.
 * Both parts start null and stay null until a setter runs.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class IconInfoModel {

    @Json(name = "iconBaseInfo")
    @Nullable
    private IconBaseInfoModel iconBaseInfo;

    @Json(name = "presentInfo")
    @Nullable
    private IconPresentInfoModel presentInfo;

    @Nullable
    public final IconBaseInfoModel getIconBaseInfo() {
        return iconBaseInfo;
    }

    @Nullable
    public final IconPresentInfoModel getPresentInfo() {
        return presentInfo;
    }

    public final void setIconBaseInfo(@Nullable IconBaseInfoModel iconBaseInfoModel) {
        this.iconBaseInfo = iconBaseInfoModel;
    }

    public final void setPresentInfo(@Nullable IconPresentInfoModel iconPresentInfoModel) {
        this.presentInfo = iconPresentInfoModel;
    }
}
