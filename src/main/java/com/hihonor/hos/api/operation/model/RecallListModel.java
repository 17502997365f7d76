/*
 * Holds one recall entry: an optional string under recallType and up to four optional nested
 * objects of types AGSdkAppInfoModel, PreloadAppInfoModel, AppInfoModel and LinkInfoForAGModel,
 * each bound to its own JSON key. Nothing in the class ties recallType to which nested object is
 * filled. Any mix of them, including all null, can be stored.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(
    generateAdapter = true
)
public final class RecallListModel {
    @Json(
        name = "appInfoForAGSdk"
    )
    @Nullable
    private AGSdkAppInfoModel appInfoForAGSdk;
    @Json(
        name = "appInfoForPreload"
    )
    @Nullable
    private PreloadAppInfoModel appInfoForPreload;
    /**
     * The same AppInfoModel type and key name also appear on RecallInfoModel, so the outer object
     * and each list entry can carry one of their own.
     */
    @Json(
        name = "appInfoForUpdater"
    )
    @Nullable
    private AppInfoModel appInfoForUpdater;
    @Json(
        name = "linkInfoForAG"
    )
    @Nullable
    private LinkInfoForAGModel linkInfoForAG;
    /**
     * This is stored as raw text, and no set of allowed values is checked here.
     */
    @Json(
        name = "recallType"
    )
    @Nullable
    private String recallType;

    @Nullable
    public final AGSdkAppInfoModel getAppInfoForAGSdk() {
        return this.appInfoForAGSdk;
    }

    @Nullable
    public final PreloadAppInfoModel getAppInfoForPreload() {
        return this.appInfoForPreload;
    }

    @Nullable
    public final AppInfoModel getAppInfoForUpdater() {
        return this.appInfoForUpdater;
    }

    @Nullable
    public final LinkInfoForAGModel getLinkInfoForAG() {
        return this.linkInfoForAG;
    }

    @Nullable
    public final String getRecallType() {
        return this.recallType;
    }

    public final void setAppInfoForAGSdk(@Nullable AGSdkAppInfoModel appInfoForAGSdk) {
        this.appInfoForAGSdk = appInfoForAGSdk;
    }

    public final void setAppInfoForPreload(@Nullable PreloadAppInfoModel appInfoForPreload) {
        this.appInfoForPreload = appInfoForPreload;
    }

    public final void setAppInfoForUpdater(@Nullable AppInfoModel appInfoForUpdater) {
        this.appInfoForUpdater = appInfoForUpdater;
    }

    public final void setLinkInfoForAG(@Nullable LinkInfoForAGModel linkInfoForAG) {
        this.linkInfoForAG = linkInfoForAG;
    }

    public final void setRecallType(@Nullable String recallType) {
        this.recallType = recallType;
    }
}
