/*
 * Groups three nested, nullable objects: a base-info model, a present-info model and a
 * HwAdInfoModel. Each setter stores the given object by reference and each getter returns it
 * unchanged, so changes made to a nested object after it is set are seen through this holder.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class AppExInfoModel {

    @Json(name = "appBaseInfo")
    @Nullable
    private AppBaseInfoModel appBaseInfo;
    @Json(name = "hwAdInfo")
    @Nullable
    private HwAdInfoModel hwAdInfo;
    @Json(name = "presentInfo")
    @Nullable
    private AppPresentInfoModel presentInfo;

    @Nullable
    public final AppBaseInfoModel getAppBaseInfo() {
        return appBaseInfo;
    }

    @Nullable
    public final HwAdInfoModel getHwAdInfo() {
        return hwAdInfo;
    }

    @Nullable
    public final AppPresentInfoModel getPresentInfo() {
        return presentInfo;
    }

    public final void setAppBaseInfo(@Nullable AppBaseInfoModel appBaseInfoModel) {
        appBaseInfo = appBaseInfoModel;
    }

    public final void setHwAdInfo(@Nullable HwAdInfoModel hwAdInfoModel) {
        hwAdInfo = hwAdInfoModel;
    }

    public final void setPresentInfo(@Nullable AppPresentInfoModel appPresentInfoModel) {
        presentInfo = appPresentInfoModel;
    }
}
