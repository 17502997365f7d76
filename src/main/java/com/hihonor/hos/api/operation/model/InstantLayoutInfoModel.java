/*
 * Groups up to five optional layout sections, stored as typeTwoInfo, typeSevenInfo, typeEightInfo,
 * typeNineInfo and typeElevenInfo. Each section is a separate nested model that starts null.
 * InstantLayoutInfoModelJsonAdapter fills them from the matching JSON keys and writes them back.
 * Nothing in this class ties them together, so anything from none to all five may be set at once.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * Moshi uses this annotation to find the adapter class named after this one,
 * InstantLayoutInfoModelJsonAdapter, which has a public constructor taking Moshi.
 */
@JsonClass(generateAdapter = true)
public final class InstantLayoutInfoModel {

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
    public final TypeEightInfoModel getTypeEightInfo() {
        return typeEightInfo;
    }

    @Nullable
    public final TypeElevenInfoModel getTypeElevenInfo() {
        return typeElevenInfo;
    }

    @Nullable
    public final TypeNineInfoModel getTypeNineInfo() {
        return typeNineInfo;
    }

    @Nullable
    public final TypeSevenInfoModel getTypeSevenInfo() {
        return typeSevenInfo;
    }

    @Nullable
    public final TypeTwoInfoModel getTypeTwoInfo() {
        return typeTwoInfo;
    }

    public final void setTypeEightInfo(@Nullable TypeEightInfoModel typeEightInfoModel) {
        this.typeEightInfo = typeEightInfoModel;
    }

    public final void setTypeElevenInfo(@Nullable TypeElevenInfoModel typeElevenInfoModel) {
        this.typeElevenInfo = typeElevenInfoModel;
    }

    public final void setTypeNineInfo(@Nullable TypeNineInfoModel typeNineInfoModel) {
        this.typeNineInfo = typeNineInfoModel;
    }

    public final void setTypeSevenInfo(@Nullable TypeSevenInfoModel typeSevenInfoModel) {
        this.typeSevenInfo = typeSevenInfoModel;
    }

    public final void setTypeTwoInfo(@Nullable TypeTwoInfoModel typeTwoInfoModel) {
        this.typeTwoInfo = typeTwoInfoModel;
    }
}
