/*
 * Holds the list of resource groups under the JSON key spaceResourceGroupList; the field starts
 * null, and the getter and setter pass the list reference through without copying.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import java.util.List;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class RemoteResponse {
    @Nullable
    @Json(name = "spaceResourceGroupList")
    private List<ResourceGroupListModel> spaceResourceGroupList;

    @Nullable
    public final List<ResourceGroupListModel> getSpaceResourceGroupList() {
        return this.spaceResourceGroupList;
    }

    public final void setSpaceResourceGroupList(@Nullable List<ResourceGroupListModel> spaceResourceGroupList) {
        this.spaceResourceGroupList = spaceResourceGroupList;
    }
}
