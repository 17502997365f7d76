package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Top-level card description made of five nested parts, each decoded by its own model's adapter.
 * Any part is null when its key is missing or null in the JSON.
 */
@JsonClass(generateAdapter = true)
public final class CardInfoModel {
    /**
     * These key names must stay in step with the options list in CardInfoModelJsonAdapter, which
     * maps keys by position.
     */
    @Json(name = "belongAppInfo")
    @Nullable2
    private BelongAppInfoModel belongAppInfo;
    @Json(name = "cardBaseInfo")
    @Nullable2
    private CardBaseInfoModel cardBaseInfo;
    @Json(name = "cardMenuInfo")
    @Nullable2
    private CardMenuInfoModel cardMenuInfo;
    @Json(name = "cardParam")
    @Nullable2
    private CardParamModel cardParam;
    @Json(name = "presentInfo")
    @Nullable2
    private CardPresentInfoModel presentInfo;

    @Nullable2
    public final BelongAppInfoModel getBelongAppInfo() {
        return this.belongAppInfo;
    }

    @Nullable2
    public final CardBaseInfoModel getCardBaseInfo() {
        return this.cardBaseInfo;
    }

    @Nullable2
    public final CardMenuInfoModel getCardMenuInfo() {
        return this.cardMenuInfo;
    }

    @Nullable2
    public final CardParamModel getCardParam() {
        return this.cardParam;
    }

    @Nullable2
    public final CardPresentInfoModel getPresentInfo() {
        return this.presentInfo;
    }

    public final void setBelongAppInfo(@Nullable2 BelongAppInfoModel param) {
        this.belongAppInfo = param;
    }

    public final void setCardBaseInfo(@Nullable2 CardBaseInfoModel param) {
        this.cardBaseInfo = param;
    }

    public final void setCardMenuInfo(@Nullable2 CardMenuInfoModel param) {
        this.cardMenuInfo = param;
    }

    public final void setCardParam(@Nullable2 CardParamModel param) {
        this.cardParam = param;
    }

    public final void setPresentInfo(@Nullable2 CardPresentInfoModel param) {
        this.presentInfo = param;
    }
}
