package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class CardBaseInfoModel {
    @Json(name = "cardId")
    @Nullable2
    private String cardId;
    @Json(name = "cardSize")
    @Nullable2
    private String cardSize;
    @Json(name = "cardUid")
    @Nullable2
    private String cardUid;
    @Json(name = "pState")
    @Nullable2
    private String pState;
    @Json(name = "previewType")
    @Nullable2
    private String previewType;
    @Json(name = "serviceId")
    @Nullable2
    private String serviceId;
    @Json(name = "serviceUid")
    @Nullable2
    private String serviceUid;

    @Nullable2
    public final String getCardId() {
        return this.cardId;
    }

    @Nullable2
    public final String getCardSize() {
        return this.cardSize;
    }

    @Nullable2
    public final String getCardUid() {
        return this.cardUid;
    }

    @Nullable2
    public final String getPState() {
        return this.pState;
    }

    @Nullable2
    public final String getPreviewType() {
        return this.previewType;
    }

    @Nullable2
    public final String getServiceId() {
        return this.serviceId;
    }

    @Nullable2
    public final String getServiceUid() {
        return this.serviceUid;
    }

    public final void setCardId(@Nullable2 String param) {
        this.cardId = param;
    }

    public final void setCardSize(@Nullable2 String param) {
        this.cardSize = param;
    }

    public final void setCardUid(@Nullable2 String param) {
        this.cardUid = param;
    }

    public final void setPState(@Nullable2 String param) {
        this.pState = param;
    }

    public final void setPreviewType(@Nullable2 String param) {
        this.previewType = param;
    }

    public final void setServiceId(@Nullable2 String param) {
        this.serviceId = param;
    }

    public final void setServiceUid(@Nullable2 String param) {
        this.serviceUid = param;
    }
}
