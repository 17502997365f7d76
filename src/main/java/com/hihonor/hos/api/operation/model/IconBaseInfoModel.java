package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class IconBaseInfoModel {
    @Json(name = "cpId")
    @Nullable
    private String cpId;

    @Json(name = "pState")
    @Nullable
    private String pState;

    @Json(name = "serviceId")
    @Nullable
    private String serviceId;

    @Json(name = "serviceUId")
    @Nullable
    private String serviceUId;

    public final void setCpId(@Nullable String str) {
        this.cpId = str;
    }

    @Nullable
    public final String getCpId() {
        return this.cpId;
    }

    public final void setPState(@Nullable String str) {
        this.pState = str;
    }

    @Nullable
    public final String getPState() {
        return this.pState;
    }

    public final void setServiceId(@Nullable String str) {
        this.serviceId = str;
    }

    @Nullable
    public final String getServiceId() {
        return this.serviceId;
    }

    public final void setServiceUId(@Nullable String str) {
        this.serviceUId = str;
    }

    @Nullable
    public final String getServiceUId() {
        return this.serviceUId;
    }
}
