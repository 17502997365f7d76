package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi resolves an adapter named TempPresentInfoModelJsonAdapter for this class. Each field is
 * nullable and stays null unless it is set.
 */
@JsonClass(generateAdapter = true)
public final class TempPresentInfoModel {
    @Json(name = "brandName")
    @Nullable2
    private String brandName;
    @Json(name = "serviceName")
    @Nullable2
    private String serviceName;
    /**
     * The nested type-specific parts are independent of each other. A single payload may carry any
     * number of them, or none.
     */
    @Json(name = "typeEightInfo")
    @Nullable2
    private TypeEightInfoModel typeEightInfo;
    @Json(name = "typeElevenInfo")
    @Nullable2
    private TypeElevenInfoModel typeElevenInfo;
    @Json(name = "typeNineInfo")
    @Nullable2
    private TypeNineInfoModel typeNineInfo;
    @Json(name = "typeSevenInfo")
    @Nullable2
    private TypeSevenInfoModel typeSevenInfo;
    @Json(name = "typeTwoInfo")
    @Nullable2
    private TypeTwoInfoModel typeTwoInfo;

    @Nullable2
    public final String getBrandName() {
        return this.brandName;
    }

    @Nullable2
    public final String getServiceName() {
        return this.serviceName;
    }

    @Nullable2
    public final TypeEightInfoModel getTypeEightInfo() {
        return this.typeEightInfo;
    }

    @Nullable2
    public final TypeElevenInfoModel getTypeElevenInfo() {
        return this.typeElevenInfo;
    }

    @Nullable2
    public final TypeNineInfoModel getTypeNineInfo() {
        return this.typeNineInfo;
    }

    @Nullable2
    public final TypeSevenInfoModel getTypeSevenInfo() {
        return this.typeSevenInfo;
    }

    @Nullable2
    public final TypeTwoInfoModel getTypeTwoInfo() {
        return this.typeTwoInfo;
    }

    public final void setBrandName(@Nullable2 String brandName) {
        this.brandName = brandName;
    }

    public final void setServiceName(@Nullable2 String serviceName) {
        this.serviceName = serviceName;
    }

    public final void setTypeEightInfo(@Nullable2 TypeEightInfoModel typeEightInfo) {
        this.typeEightInfo = typeEightInfo;
    }

    public final void setTypeElevenInfo(@Nullable2 TypeElevenInfoModel typeElevenInfo) {
        this.typeElevenInfo = typeElevenInfo;
    }

    public final void setTypeNineInfo(@Nullable2 TypeNineInfoModel typeNineInfo) {
        this.typeNineInfo = typeNineInfo;
    }

    public final void setTypeSevenInfo(@Nullable2 TypeSevenInfoModel typeSevenInfo) {
        this.typeSevenInfo = typeSevenInfo;
    }

    public final void setTypeTwoInfo(@Nullable2 TypeTwoInfoModel typeTwoInfo) {
        this.typeTwoInfo = typeTwoInfo;
    }
}
