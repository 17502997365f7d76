/*
 * Holds four optional parts of a JSON object: two untyped values, a list of FrequencyCtrlInfoModel
 * entries and one PositionInfoModel. All fields start as null and are replaced only through their
 * setters. Getters return the stored references without copying, so changes made to a returned
 * mutable list show in the model.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class LaunchInfoModel {

    /**
     * Typed as Object so any JSON shape fits. After reading through Moshi's Object adapter it is a
     * Map, List, String, Double, Boolean or null, and a number such as 3 arrives as 3.0.
     */
    @Json(name = "extBizInfo")
    @Nullable
    private Object extBizInfo;

    @Json(name = "frequencyCtrlInfoList")
    @Nullable
    private List<FrequencyCtrlInfoModel> frequencyCtrlInfoList;

    @Json(name = "positionInfo")
    @Nullable
    private PositionInfoModel positionInfo;

    @Json(name = "reportInfo")
    @Nullable
    private Object reportInfo;

    @Nullable
    public final Object getExtBizInfo() {
        return this.extBizInfo;
    }

    public final void setExtBizInfo(@Nullable Object extBizInfo) {
        this.extBizInfo = extBizInfo;
    }

    @Nullable
    public final List<FrequencyCtrlInfoModel> getFrequencyCtrlInfoList() {
        return this.frequencyCtrlInfoList;
    }

    public final void setFrequencyCtrlInfoList(@Nullable List<FrequencyCtrlInfoModel> frequencyCtrlInfoList) {
        this.frequencyCtrlInfoList = frequencyCtrlInfoList;
    }

    @Nullable
    public final PositionInfoModel getPositionInfo() {
        return this.positionInfo;
    }

    public final void setPositionInfo(@Nullable PositionInfoModel positionInfo) {
        this.positionInfo = positionInfo;
    }

    @Nullable
    public final Object getReportInfo() {
        return this.reportInfo;
    }

    public final void setReportInfo(@Nullable Object reportInfo) {
        this.reportInfo = reportInfo;
    }
}
