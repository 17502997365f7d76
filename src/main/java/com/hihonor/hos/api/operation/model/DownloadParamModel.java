/*
 * Carries the two inputs for fetching download parameters, a detail-page id and a partner id, as
 * nullable strings bound to JSON keys of the same names and filled through the setters by this
 * package's adapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * 下载参数获取入参
 */
@JsonClass(generateAdapter = true)
public final class DownloadParamModel {
    /**
     * 详情页唯一标识
     */
    @Json(name = "detailId")
    @Nullable
    private String detailId;

    @Json(name = "partnerId")
    @Nullable
    private String partnerId;

    @Nullable
    public final String getDetailId() {
        return detailId;
    }

    @Nullable
    public final String getPartnerId() {
        return partnerId;
    }

    public final void setDetailId(@Nullable String detailId) {
        this.detailId = detailId;
    }

    public final void setPartnerId(@Nullable String partnerId) {
        this.partnerId = partnerId;
    }
}
