package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Mutable holder whose properties are all nullable and stay null unless set. Because of
 * generateAdapter, Moshi uses BusinessInfoModelJsonAdapter for it.
 */
@JsonClass(generateAdapter = true)
public final class BusinessInfoModel {
  @Json(name = "adInfo")
  @Nullable2
  private AdInfoModel adInfo;

  @Json(name = "algoInfo")
  @Nullable2
  private AlgoInfoModel algoInfo;

  @Json(name = "deliverType")
  @Nullable2
  private String deliverType;

  @Json(name = "promoteTarget")
  @Nullable2
  private Integer promoteTarget;

  /**
   * Declared as Object so any JSON value is kept as parsed; readers must check its runtime type
   * before use.
   */
  @Json(name = "shieldList")
  @Nullable2
  private Object shieldList;

  @Nullable2
  public final AdInfoModel getAdInfo() {
    return this.adInfo;
  }

  @Nullable2
  public final AlgoInfoModel getAlgoInfo() {
    return this.algoInfo;
  }

  @Nullable2
  public final String getDeliverType() {
    return this.deliverType;
  }

  @Nullable2
  public final Integer getPromoteTarget() {
    return this.promoteTarget;
  }

  @Nullable2
  public final Object getShieldList() {
    return this.shieldList;
  }

  public final void setAdInfo(@Nullable2 AdInfoModel adInfo) {
    this.adInfo = adInfo;
  }

  public final void setAlgoInfo(@Nullable2 AlgoInfoModel algoInfo) {
    this.algoInfo = algoInfo;
  }

  public final void setDeliverType(@Nullable2 String deliverType) {
    this.deliverType = deliverType;
  }

  public final void setPromoteTarget(@Nullable2 Integer promoteTarget) {
    this.promoteTarget = promoteTarget;
  }

  public final void setShieldList(@Nullable2 Object shieldList) {
    this.shieldList = shieldList;
  }
}
