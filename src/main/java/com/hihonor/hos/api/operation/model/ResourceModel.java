/*
 * Holds the twelve optional parts of one resource entry as mutable nullable fields, with plain
 * getters and setters and no validation. @JsonClass(generateAdapter = true) makes Moshi use
 * ResourceModelJsonAdapter for this class. Each @Json name gives the JSON key, and every key here
 * matches its field name.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * No field has an initializer, so a key missing from the JSON leaves its field null after
 * decoding, because the adapter calls a setter only for keys it read.
 */
@JsonClass(generateAdapter = true)
public final class ResourceModel {
    @Json(name = "appInfo")
    @Nullable
    private AppExInfoModel appInfo;
    @Json(name = "bannerInfo")
    @Nullable
    private BannerInfoModel bannerInfo;
    @Json(name = "baseInfo")
    @Nullable
    private BaseInfoModel baseInfo;
    @Json(name = "businessInfo")
    @Nullable
    private BusinessInfoModel businessInfo;
    @Json(name = "cardInfo")
    @Nullable
    private CardInfoModel cardInfo;
    @Json(name = "iconInfo")
    @Nullable
    private IconInfoModel iconInfo;
    @Json(name = "launchInfo")
    @Nullable
    private LaunchInfoModel launchInfo;
    @Json(name = "linkInfo")
    @Nullable
    private LinkInfoModel linkInfo;
    @Json(name = "monitorInfo")
    @Nullable
    private MonitorInfoModel monitorInfo;
    @Json(name = "recallInfo")
    @Nullable
    private RecallInfoModel recallInfo;
    /**
     * spaceCode is the only plain String field and is decoded by the adapter's single string
     * adapter.
     */
    @Json(name = "spaceCode")
    @Nullable
    private String spaceCode;
    @Json(name = "tempInfo")
    @Nullable
    private TempInfoModel tempInfo;

    @Nullable
    public final AppExInfoModel getAppInfo() {
        return this.appInfo;
    }

    @Nullable
    public final BannerInfoModel getBannerInfo() {
        return this.bannerInfo;
    }

    @Nullable
    public final BaseInfoModel getBaseInfo() {
        return this.baseInfo;
    }

    @Nullable
    public final BusinessInfoModel getBusinessInfo() {
        return this.businessInfo;
    }

    @Nullable
    public final CardInfoModel getCardInfo() {
        return this.cardInfo;
    }

    @Nullable
    public final IconInfoModel getIconInfo() {
        return this.iconInfo;
    }

    @Nullable
    public final LaunchInfoModel getLaunchInfo() {
        return this.launchInfo;
    }

    @Nullable
    public final LinkInfoModel getLinkInfo() {
        return this.linkInfo;
    }

    @Nullable
    public final MonitorInfoModel getMonitorInfo() {
        return this.monitorInfo;
    }

    @Nullable
    public final RecallInfoModel getRecallInfo() {
        return this.recallInfo;
    }

    @Nullable
    public final String getSpaceCode() {
        return this.spaceCode;
    }

    @Nullable
    public final TempInfoModel getTempInfo() {
        return this.tempInfo;
    }

    /**
     * Each setter stores the reference exactly as given, null included; when the JSON holds an
     * explicit null for a key, the adapter passes that null through here.
     */
    public final void setAppInfo(@Nullable AppExInfoModel appInfo) {
        this.appInfo = appInfo;
    }

    public final void setBannerInfo(@Nullable BannerInfoModel bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public final void setBaseInfo(@Nullable BaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public final void setBusinessInfo(@Nullable BusinessInfoModel businessInfo) {
        this.businessInfo = businessInfo;
    }

    public final void setCardInfo(@Nullable CardInfoModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public final void setIconInfo(@Nullable IconInfoModel iconInfo) {
        this.iconInfo = iconInfo;
    }

    public final void setLaunchInfo(@Nullable LaunchInfoModel launchInfo) {
        this.launchInfo = launchInfo;
    }

    public final void setLinkInfo(@Nullable LinkInfoModel linkInfo) {
        this.linkInfo = linkInfo;
    }

    public final void setMonitorInfo(@Nullable MonitorInfoModel monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    public final void setRecallInfo(@Nullable RecallInfoModel recallInfo) {
        this.recallInfo = recallInfo;
    }

    public final void setSpaceCode(@Nullable String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public final void setTempInfo(@Nullable TempInfoModel tempInfo) {
        this.tempInfo = tempInfo;
    }
}
