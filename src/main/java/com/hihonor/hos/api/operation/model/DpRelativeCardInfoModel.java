/*
 * Mutable holder for a card's base info and parameter objects. Its Moshi adapter fills it through
 * the setters and reads it through the getters. Both fields start null and stay null when their
 * JSON keys are absent.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class DpRelativeCardInfoModel {
    @Json(name = "cardBaseInfo")
    @Nullable
    private CardBaseInfoModel cardBaseInfo;

    @Json(name = "cardParam")
    @Nullable
    private CardParamModel cardParam;

    public final void setCardBaseInfo(@Nullable CardBaseInfoModel cardBaseInfoModel) {
        this.cardBaseInfo = cardBaseInfoModel;
    }

    @Nullable
    public final CardBaseInfoModel getCardBaseInfo() {
        return this.cardBaseInfo;
    }

    public final void setCardParam(@Nullable CardParamModel cardParamModel) {
        this.cardParam = cardParamModel;
    }

    @Nullable
    public final CardParamModel getCardParam() {
        return this.cardParam;
    }
}
