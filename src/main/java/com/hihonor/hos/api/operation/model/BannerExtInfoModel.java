package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class BannerExtInfoModel {

    /**
     * adExtInfo字段.
     */
    @Json(name = "adExtInfo")
    @Nullable2
    private AdExtInfoModel adExtInfo;

    /**
     * appInfo字段.
     */
    @Json(name = "appInfo")
    @Nullable2
    private BannerAppInfoModel appInfo;

    /**
     * decorationInfo字段.
     */
    @Json(name = "decorationInfo")
    @Nullable2
    private DecorationInfoModel decorationInfo;

    /**
     * dpRelativeCardInfo字段.
     */
    @Json(name = "dpRelativeCardInfo")
    @Nullable2
    private DpRelativeCardInfoModel dpRelativeCardInfo;

    /**
     * 获取adExtInfo.
     *
     * @return adExtInfo
     */
    @Nullable2
    public final AdExtInfoModel getAdExtInfo() {
        return adExtInfo;
    }

    /**
     * 获取appInfo.
     *
     * @return appInfo
     */
    @Nullable2
    public final BannerAppInfoModel getAppInfo() {
        return appInfo;
    }

    /**
     * 获取decorationInfo.
     *
     * @return decorationInfo
     */
    @Nullable2
    public final DecorationInfoModel getDecorationInfo() {
        return decorationInfo;
    }

    /**
     * 获取dpRelativeCardInfo.
     *
     * @return dpRelativeCardInfo
     */
    @Nullable2
    public final DpRelativeCardInfoModel getDpRelativeCardInfo() {
        return dpRelativeCardInfo;
    }

    /**
     * 写入adExtInfo.
     *
     * @param adExtInfo 扩展信息
     */
    public final void setAdExtInfo(@Nullable2 AdExtInfoModel adExtInfo) {
        // Setters store the reference as given, so later changes to the passed object show through
        // this model.
        this.adExtInfo = adExtInfo;
    }

    /**
     * 写入appInfo.
     *
     * @param appInfo app信息
     */
    public final void setAppInfo(@Nullable2 BannerAppInfoModel appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 写入decorationInfo.
     *
     * @param decorationInfo 装饰信息
     */
    public final void setDecorationInfo(@Nullable2 DecorationInfoModel decorationInfo) {
        this.decorationInfo = decorationInfo;
    }

    /**
     * 写入dpRelativeCardInfo.
     *
     * @param dpRelativeCardInfo 关联卡片信息
     */
    public final void setDpRelativeCardInfo(@Nullable2 DpRelativeCardInfoModel dpRelativeCardInfo) {
        this.dpRelativeCardInfo = dpRelativeCardInfo;
    }
}
