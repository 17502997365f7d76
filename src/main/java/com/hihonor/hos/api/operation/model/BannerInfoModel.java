/*
 * Top-level banner model pairing a base-info part and an extension part, both optional; it is the
 * type BannerInfoModelJsonAdapter builds and serializes.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class BannerInfoModel {

    /**
     * banner基本信息.
     */
    @Json(name = "bannerBaseInfo")
    @Nullable
    private BannerBaseInfoModel bannerBaseInfo;

    /**
     * banner扩展信息.
     */
    @Json(name = "bannerExtInfo")
    @Nullable
    private BannerExtInfoModel bannerExtInfo;

    /**
     * 获取banner图基本信息.
     *
     * @return 广告图基本信息
     */
    @Nullable
    public final BannerBaseInfoModel getBannerBaseInfo() {
        return bannerBaseInfo;
    }

    /**
     * 获取banner图扩展信息.
     *
     * @return 广告图扩展信息
     */
    @Nullable
    public final BannerExtInfoModel getBannerExtInfo() {
        return bannerExtInfo;
    }

    /**
     * 写入banner图基本信息.
     *
     * @param bannerBaseInfo 广告图基本信息
     */
    public final void setBannerBaseInfo(@Nullable BannerBaseInfoModel bannerBaseInfo) {
        this.bannerBaseInfo = bannerBaseInfo;
    }

    /**
     * 写入banner图扩展信息.
     *
     * @param bannerExtInfo 广告图扩展信息模型
     */
    public final void setBannerExtInfo(@Nullable BannerExtInfoModel bannerExtInfo) {
        this.bannerExtInfo = bannerExtInfo;
    }
}
