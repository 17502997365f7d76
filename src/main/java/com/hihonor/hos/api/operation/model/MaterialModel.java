/*
 * Mutable holder for one material entry: seven nullable strings, a nested MaterialAppInfoModel and
 * a list of TrackUrlsModel. Each field has a getter and a setter with no checks. Every field
 * starts null, so a key missing from parsed JSON reads back as null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class MaterialModel {
    @Json(name = "adFlag")
    @Nullable
    private String adFlag;
    @Json(name = "adTagDesc")
    @Nullable
    private String adTagDesc;
    @Json(name = "appInfo")
    @Nullable
    private MaterialAppInfoModel appInfo;
    @Json(name = "clickUrl")
    @Nullable
    private String clickUrl;
    @Json(name = "interactType")
    @Nullable
    private String interactType;
    @Json(name = "showUrl")
    @Nullable
    private String showUrl;
    @Json(name = "styleType")
    @Nullable
    private String styleType;
    @Json(name = "trackUrls")
    @Nullable
    private List<TrackUrlsModel> trackUrls;

    @Nullable
    public final String getAdFlag() {
        return this.adFlag;
    }

    @Nullable
    public final String getAdTagDesc() {
        return this.adTagDesc;
    }

    @Nullable
    public final MaterialAppInfoModel getAppInfo() {
        return this.appInfo;
    }

    @Nullable
    public final String getClickUrl() {
        return this.clickUrl;
    }

    @Nullable
    public final String getInteractType() {
        return this.interactType;
    }

    @Nullable
    public final String getShowUrl() {
        return this.showUrl;
    }

    @Nullable
    public final String getStyleType() {
        return this.styleType;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this model.
     */
    @Nullable
    public final List<TrackUrlsModel> getTrackUrls() {
        return this.trackUrls;
    }

    public final void setAdFlag(@Nullable String adFlag) {
        this.adFlag = adFlag;
    }

    public final void setAdTagDesc(@Nullable String adTagDesc) {
        this.adTagDesc = adTagDesc;
    }

    public final void setAppInfo(@Nullable MaterialAppInfoModel appInfo) {
        this.appInfo = appInfo;
    }

    public final void setClickUrl(@Nullable String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final void setInteractType(@Nullable String interactType) {
        this.interactType = interactType;
    }

    public final void setShowUrl(@Nullable String showUrl) {
        this.showUrl = showUrl;
    }

    public final void setStyleType(@Nullable String styleType) {
        this.styleType = styleType;
    }

    public final void setTrackUrls(@Nullable List<TrackUrlsModel> trackUrls) {
        this.trackUrls = trackUrls;
    }
}
