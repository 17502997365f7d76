/*
 * Groups the parts that describe one card: owning-app info, base info, menu info, parameters and
 * presentation info. Each part is a nested model that may be null. CardInfoModelJsonAdapter reads
 * and writes this object by delegating each part to that part's own adapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * Moshi resolves CardInfoModelJsonAdapter for this class. That adapter builds the object with the
 * no-argument constructor and then calls the setters.
 */
@JsonClass(generateAdapter = true)
public final class CardInfoModel {
    @Json(name = "belongAppInfo")
    @Nullable
    private BelongAppInfoModel belongAppInfo;
    @Json(name = "cardBaseInfo")
    @Nullable
    private CardBaseInfoModel cardBaseInfo;
    @Json(name = "cardMenuInfo")
    @Nullable
    private CardMenuInfoModel cardMenuInfo;
    /**
     * The parameters part carries the card type and the per-kind parameter blocks. Its reading and
     * writing are handled by CardParamModelJsonAdapter.
     */
    @Json(name = "cardParam")
    @Nullable
    private CardParamModel cardParam;
    @Json(name = "presentInfo")
    @Nullable
    private CardPresentInfoModel presentInfo;

    @Nullable
    public final BelongAppInfoModel getBelongAppInfo() {
        return this.belongAppInfo;
    }

    @Nullable
    public final CardBaseInfoModel getCardBaseInfo() {
        return this.cardBaseInfo;
    }

    @Nullable
    public final CardMenuInfoModel getCardMenuInfo() {
        return this.cardMenuInfo;
    }

    @Nullable
    public final CardParamModel getCardParam() {
        return this.cardParam;
    }

    @Nullable
    public final CardPresentInfoModel getPresentInfo() {
        return this.presentInfo;
    }

    public final void setBelongAppInfo(@Nullable BelongAppInfoModel param) {
        this.belongAppInfo = param;
    }

    public final void setCardBaseInfo(@Nullable CardBaseInfoModel param) {
        this.cardBaseInfo = param;
    }

    public final void setCardMenuInfo(@Nullable CardMenuInfoModel param) {
        this.cardMenuInfo = param;
    }

    public final void setCardParam(@Nullable CardParamModel param) {
        this.cardParam = param;
    }

    public final void setPresentInfo(@Nullable CardPresentInfoModel param) {
        this.presentInfo = param;
    }
}
