/*
 * Mutable holder for four nullable string fields, cpId, pState, serviceId and serviceUId, each
 * null until its setter runs. Its generated adapter maps each field to a JSON key of the same name
 * and sets only the keys found in the input.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class IconBaseInfoModel {
    @Json(name = "cpId")
    @Nullable
    private String cpId;

    /**
     * The key is pState with a lowercase p, while the accessors are named setPState and getPState.
     */
    @Json(name = "pState")
    @Nullable
    private String pState;

    @Json(name = "serviceId")
    @Nullable
    private String serviceId;

    @Json(name = "serviceUId")
    @Nullable
    private String serviceUId;

    public final void setCpId(@Nullable String cpId) {
        this.cpId = cpId;
    }

    @Nullable
    public final String getCpId() {
        return this.cpId;
    }

    public final void setPState(@Nullable String pState) {
        this.pState = pState;
    }

    @Nullable
    public final String getPState() {
        return this.pState;
    }

    public final void setServiceId(@Nullable String serviceId) {
        this.serviceId = serviceId;
    }

    @Nullable
    public final String getServiceId() {
        return this.serviceId;
    }

    public final void setServiceUId(@Nullable String serviceUId) {
        this.serviceUId = serviceUId;
    }

    @Nullable
    public final String getServiceUId() {
        return this.serviceUId;
    }
}
