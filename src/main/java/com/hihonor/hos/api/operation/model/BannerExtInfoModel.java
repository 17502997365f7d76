/*
 * Holds the four nested parts of a banner's extra data, each a separate model object that may be
 * absent, and is what BannerExtInfoModelJsonAdapter reads into and writes from.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class BannerExtInfoModel {

    /**
     * adExtInfo字段.
     */
    @Json(name = "adExtInfo")
    @Nullable
    private AdExtInfoModel adExtInfo;

    /**
     * appInfo字段.
     */
    @Json(name = "appInfo")
    @Nullable
    private BannerAppInfoModel appInfo;

    /**
     * decorationInfo字段.
     */
    @Json(name = "decorationInfo")
    @Nullable
    private DecorationInfoModel decorationInfo;

    /**
     * dpRelativeCardInfo字段.
     */
    @Json(name = "dpRelativeCardInfo")
    @Nullable
    private DpRelativeCardInfoModel dpRelativeCardInfo;

    /**
     * 获取adExtInfo.
     *
     * @return adExtInfo
     */
    @Nullable
    public final AdExtInfoModel getAdExtInfo() {
        return adExtInfo;
    }

    /**
     * 获取appInfo.
     *
     * @return appInfo
     */
    @Nullable
    public final BannerAppInfoModel getAppInfo() {
        return appInfo;
    }

    /**
     * 获取decorationInfo.
     *
     * @return decorationInfo
     */
    @Nullable
    public final DecorationInfoModel getDecorationInfo() {
        return decorationInfo;
    }

    /**
     * 获取dpRelativeCardInfo.
     *
     * @return dpRelativeCardInfo
     */
    @Nullable
    public final DpRelativeCardInfoModel getDpRelativeCardInfo() {
        return dpRelativeCardInfo;
    }

    /**
     * 写入adExtInfo.
     *
     * @param adExtInfo 扩展信息
     */
    public final void setAdExtInfo(@Nullable AdExtInfoModel adExtInfo) {
        // Setters store the given reference as passed, with no copy or check, so later changes to
        // that nested object show through here as well; passing null clears the part.
        this.adExtInfo = adExtInfo;
    }

    /**
     * 写入appInfo.
     *
     * @param appInfo app信息
     */
    public final void setAppInfo(@Nullable BannerAppInfoModel appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 写入decorationInfo.
     *
     * @param decorationInfo 装饰信息
     */
    public final void setDecorationInfo(@Nullable DecorationInfoModel decorationInfo) {
        this.decorationInfo = decorationInfo;
    }

    /**
     * 写入dpRelativeCardInfo.
     *
     * @param dpRelativeCardInfo 关联卡片信息
     */
    public final void setDpRelativeCardInfo(@Nullable DpRelativeCardInfoModel dpRelativeCardInfo) {
        this.dpRelativeCardInfo = dpRelativeCardInfo;
    }
}
