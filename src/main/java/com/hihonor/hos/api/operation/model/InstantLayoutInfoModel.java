package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Moshi pairs this class with InstantLayoutInfoModelJsonAdapter. Each of the five parts is read
 * independently, so any number of them can be set at once, including none. Nothing here makes them
 * exclusive. A field stays null when its key is missing from the JSON.
 */
@JsonClass(generateAdapter = true)
public final class InstantLayoutInfoModel {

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

    /**
     * Getters return the stored reference itself, not a copy.
     */
    @Nullable2
    public final TypeEightInfoModel getTypeEightInfo() {
        return typeEightInfo;
    }

    @Nullable2
    public final TypeElevenInfoModel getTypeElevenInfo() {
        return typeElevenInfo;
    }

    @Nullable2
    public final TypeNineInfoModel getTypeNineInfo() {
        return typeNineInfo;
    }

    @Nullable2
    public final TypeSevenInfoModel getTypeSevenInfo() {
        return typeSevenInfo;
    }

    @Nullable2
    public final TypeTwoInfoModel getTypeTwoInfo() {
        return typeTwoInfo;
    }

    public final void setTypeEightInfo(@Nullable2 TypeEightInfoModel typeEightInfoModel) {
        this.typeEightInfo = typeEightInfoModel;
    }

    public final void setTypeElevenInfo(@Nullable2 TypeElevenInfoModel typeElevenInfoModel) {
        this.typeElevenInfo = typeElevenInfoModel;
    }

    public final void setTypeNineInfo(@Nullable2 TypeNineInfoModel typeNineInfoModel) {
        this.typeNineInfo = typeNineInfoModel;
    }

    public final void setTypeSevenInfo(@Nullable2 TypeSevenInfoModel typeSevenInfoModel) {
        this.typeSevenInfo = typeSevenInfoModel;
    }

    public final void setTypeTwoInfo(@Nullable2 TypeTwoInfoModel typeTwoInfoModel) {
        this.typeTwoInfo = typeTwoInfoModel;
    }
}
