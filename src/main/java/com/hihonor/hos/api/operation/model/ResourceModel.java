package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * generateAdapter makes Moshi look for ResourceModelJsonAdapter in this same package. Renaming or
 * moving either class breaks that lookup.
 */
@JsonClass(generateAdapter = true)
public final class ResourceModel {
    @Json(name = "appInfo")
    @Nullable2
    private AppExInfoModel appInfo;
    @Json(name = "bannerInfo")
    @Nullable2
    private BannerInfoModel bannerInfo;
    @Json(name = "baseInfo")
    @Nullable2
    private BaseInfoModel baseInfo;
    @Json(name = "businessInfo")
    @Nullable2
    private BusinessInfoModel businessInfo;
    @Json(name = "cardInfo")
    @Nullable2
    private CardInfoModel cardInfo;
    @Json(name = "iconInfo")
    @Nullable2
    private IconInfoModel iconInfo;
    @Json(name = "launchInfo")
    @Nullable2
    private LaunchInfoModel launchInfo;
    @Json(name = "linkInfo")
    @Nullable2
    private LinkInfoModel linkInfo;
    @Json(name = "monitorInfo")
    @Nullable2
    private MonitorInfoModel monitorInfo;
    @Json(name = "recallInfo")
    @Nullable2
    private RecallInfoModel recallInfo;
    @Json(name = "spaceCode")
    @Nullable2
    private String spaceCode;
    @Json(name = "tempInfo")
    @Nullable2
    private TempInfoModel tempInfo;

    @Nullable2
    public final AppExInfoModel getAppInfo() {
        return this.appInfo;
    }

    @Nullable2
    public final BannerInfoModel getBannerInfo() {
        return this.bannerInfo;
    }

    @Nullable2
    public final BaseInfoModel getBaseInfo() {
        return this.baseInfo;
    }

    @Nullable2
    public final BusinessInfoModel getBusinessInfo() {
        return this.businessInfo;
    }

    @Nullable2
    public final CardInfoModel getCardInfo() {
        return this.cardInfo;
    }

    @Nullable2
    public final IconInfoModel getIconInfo() {
        return this.iconInfo;
    }

    @Nullable2
    public final LaunchInfoModel getLaunchInfo() {
        return this.launchInfo;
    }

    @Nullable2
    public final LinkInfoModel getLinkInfo() {
        return this.linkInfo;
    }

    @Nullable2
    public final MonitorInfoModel getMonitorInfo() {
        return this.monitorInfo;
    }

    @Nullable2
    public final RecallInfoModel getRecallInfo() {
        return this.recallInfo;
    }

    @Nullable2
    public final String getSpaceCode() {
        return this.spaceCode;
    }

    @Nullable2
    public final TempInfoModel getTempInfo() {
        return this.tempInfo;
    }

    public final void setAppInfo(@Nullable2 AppExInfoModel appInfo) {
        this.appInfo = appInfo;
    }

    public final void setBannerInfo(@Nullable2 BannerInfoModel bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public final void setBaseInfo(@Nullable2 BaseInfoModel baseInfo) {
        this.baseInfo = baseInfo;
    }

    public final void setBusinessInfo(@Nullable2 BusinessInfoModel businessInfo) {
        this.businessInfo = businessInfo;
    }

    public final void setCardInfo(@Nullable2 CardInfoModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public final void setIconInfo(@Nullable2 IconInfoModel iconInfo) {
        this.iconInfo = iconInfo;
    }

    public final void setLaunchInfo(@Nullable2 LaunchInfoModel launchInfo) {
        this.launchInfo = launchInfo;
    }

    public final void setLinkInfo(@Nullable2 LinkInfoModel linkInfo) {
        this.linkInfo = linkInfo;
    }

    public final void setMonitorInfo(@Nullable2 MonitorInfoModel monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    public final void setRecallInfo(@Nullable2 RecallInfoModel recallInfo) {
        this.recallInfo = recallInfo;
    }

    public final void setSpaceCode(@Nullable2 String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public final void setTempInfo(@Nullable2 TempInfoModel tempInfo) {
        this.tempInfo = tempInfo;
    }
}
