/*
 * Holds ad details as eleven nullable String fields that Moshi reads from and writes to JSON. Each
 * field starts as null, and its getter and setter read and write it directly with no checks, so
 * any string, null included, is kept as given. The Json names equal the field names and are the
 * keys that AdInfoModelJsonAdapter reads and writes.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * Moshi uses this annotation to look up AdInfoModelJsonAdapter in this package as the adapter for
 * this class, so a field added here is converted only once that adapter handles its key too.
 */
@JsonClass(generateAdapter = true)
public final class AdInfoModel {
    @Json(name = "adId")
    @Nullable
    private String adId;
    @Json(name = "adRequestId")
    @Nullable
    private String adRequestId;
    @Json(name = "adType")
    @Nullable
    private String adType;
    @Json(name = "adUnitId")
    @Nullable
    private String adUnitId;
    @Json(name = "adp")
    @Nullable
    private String adp;
    @Json(name = "channelInfo")
    @Nullable
    private String channelInfo;
    /**
     * Kept as one string; nothing in this class parses its contents.
     */
    @Json(name = "extraJson")
    @Nullable
    private String extraJson;
    @Json(name = "impId")
    @Nullable
    private String impId;
    @Json(name = "mediaId")
    @Nullable
    private String mediaId;
    @Json(name = "storeChannel")
    @Nullable
    private String storeChannel;
    @Json(name = "subChannel")
    @Nullable
    private String subChannel;

    @Nullable
    public final String getAdId() {
        return this.adId;
    }

    @Nullable
    public final String getAdRequestId() {
        return this.adRequestId;
    }

    @Nullable
    public final String getAdType() {
        return this.adType;
    }

    @Nullable
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    @Nullable
    public final String getAdp() {
        return this.adp;
    }

    @Nullable
    public final String getChannelInfo() {
        return this.channelInfo;
    }

    @Nullable
    public final String getExtraJson() {
        return this.extraJson;
    }

    @Nullable
    public final String getImpId() {
        return this.impId;
    }

    @Nullable
    public final String getMediaId() {
        return this.mediaId;
    }

    @Nullable
    public final String getStoreChannel() {
        return this.storeChannel;
    }

    @Nullable
    public final String getSubChannel() {
        return this.subChannel;
    }

    /**
     * Setters accept null and replace the field without checks; nothing here validates ids or
     * channel values.
     */
    public final void setAdId(@Nullable String adId) {
        this.adId = adId;
    }

    public final void setAdRequestId(@Nullable String adRequestId) {
        this.adRequestId = adRequestId;
    }

    public final void setAdType(@Nullable String adType) {
        this.adType = adType;
    }

    public final void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdp(@Nullable String adp) {
        this.adp = adp;
    }

    public final void setChannelInfo(@Nullable String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public final void setExtraJson(@Nullable String extraJson) {
        this.extraJson = extraJson;
    }

    public final void setImpId(@Nullable String impId) {
        this.impId = impId;
    }

    public final void setMediaId(@Nullable String mediaId) {
        this.mediaId = mediaId;
    }

    public final void setStoreChannel(@Nullable String storeChannel) {
        this.storeChannel = storeChannel;
    }

    public final void setSubChannel(@Nullable String subChannel) {
        this.subChannel = subChannel;
    }
}
