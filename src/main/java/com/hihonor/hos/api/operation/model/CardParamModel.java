/*
 * Holds a card's numeric type and three optional parameter blocks under the keys "jsParam",
 * "nativeParam" and "widgetParam". CardParamModelJsonAdapter fills and reads these fields through
 * the accessors. No code here links cardType to which block is filled.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class CardParamModel {
    /**
     * cardType is a boxed Integer, so it can be null when the key is absent or null. Callers
     * unboxing it must check for null first.
     */
    @Json(name = "cardType")
    @Nullable
    private Integer cardType;
    @Json(name = "jsParam")
    @Nullable
    private JSParamModel jsParam;
    @Json(name = "nativeParam")
    @Nullable
    private NativeParamModel nativeParam;
    @Json(name = "widgetParam")
    @Nullable
    private WidgetParamModel widgetParam;

    @Nullable
    public final Integer getCardType() {
        return this.cardType;
    }

    @Nullable
    public final JSParamModel getJsParam() {
        return this.jsParam;
    }

    @Nullable
    public final NativeParamModel getNativeParam() {
        return this.nativeParam;
    }

    @Nullable
    public final WidgetParamModel getWidgetParam() {
        return this.widgetParam;
    }

    public final void setCardType(@Nullable Integer param) {
        this.cardType = param;
    }

    public final void setJsParam(@Nullable JSParamModel param) {
        this.jsParam = param;
    }

    public final void setNativeParam(@Nullable NativeParamModel param) {
        this.nativeParam = param;
    }

    public final void setWidgetParam(@Nullable WidgetParamModel param) {
        this.widgetParam = param;
    }
}
