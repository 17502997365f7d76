package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;

import unnamed.Nullable2;

/**
 * With generateAdapter = true, Moshi looks for a class named MaterialModelJsonAdapter in this
 * package. Renaming either class breaks that lookup.
 */
@JsonClass(generateAdapter = true)
public final class MaterialModel {
    @Json(name = "adFlag")
    @Nullable2
    private String adFlag;
    @Json(name = "adTagDesc")
    @Nullable2
    private String adTagDesc;
    /**
     * Holds a whole nested object, or null when the JSON gives null or leaves the key out.
     */
    @Json(name = "appInfo")
    @Nullable2
    private MaterialAppInfoModel appInfo;
    @Json(name = "clickUrl")
    @Nullable2
    private String clickUrl;
    @Json(name = "interactType")
    @Nullable2
    private String interactType;
    @Json(name = "showUrl")
    @Nullable2
    private String showUrl;
    @Json(name = "styleType")
    @Nullable2
    private String styleType;
    /**
     * Stays null, not an empty list, when the JSON has no trackUrls key.
     */
    @Json(name = "trackUrls")
    @Nullable2
    private List<TrackUrlsModel> trackUrls;

    @Nullable2
    public final String getAdFlag() {
        return this.adFlag;
    }

    @Nullable2
    public final String getAdTagDesc() {
        return this.adTagDesc;
    }

    @Nullable2
    public final MaterialAppInfoModel getAppInfo() {
        return this.appInfo;
    }

    @Nullable2
    public final String getClickUrl() {
        return this.clickUrl;
    }

    @Nullable2
    public final String getInteractType() {
        return this.interactType;
    }

    @Nullable2
    public final String getShowUrl() {
        return this.showUrl;
    }

    @Nullable2
    public final String getStyleType() {
        return this.styleType;
    }

    @Nullable2
    public final List<TrackUrlsModel> getTrackUrls() {
        return this.trackUrls;
    }

    public final void setAdFlag(@Nullable2 String adFlag) {
        this.adFlag = adFlag;
    }

    public final void setAdTagDesc(@Nullable2 String adTagDesc) {
        this.adTagDesc = adTagDesc;
    }

    public final void setAppInfo(@Nullable2 MaterialAppInfoModel appInfo) {
        this.appInfo = appInfo;
    }

    public final void setClickUrl(@Nullable2 String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final void setInteractType(@Nullable2 String interactType) {
        this.interactType = interactType;
    }

    public final void setShowUrl(@Nullable2 String showUrl) {
        this.showUrl = showUrl;
    }

    public final void setStyleType(@Nullable2 String styleType) {
        this.styleType = styleType;
    }

    public final void setTrackUrls(@Nullable2 List<TrackUrlsModel> trackUrls) {
        this.trackUrls = trackUrls;
    }
}
