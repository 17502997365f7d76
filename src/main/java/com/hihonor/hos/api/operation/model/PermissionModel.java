/*
 * Holds two optional strings, permissionDesc and permissionLabel, mapped to JSON keys of the same
 * names. The annotation makes Moshi use PermissionModelJsonAdapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class PermissionModel {
    @Json(name = "permissionDesc")
    @Nullable
    private String permissionDesc;
    @Json(name = "permissionLabel")
    @Nullable
    private String permissionLabel;

    @Nullable
    public final String getPermissionDesc() {
        return this.permissionDesc;
    }

    @Nullable
    public final String getPermissionLabel() {
        return this.permissionLabel;
    }

    /**
     * The setters store values unchanged, null included; both fields are null until set.
     */
    public final void setPermissionDesc(@Nullable String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public final void setPermissionLabel(@Nullable String permissionLabel) {
        this.permissionLabel = permissionLabel;
    }
}
