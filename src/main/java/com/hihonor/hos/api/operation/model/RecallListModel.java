package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(
    generateAdapter = true
)
public final class RecallListModel {
    @Json(
        name = "appInfoForAGSdk"
    )
    @Nullable2
    private AGSdkAppInfoModel appInfoForAGSdk;
    @Json(
        name = "appInfoForPreload"
    )
    @Nullable2
    private PreloadAppInfoModel appInfoForPreload;
    @Json(
        name = "appInfoForUpdater"
    )
    @Nullable2
    private AppInfoModel appInfoForUpdater;
    @Json(
        name = "linkInfoForAG"
    )
    @Nullable2
    private LinkInfoForAGModel linkInfoForAG;
    @Json(
        name = "recallType"
    )
    @Nullable2
    private String recallType;

    @Nullable2
    public final AGSdkAppInfoModel getAppInfoForAGSdk() {
        return this.appInfoForAGSdk;
    }

    @Nullable2
    public final PreloadAppInfoModel getAppInfoForPreload() {
        return this.appInfoForPreload;
    }

    @Nullable2
    public final AppInfoModel getAppInfoForUpdater() {
        return this.appInfoForUpdater;
    }

    @Nullable2
    public final LinkInfoForAGModel getLinkInfoForAG() {
        return this.linkInfoForAG;
    }

    @Nullable2
    public final String getRecallType() {
        return this.recallType;
    }

    public final void setAppInfoForAGSdk(@Nullable2 AGSdkAppInfoModel appInfoForAGSdk) {
        this.appInfoForAGSdk = appInfoForAGSdk;
    }

    public final void setAppInfoForPreload(@Nullable2 PreloadAppInfoModel appInfoForPreload) {
        this.appInfoForPreload = appInfoForPreload;
    }

    public final void setAppInfoForUpdater(@Nullable2 AppInfoModel appInfoForUpdater) {
        this.appInfoForUpdater = appInfoForUpdater;
    }

    public final void setLinkInfoForAG(@Nullable2 LinkInfoForAGModel linkInfoForAG) {
        this.linkInfoForAG = linkInfoForAG;
    }

    public final void setRecallType(@Nullable2 String recallType) {
        this.recallType = recallType;
    }
}
