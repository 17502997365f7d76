package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Six nullable string fields. Each stays null unless set. displayExpirationTime is held as raw
 * text; nothing here parses it.
 */
@JsonClass(generateAdapter = true)
public final class ReportInfoModel {
    @Nullable2
    @Json(name = "activityId")
    private String activityId;

    @Nullable2
    @Json(name = "apiCode")
    private String apiCode;

    @Nullable2
    @Json(name = "displayExpirationTime")
    private String displayExpirationTime;

    @Nullable2
    @Json(name = "launchId")
    private String launchId;

    @Nullable2
    @Json(name = "requestId")
    private String requestId;

    @Nullable2
    @Json(name = "spaceCode")
    private String spaceCode;

    @Nullable2
    public final String getActivityId() {
        return this.activityId;
    }

    @Nullable2
    public final String getApiCode() {
        return this.apiCode;
    }

    @Nullable2
    public final String getDisplayExpirationTime() {
        return this.displayExpirationTime;
    }

    @Nullable2
    public final String getLaunchId() {
        return this.launchId;
    }

    @Nullable2
    public final String getRequestId() {
        return this.requestId;
    }

    @Nullable2
    public final String getSpaceCode() {
        return this.spaceCode;
    }

    public final void setActivityId(@Nullable2 String activityId) {
        this.activityId = activityId;
    }

    public final void setApiCode(@Nullable2 String apiCode) {
        this.apiCode = apiCode;
    }

    public final void setDisplayExpirationTime(@Nullable2 String displayExpirationTime) {
        this.displayExpirationTime = displayExpirationTime;
    }

    public final void setLaunchId(@Nullable2 String launchId) {
        this.launchId = launchId;
    }

    public final void setRequestId(@Nullable2 String requestId) {
        this.requestId = requestId;
    }

    public final void setSpaceCode(@Nullable2 String spaceCode) {
        this.spaceCode = spaceCode;
    }
}
