/*
 * Holds an optional AppInfoModel, an optional Integer and an optional list of RecallListModel
 * entries, bound to the JSON keys appInfoForUpdater, downloadType and recallList.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(
    generateAdapter = true
)
public final class RecallInfoModel {
    @Json(
        name = "appInfoForUpdater"
    )
    @Nullable
    private AppInfoModel appInfoForUpdater;
    @Json(
        name = "downloadType"
    )
    @Nullable
    private Integer downloadType;
    @Json(
        name = "recallList"
    )
    @Nullable
    private List<RecallListModel> recallList;

    @Nullable
    public final AppInfoModel getAppInfoForUpdater() {
        return this.appInfoForUpdater;
    }

    @Nullable
    public final Integer getDownloadType() {
        return this.downloadType;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this model.
     */
    @Nullable
    public final List<RecallListModel> getRecallList() {
        return this.recallList;
    }

    public final void setAppInfoForUpdater(@Nullable AppInfoModel appInfoForUpdater) {
        this.appInfoForUpdater = appInfoForUpdater;
    }

    public final void setDownloadType(@Nullable Integer downloadType) {
        this.downloadType = downloadType;
    }

    public final void setRecallList(@Nullable List<RecallListModel> recallList) {
        this.recallList = recallList;
    }
}
