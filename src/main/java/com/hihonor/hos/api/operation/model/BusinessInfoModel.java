/*
 * Mutable holder for an item's delivery details: nested ad and algorithm models, a delivery type
 * string, an Integer promotion target and an untyped shield list. All fields are nullable and null
 * until set. BusinessInfoModelJsonAdapter fills it through the setters, calling only those whose
 * key appeared in the JSON.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class BusinessInfoModel {
  @Json(name = "adInfo")
  @Nullable
  private AdInfoModel adInfo;

  @Json(name = "algoInfo")
  @Nullable
  private AlgoInfoModel algoInfo;

  @Json(name = "deliverType")
  @Nullable
  private String deliverType;

  @Json(name = "promoteTarget")
  @Nullable
  private Integer promoteTarget;

  /**
   * Declared as Object, so it keeps whatever shape the JSON had; Moshi's Object adapter produces a
   * List for an array, a Map for an object and a Double for a number.
   */
  @Json(name = "shieldList")
  @Nullable
  private Object shieldList;

  @Nullable
  public final AdInfoModel getAdInfo() {
    return this.adInfo;
  }

  @Nullable
  public final AlgoInfoModel getAlgoInfo() {
    return this.algoInfo;
  }

  @Nullable
  public final String getDeliverType() {
    return this.deliverType;
  }

  @Nullable
  public final Integer getPromoteTarget() {
    return this.promoteTarget;
  }

  @Nullable
  public final Object getShieldList() {
    return this.shieldList;
  }

  public final void setAdInfo(@Nullable AdInfoModel adInfo) {
    this.adInfo = adInfo;
  }

  public final void setAlgoInfo(@Nullable AlgoInfoModel algoInfo) {
    this.algoInfo = algoInfo;
  }

  public final void setDeliverType(@Nullable String deliverType) {
    this.deliverType = deliverType;
  }

  public final void setPromoteTarget(@Nullable Integer promoteTarget) {
    this.promoteTarget = promoteTarget;
  }

  public final void setShieldList(@Nullable Object shieldList) {
    this.shieldList = shieldList;
  }
}
