package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class IconBaseInfoModel {
    @Json(name = "cpId")
    @Nullable2
    private String cpId;

    @Json(name = "pState")
    @Nullable2
    private String pState;

    @Json(name = "serviceId")
    @Nullable2
    private String serviceId;

    @Json(name = "serviceUId")
    @Nullable2
    private String serviceUId;

    public final void setCpId(@Nullable2 String str) {
        this.cpId = str;
    }

    @Nullable2
    public final String getCpId() {
        return this.cpId;
    }

    public final void setPState(@Nullable2 String str) {
        this.pState = str;
    }

    @Nullable2
    public final String getPState() {
        return this.pState;
    }

    public final void setServiceId(@Nullable2 String str) {
        this.serviceId = str;
    }

    @Nullable2
    public final String getServiceId() {
        return this.serviceId;
    }

    public final void setServiceUId(@Nullable2 String str) {
        this.serviceUId = str;
    }

    @Nullable2
    public final String getServiceUId() {
        return this.serviceUId;
    }
}
