package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;

import unnamed.Nullable2;

/**
 * The setters keep the references passed in and the getters return them, so a change to the
 * recallList object reaches this model. downloadType is a boxed Integer, so a missing value stays
 * null, not 0.
 */
@JsonClass(
    generateAdapter = true
)
public final class RecallInfoModel {
    @Json(
        name = "appInfoForUpdater"
    )
    @Nullable2
    private AppInfoModel appInfoForUpdater;
    @Json(
        name = "downloadType"
    )
    @Nullable2
    private Integer downloadType;
    @Json(
        name = "recallList"
    )
    @Nullable2
    private List<RecallListModel> recallList;

    @Nullable2
    public final AppInfoModel getAppInfoForUpdater() {
        return this.appInfoForUpdater;
    }

    @Nullable2
    public final Integer getDownloadType() {
        return this.downloadType;
    }

    @Nullable2
    public final List<RecallListModel> getRecallList() {
        return this.recallList;
    }

    public final void setAppInfoForUpdater(@Nullable2 AppInfoModel appInfoForUpdater) {
        this.appInfoForUpdater = appInfoForUpdater;
    }

    public final void setDownloadType(@Nullable2 Integer downloadType) {
        this.downloadType = downloadType;
    }

    public final void setRecallList(@Nullable2 List<RecallListModel> recallList) {
        this.recallList = recallList;
    }
}
