/*
 * Groups two nested parts of a displayed card's service, its layout details and its base service
 * information, each a model type of its own and each nullable. The package's JSON adapter fills
 * them through the setters only for keys found in the input, so an absent part stays null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * 卡片展示相关服务信息实体类
 */
@JsonClass(generateAdapter = true)
public final class DecorationInfoModel {
    /**
     * 服务的元卡片詳情
     */
    @Json(name = "instantLayoutInfo")
    @Nullable
    private InstantLayoutInfoModel instantLayoutInfo;

    /**
     * 服务的基础信息
     */
    @Json(name = "instantServiceBaseInfo")
    @Nullable
    private InstantServiceBaseInfoModel instantServiceBaseInfo;

    /**
     * Returns null when the key was missing or held JSON null.
     */
    @Nullable
    public final InstantLayoutInfoModel getInstantLayoutInfo() {
        return instantLayoutInfo;
    }

    @Nullable
    public final InstantServiceBaseInfoModel getInstantServiceBaseInfo() {
        return instantServiceBaseInfo;
    }

    public final void setInstantLayoutInfo(@Nullable InstantLayoutInfoModel instantLayoutInfoModel) {
        this.instantLayoutInfo = instantLayoutInfoModel;
    }

    public final void setInstantServiceBaseInfo(@Nullable InstantServiceBaseInfoModel instantServiceBaseInfoModel) {
        this.instantServiceBaseInfo = instantServiceBaseInfoModel;
    }
}
