package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Every field is a nullable String. The generated adapter calls a setter only for keys present in
 * the JSON, so missing keys stay null.
 */
@JsonClass(generateAdapter = true)
public final class BannerAppInfoModel {
  @Json(name = "appId")
  @Nullable2
  private String appId;

  @Json(name = "appName")
  @Nullable2
  private String appName;

  @Json(name = "pkgName")
  @Nullable2
  private String pkgName;

  @Nullable2
  public final String getAppId() {
    return this.appId;
  }

  public final void setAppId(@Nullable2 String appId) {
    this.appId = appId;
  }

  @Nullable2
  public final String getAppName() {
    return this.appName;
  }

  public final void setAppName(@Nullable2 String appName) {
    this.appName = appName;
  }

  @Nullable2
  public final String getPkgName() {
    return this.pkgName;
  }

  public final void setPkgName(@Nullable2 String pkgName) {
    this.pkgName = pkgName;
  }
}
