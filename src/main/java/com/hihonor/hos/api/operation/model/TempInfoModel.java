/*
 * Groups two optional nested parts of a JSON object: presentInfo as a TempPresentInfoModel and
 * tempBaseInfo as a TempBaseInfoModel. Both stay null until TempInfoModelJsonAdapter sets them,
 * and their contents are read and written by the adapters Moshi supplies for those types.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class TempInfoModel {
    @Json(name = "presentInfo")
    @Nullable
    private TempPresentInfoModel presentInfo;
    @Json(name = "tempBaseInfo")
    @Nullable
    private TempBaseInfoModel tempBaseInfo;

    @Nullable
    public final TempPresentInfoModel getPresentInfo() {
        return this.presentInfo;
    }

    @Nullable
    public final TempBaseInfoModel getTempBaseInfo() {
        return this.tempBaseInfo;
    }

    public final void setPresentInfo(@Nullable TempPresentInfoModel presentInfo) {
        this.presentInfo = presentInfo;
    }

    public final void setTempBaseInfo(@Nullable TempBaseInfoModel tempBaseInfo) {
        this.tempBaseInfo = tempBaseInfo;
    }
}
