package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Holds ad identifiers and channel values, all as nullable strings. Each stays null when its key
 * is missing from the JSON.
 */
@JsonClass(generateAdapter = true)
public final class AdInfoModel {
    /**
     * These names must stay in the same order as the options list in AdInfoModelJsonAdapter, whose
     * indices pick the field each value goes to.
     */
    @Json(name = "adId")
    @Nullable2
    private String adId;
    @Json(name = "adRequestId")
    @Nullable2
    private String adRequestId;
    @Json(name = "adType")
    @Nullable2
    private String adType;
    @Json(name = "adUnitId")
    @Nullable2
    private String adUnitId;
    @Json(name = "adp")
    @Nullable2
    private String adp;
    @Json(name = "channelInfo")
    @Nullable2
    private String channelInfo;
    /**
     * extraJson is kept as raw text. Nothing in this class parses or checks it.
     */
    @Json(name = "extraJson")
    @Nullable2
    private String extraJson;
    @Json(name = "impId")
    @Nullable2
    private String impId;
    @Json(name = "mediaId")
    @Nullable2
    private String mediaId;
    /**
     * storeChannel is the one field the adapter carries through its read loop in a local variable.
     * Its value is set the same way as the other fields.
     */
    @Json(name = "storeChannel")
    @Nullable2
    private String storeChannel;
    @Json(name = "subChannel")
    @Nullable2
    private String subChannel;

    @Nullable2
    public final String getAdId() {
        return this.adId;
    }

    @Nullable2
    public final String getAdRequestId() {
        return this.adRequestId;
    }

    @Nullable2
    public final String getAdType() {
        return this.adType;
    }

    @Nullable2
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    @Nullable2
    public final String getAdp() {
        return this.adp;
    }

    @Nullable2
    public final String getChannelInfo() {
        return this.channelInfo;
    }

    @Nullable2
    public final String getExtraJson() {
        return this.extraJson;
    }

    @Nullable2
    public final String getImpId() {
        return this.impId;
    }

    @Nullable2
    public final String getMediaId() {
        return this.mediaId;
    }

    @Nullable2
    public final String getStoreChannel() {
        return this.storeChannel;
    }

    @Nullable2
    public final String getSubChannel() {
        return this.subChannel;
    }

    public final void setAdId(@Nullable2 String adId) {
        this.adId = adId;
    }

    public final void setAdRequestId(@Nullable2 String adRequestId) {
        this.adRequestId = adRequestId;
    }

    public final void setAdType(@Nullable2 String adType) {
        this.adType = adType;
    }

    public final void setAdUnitId(@Nullable2 String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdp(@Nullable2 String adp) {
        this.adp = adp;
    }

    public final void setChannelInfo(@Nullable2 String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public final void setExtraJson(@Nullable2 String extraJson) {
        this.extraJson = extraJson;
    }

    public final void setImpId(@Nullable2 String impId) {
        this.impId = impId;
    }

    public final void setMediaId(@Nullable2 String mediaId) {
        this.mediaId = mediaId;
    }

    public final void setStoreChannel(@Nullable2 String storeChannel) {
        this.storeChannel = storeChannel;
    }

    public final void setSubChannel(@Nullable2 String subChannel) {
        this.subChannel = subChannel;
    }
}
