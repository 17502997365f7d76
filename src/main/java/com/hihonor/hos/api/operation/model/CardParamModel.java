package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * cardType is a boxed Integer so a missing or null type stays null instead of becoming 0. The
 * three param objects can be set together, since nothing here limits them to one.
 */
@JsonClass(generateAdapter = true)
public final class CardParamModel {
    @Json(name = "cardType")
    @Nullable2
    private Integer cardType;
    @Json(name = "jsParam")
    @Nullable2
    private JSParamModel jsParam;
    @Json(name = "nativeParam")
    @Nullable2
    private NativeParamModel nativeParam;
    @Json(name = "widgetParam")
    @Nullable2
    private WidgetParamModel widgetParam;

    @Nullable2
    public final Integer getCardType() {
        return this.cardType;
    }

    @Nullable2
    public final JSParamModel getJsParam() {
        return this.jsParam;
    }

    @Nullable2
    public final NativeParamModel getNativeParam() {
        return this.nativeParam;
    }

    @Nullable2
    public final WidgetParamModel getWidgetParam() {
        return this.widgetParam;
    }

    public final void setCardType(@Nullable2 Integer param) {
        this.cardType = param;
    }

    public final void setJsParam(@Nullable2 JSParamModel param) {
        this.jsParam = param;
    }

    public final void setNativeParam(@Nullable2 NativeParamModel param) {
        this.nativeParam = param;
    }

    public final void setWidgetParam(@Nullable2 WidgetParamModel param) {
        this.widgetParam = param;
    }
}
