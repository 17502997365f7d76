/*
 * Carries six nullable string fields, each bound by @Json to a key of the same name. Every field
 * starts null and has a plain getter and setter that store and return the value unchanged, with no
 * validation or conversion.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class ReportInfoModel {
    @Nullable
    @Json(name = "activityId")
    private String activityId;

    @Nullable
    @Json(name = "apiCode")
    private String apiCode;

    /**
     * Kept as a string; nothing here parses it as a time or checks its format.
     */
    @Nullable
    @Json(name = "displayExpirationTime")
    private String displayExpirationTime;

    @Nullable
    @Json(name = "launchId")
    private String launchId;

    @Nullable
    @Json(name = "requestId")
    private String requestId;

    @Nullable
    @Json(name = "spaceCode")
    private String spaceCode;

    @Nullable
    public final String getActivityId() {
        return this.activityId;
    }

    @Nullable
    public final String getApiCode() {
        return this.apiCode;
    }

    @Nullable
    public final String getDisplayExpirationTime() {
        return this.displayExpirationTime;
    }

    @Nullable
    public final String getLaunchId() {
        return this.launchId;
    }

    @Nullable
    public final String getRequestId() {
        return this.requestId;
    }

    @Nullable
    public final String getSpaceCode() {
        return this.spaceCode;
    }

    /**
     * Setters accept null, which leaves the field looking the same as one that was never set.
     */
    public final void setActivityId(@Nullable String activityId) {
        this.activityId = activityId;
    }

    public final void setApiCode(@Nullable String apiCode) {
        this.apiCode = apiCode;
    }

    public final void setDisplayExpirationTime(@Nullable String displayExpirationTime) {
        this.displayExpirationTime = displayExpirationTime;
    }

    public final void setLaunchId(@Nullable String launchId) {
        this.launchId = launchId;
    }

    public final void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    public final void setSpaceCode(@Nullable String spaceCode) {
        this.spaceCode = spaceCode;
    }
}
