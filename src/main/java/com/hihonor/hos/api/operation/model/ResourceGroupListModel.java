package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;

import unnamed.Nullable2;

/**
 * One resource group from the response. Every field may be null when its key is absent.
 */
@JsonClass(generateAdapter = true)
public final class ResourceGroupListModel {
    @Nullable2
    @Json(name = "groupInfo")
    private GroupInfo groupInfo;

    @Nullable2
    @Json(name = "recallSourceTypes")
    private List<String> recallSourceTypes;

    /**
     * Elements are left untyped, so callers must check what each entry actually is.
     */
    @Nullable2
    @Json(name = "resources")
    private List<? extends Object> resources;

    @Nullable2
    @Json(name = "spaceCode")
    private String spaceCode;

    @Nullable2
    @Json(name = "spaceQueryErrorCode")
    private String spaceQueryErrorCode;

    @Nullable2
    public final GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    @Nullable2
    public final List<String> getRecallSourceTypes() {
        return this.recallSourceTypes;
    }

    @Nullable2
    public final List<Object> getResources() {
        // This is an unchecked cast of the same list, not a copy. The returned list is the stored
        // one.
        return (List<Object>) this.resources;
    }

    @Nullable2
    public final String getSpaceCode() {
        return this.spaceCode;
    }

    @Nullable2
    public final String getSpaceQueryErrorCode() {
        return this.spaceQueryErrorCode;
    }

    public final void setGroupInfo(@Nullable2 GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public final void setRecallSourceTypes(@Nullable2 List<String> recallSourceTypes) {
        this.recallSourceTypes = recallSourceTypes;
    }

    public final void setResources(@Nullable2 List<? extends Object> resources) {
        this.resources = resources;
    }

    public final void setSpaceCode(@Nullable2 String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public final void setSpaceQueryErrorCode(@Nullable2 String spaceQueryErrorCode) {
        this.spaceQueryErrorCode = spaceQueryErrorCode;
    }
}
