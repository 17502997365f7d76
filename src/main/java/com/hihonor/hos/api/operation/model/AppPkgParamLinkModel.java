package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class AppPkgParamLinkModel {
  @Json(name = "appName")
  @Nullable2
  private String appName;

  @Json(name = "pkgName")
  @Nullable2
  private String pkgName;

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
