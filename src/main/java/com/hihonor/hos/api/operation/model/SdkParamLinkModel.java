/*
 * Holds a minVersionCode string, a SdkParametersModel and a pkgName string as mutable nullable
 * fields with plain accessors. SdkParamLinkModelJsonAdapter reads and writes these fields under
 * their @Json key names.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class SdkParamLinkModel {
    /**
     * minVersionCode is kept as text, so the model applies no numeric check to it.
     */
    @Json(name = "minVersionCode")
    @Nullable
    private String minVersionCode;
    @Json(name = "parameters")
    @Nullable
    private SdkParametersModel parameters;
    @Json(name = "pkgName")
    @Nullable
    private String pkgName;

    @Nullable
    public final String getMinVersionCode() {
        return this.minVersionCode;
    }

    @Nullable
    public final SdkParametersModel getParameters() {
        return this.parameters;
    }

    @Nullable
    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setMinVersionCode(@Nullable String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public final void setParameters(@Nullable SdkParametersModel parameters) {
        this.parameters = parameters;
    }

    public final void setPkgName(@Nullable String pkgName) {
        this.pkgName = pkgName;
    }
}
