package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Filled by SdkParamLinkModelJsonAdapter. All three fields start null and change only when the
 * JSON names them. minVersionCode stays a String and is not parsed as a number.
 */
@JsonClass(generateAdapter = true)
public final class SdkParamLinkModel {
    @Json(name = "minVersionCode")
    @Nullable2
    private String minVersionCode;
    @Json(name = "parameters")
    @Nullable2
    private SdkParametersModel parameters;
    @Json(name = "pkgName")
    @Nullable2
    private String pkgName;

    @Nullable2
    public final String getMinVersionCode() {
        return this.minVersionCode;
    }

    @Nullable2
    public final SdkParametersModel getParameters() {
        return this.parameters;
    }

    @Nullable2
    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setMinVersionCode(@Nullable2 String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public final void setParameters(@Nullable2 SdkParametersModel parameters) {
        this.parameters = parameters;
    }

    public final void setPkgName(@Nullable2 String pkgName) {
        this.pkgName = pkgName;
    }
}
