package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class AppPresentInfoModel {
  @Json(name = "appIconUrl")
  @Nullable2
  private String appIconUrl;

  @Json(name = "appName")
  @Nullable2
  private String appName;

  @Nullable2
  public final String getAppIconUrl() {
    return this.appIconUrl;
  }

  public final void setAppIconUrl(@Nullable2 String appIconUrl) {
    this.appIconUrl = appIconUrl;
  }

  @Nullable2
  public final String getAppName() {
    return this.appName;
  }

  public final void setAppName(@Nullable2 String appName) {
    this.appName = appName;
  }
}
