/*
 * Holds two optional strings, brandName and serviceName, and five optional members whose types are
 * other model classes of this package, each stored under the JSON key that matches its field name.
 * Every field starts as null and changes only through its setter, and the class has no logic
 * beyond getting and setting. TempInfoModel carries one instance of this class under presentInfo.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * Each of the five typed members may be null independently; nothing here requires that exactly
 * one, or at least one, of them is set.
 */
@JsonClass(generateAdapter = true)
public final class TempPresentInfoModel {
    @Json(name = "brandName")
    @Nullable
    private String brandName;
    @Json(name = "serviceName")
    @Nullable
    private String serviceName;
    @Json(name = "typeEightInfo")
    @Nullable
    private TypeEightInfoModel typeEightInfo;
    @Json(name = "typeElevenInfo")
    @Nullable
    private TypeElevenInfoModel typeElevenInfo;
    @Json(name = "typeNineInfo")
    @Nullable
    private TypeNineInfoModel typeNineInfo;
    @Json(name = "typeSevenInfo")
    @Nullable
    private TypeSevenInfoModel typeSevenInfo;
    @Json(name = "typeTwoInfo")
    @Nullable
    private TypeTwoInfoModel typeTwoInfo;

    @Nullable
    public final String getBrandName() {
        return this.brandName;
    }

    @Nullable
    public final String getServiceName() {
        return this.serviceName;
    }

    /**
     * The nested getters return the stored object itself, not a copy.
     */
    @Nullable
    public final TypeEightInfoModel getTypeEightInfo() {
        return this.typeEightInfo;
    }

    @Nullable
    public final TypeElevenInfoModel getTypeElevenInfo() {
        return this.typeElevenInfo;
    }

    @Nullable
    public final TypeNineInfoModel getTypeNineInfo() {
        return this.typeNineInfo;
    }

    @Nullable
    public final TypeSevenInfoModel getTypeSevenInfo() {
        return this.typeSevenInfo;
    }

    @Nullable
    public final TypeTwoInfoModel getTypeTwoInfo() {
        return this.typeTwoInfo;
    }

    public final void setBrandName(@Nullable String brandName) {
        this.brandName = brandName;
    }

    public final void setServiceName(@Nullable String serviceName) {
        this.serviceName = serviceName;
    }

    public final void setTypeEightInfo(@Nullable TypeEightInfoModel typeEightInfo) {
        this.typeEightInfo = typeEightInfo;
    }

    public final void setTypeElevenInfo(@Nullable TypeElevenInfoModel typeElevenInfo) {
        this.typeElevenInfo = typeElevenInfo;
    }

    public final void setTypeNineInfo(@Nullable TypeNineInfoModel typeNineInfo) {
        this.typeNineInfo = typeNineInfo;
    }

    public final void setTypeSevenInfo(@Nullable TypeSevenInfoModel typeSevenInfo) {
        this.typeSevenInfo = typeSevenInfo;
    }

    public final void setTypeTwoInfo(@Nullable TypeTwoInfoModel typeTwoInfo) {
        this.typeTwoInfo = typeTwoInfo;
    }
}
