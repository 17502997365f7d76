package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.a37;

/**
 * Moshi model for a permission's label and description. Both strings are optional and stay null
 * when absent from the JSON.
 */
@JsonClass(generateAdapter = true)
public final class PermissionModel {
    @Json(name = "permissionDesc")
    @a37
    private String permissionDesc;
    @Json(name = "permissionLabel")
    @a37
    private String permissionLabel;

    @a37
    public final String getPermissionDesc() {
        return this.permissionDesc;
    }

    @a37
    public final String getPermissionLabel() {
        return this.permissionLabel;
    }

    public final void setPermissionDesc(@a37 String str) {
        this.permissionDesc = str;
    }

    public final void setPermissionLabel(@a37 String str) {
        this.permissionLabel = str;
    }
}
