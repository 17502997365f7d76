package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi finds TempInfoModelJsonAdapter by name, and it builds instances through the no-arg
 * constructor and setters. Either nested part stays null when its key is absent or null in the
 * JSON.
 */
@JsonClass(generateAdapter = true)
public final class TempInfoModel {
    @Json(name = "presentInfo")
    @Nullable2
    private TempPresentInfoModel presentInfo;
    @Json(name = "tempBaseInfo")
    @Nullable2
    private TempBaseInfoModel tempBaseInfo;

    @Nullable2
    public final TempPresentInfoModel getPresentInfo() {
        return this.presentInfo;
    }

    @Nullable2
    public final TempBaseInfoModel getTempBaseInfo() {
        return this.tempBaseInfo;
    }

    public final void setPresentInfo(@Nullable2 TempPresentInfoModel presentInfo) {
        this.presentInfo = presentInfo;
    }

    public final void setTempBaseInfo(@Nullable2 TempBaseInfoModel tempBaseInfo) {
        this.tempBaseInfo = tempBaseInfo;
    }
}
