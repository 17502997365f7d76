/*
 * Describes one link as a JSON object: a numeric linkType plus five optional parameter objects,
 * one per parameter kind. Every field starts as null and changes only through its setter. The
 * class itself does not tie linkType to any parameter field, so callers decide which parameter
 * object to read and must handle several or none being set.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class LinkMsgModel {
    @Json(name = "appPkgParam")
    @Nullable
    private AppPkgParamLinkModel appPkgParam;

    @Json(name = "h5Param")
    @Nullable
    private H5ParamLinkModel h5Param;

    /**
     * Boxed Integer rather than int, so a missing or JSON null linkType stays null instead of
     * becoming 0; unboxing it without a null check would throw.
     */
    @Json(name = "linkType")
    @Nullable
    private Integer linkType;

    @Json(name = "nativeParam")
    @Nullable
    private NativeParamLinkModel nativeParam;

    @Json(name = "quickAppParam")
    @Nullable
    private QuickAppParamLinkModel quickAppParam;

    @Json(name = "sdkParam")
    @Nullable
    private SdkParamLinkModel sdkParam;

    /**
     * Returns the stored object itself, not a copy, so edits made through it change this model.
     */
    @Nullable
    public final AppPkgParamLinkModel getAppPkgParam() {
        return this.appPkgParam;
    }

    public final void setAppPkgParam(@Nullable AppPkgParamLinkModel appPkgParam) {
        this.appPkgParam = appPkgParam;
    }

    @Nullable
    public final H5ParamLinkModel getH5Param() {
        return this.h5Param;
    }

    public final void setH5Param(@Nullable H5ParamLinkModel h5Param) {
        this.h5Param = h5Param;
    }

    @Nullable
    public final Integer getLinkType() {
        return this.linkType;
    }

    public final void setLinkType(@Nullable Integer linkType) {
        this.linkType = linkType;
    }

    @Nullable
    public final NativeParamLinkModel getNativeParam() {
        return this.nativeParam;
    }

    public final void setNativeParam(@Nullable NativeParamLinkModel nativeParam) {
        this.nativeParam = nativeParam;
    }

    @Nullable
    public final QuickAppParamLinkModel getQuickAppParam() {
        return this.quickAppParam;
    }

    public final void setQuickAppParam(@Nullable QuickAppParamLinkModel quickAppParam) {
        this.quickAppParam = quickAppParam;
    }

    @Nullable
    public final SdkParamLinkModel getSdkParam() {
        return this.sdkParam;
    }

    public final void setSdkParam(@Nullable SdkParamLinkModel sdkParam) {
        this.sdkParam = sdkParam;
    }
}
