package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Both parts are optional and start as null. The JSON adapter builds this through the no-argument
 * constructor and the setters, so those must stay accessible.
 */
@JsonClass(generateAdapter = true)
public final class DpRelativeCardInfoModel {
    @Json(name = "cardBaseInfo")
    @Nullable2
    private CardBaseInfoModel cardBaseInfo;

    @Json(name = "cardParam")
    @Nullable2
    private CardParamModel cardParam;

    public final void setCardBaseInfo(@Nullable2 CardBaseInfoModel cardBaseInfoModel) {
        this.cardBaseInfo = cardBaseInfoModel;
    }

    @Nullable2
    public final CardBaseInfoModel getCardBaseInfo() {
        return this.cardBaseInfo;
    }

    public final void setCardParam(@Nullable2 CardParamModel cardParamModel) {
        this.cardParam = cardParamModel;
    }

    @Nullable2
    public final CardParamModel getCardParam() {
        return this.cardParam;
    }
}
