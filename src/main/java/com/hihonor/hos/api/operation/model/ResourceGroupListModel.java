/*
 * Describes one resource group: a group info object, lists of recall source types and resources, a
 * space code and a space query error code. Each is bound by @Json to a key of the same name and
 * stays null until set.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class ResourceGroupListModel {
    @Nullable
    @Json(name = "groupInfo")
    private GroupInfo groupInfo;

    @Nullable
    @Json(name = "recallSourceTypes")
    private List<String> recallSourceTypes;

    @Nullable
    @Json(name = "resources")
    private List<? extends Object> resources;

    @Nullable
    @Json(name = "spaceCode")
    private String spaceCode;

    @Nullable
    @Json(name = "spaceQueryErrorCode")
    private String spaceQueryErrorCode;

    @Nullable
    public final GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    @Nullable
    public final List<String> getRecallSourceTypes() {
        return this.recallSourceTypes;
    }

    @Nullable
    public final List<Object> getResources() {
        // This is an unchecked cast of the wildcard list to List<Object>. It returns the stored
        // list itself, so adding through the result changes this model and can put elements of any
        // type into a list that was set with a narrower element type.
        return (List<Object>) this.resources;
    }

    @Nullable
    public final String getSpaceCode() {
        return this.spaceCode;
    }

    @Nullable
    public final String getSpaceQueryErrorCode() {
        return this.spaceQueryErrorCode;
    }

    public final void setGroupInfo(@Nullable GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public final void setRecallSourceTypes(@Nullable List<String> recallSourceTypes) {
        this.recallSourceTypes = recallSourceTypes;
    }

    public final void setResources(@Nullable List<? extends Object> resources) {
        this.resources = resources;
    }

    public final void setSpaceCode(@Nullable String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public final void setSpaceQueryErrorCode(@Nullable String spaceQueryErrorCode) {
        this.spaceQueryErrorCode = spaceQueryErrorCode;
    }
}
