/*
 * Holds the display fields of a service card (brand, brief, card name, preview image and service
 * name) as five nullable strings, each bound by its @Json name to the JSON key of the same
 * spelling. The JSON adapter in this package creates an instance with the no-argument constructor
 * and fills it through the setters; nothing is validated, so any field may be null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * 服务卡片前端展示信息实体类
 */
@JsonClass(generateAdapter = true)
public final class CardPresentInfoModel {
    /**
     * 厂商名称
     */
    @Json(name = "brandName")
    @Nullable
    private String brandName;

    /**
     * 服务描述
     */
    @Json(name = "brief")
    @Nullable
    private String brief;

    /**
     * 服务卡片名称
     */
    @Json(name = "cardName")
    @Nullable
    private String cardName;

    /**
     * 预览图地址
     */
    @Json(name = "previewImg")
    @Nullable
    private String previewImg;

    /**
     * 服务名称
     */
    @Json(name = "serviceName")
    @Nullable
    private String serviceName;

    /**
     * Each getter returns the stored value as is; it is null when the key was absent from the
     * input or held JSON null, so callers must check before use.
     */
    @Nullable
    public final String getBrandName() {
        return brandName;
    }

    @Nullable
    public final String getBrief() {
        return brief;
    }

    @Nullable
    public final String getCardName() {
        return cardName;
    }

    @Nullable
    public final String getPreviewImg() {
        return previewImg;
    }

    @Nullable
    public final String getServiceName() {
        return serviceName;
    }

    /**
     * Setters store whatever they get, null included, and none depends on another, so they can run
     * in any order.
     */
    public final void setBrandName(@Nullable String brandName) {
        this.brandName = brandName;
    }

    public final void setBrief(@Nullable String brief) {
        this.brief = brief;
    }

    public final void setCardName(@Nullable String cardName) {
        this.cardName = cardName;
    }

    public final void setPreviewImg(@Nullable String previewImg) {
        this.previewImg = previewImg;
    }

    public final void setServiceName(@Nullable String serviceName) {
        this.serviceName = serviceName;
    }
}
