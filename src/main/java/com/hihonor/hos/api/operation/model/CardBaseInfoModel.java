/*
 * Holds seven optional string properties of a card, each tied by its @Json name to a JSON key of
 * the same spelling. A new instance has every field null. CardBaseInfoModelJsonAdapter fills the
 * fields through the setters when reading and reads them back through the getters when writing.
 * The names of these accessors must therefore stay in step with that adapter.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * With generateAdapter set to true, Moshi resolves the companion class
 * CardBaseInfoModelJsonAdapter instead of reflecting over the fields. That adapter builds
 * instances with the implicit no-argument constructor, so adding a constructor with parameters
 * would break reading.
 */
@JsonClass(generateAdapter = true)
public final class CardBaseInfoModel {
    @Json(name = "cardId")
    @Nullable
    private String cardId;
    @Json(name = "cardSize")
    @Nullable
    private String cardSize;
    @Json(name = "cardUid")
    @Nullable
    private String cardUid;
    @Json(name = "pState")
    @Nullable
    private String pState;
    @Json(name = "previewType")
    @Nullable
    private String previewType;
    @Json(name = "serviceId")
    @Nullable
    private String serviceId;
    @Json(name = "serviceUid")
    @Nullable
    private String serviceUid;

    @Nullable
    public final String getCardId() {
        return this.cardId;
    }

    @Nullable
    public final String getCardSize() {
        return this.cardSize;
    }

    @Nullable
    public final String getCardUid() {
        return this.cardUid;
    }

    @Nullable
    public final String getPState() {
        return this.pState;
    }

    @Nullable
    public final String getPreviewType() {
        return this.previewType;
    }

    @Nullable
    public final String getServiceId() {
        return this.serviceId;
    }

    @Nullable
    public final String getServiceUid() {
        return this.serviceUid;
    }

    /**
     * Setters store the value as given, null included, with no checks. The adapter calls them only
     * for keys that were present in the input.
     */
    public final void setCardId(@Nullable String param) {
        this.cardId = param;
    }

    public final void setCardSize(@Nullable String param) {
        this.cardSize = param;
    }

    public final void setCardUid(@Nullable String param) {
        this.cardUid = param;
    }

    public final void setPState(@Nullable String param) {
        this.pState = param;
    }

    public final void setPreviewType(@Nullable String param) {
        this.previewType = param;
    }

    public final void setServiceId(@Nullable String param) {
        this.serviceId = param;
    }

    public final void setServiceUid(@Nullable String param) {
        this.serviceUid = param;
    }
}
