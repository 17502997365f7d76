/*
 * Mutable holder for three optional strings exchanged as JSON under the keys appId, appName and
 * pkgName. Each getter returns exactly what its setter stored, null included.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class BannerAppInfoModel {
  @Json(name = "appId")
  @Nullable
  private String appId;

  @Json(name = "appName")
  @Nullable
  private String appName;

  @Json(name = "pkgName")
  @Nullable
  private String pkgName;

  @Nullable
  public final String getAppId() {
    return this.appId;
  }

  public final void setAppId(@Nullable String appId) {
    this.appId = appId;
  }

  @Nullable
  public final String getAppName() {
    return this.appName;
  }

  public final void setAppName(@Nullable String appName) {
    this.appName = appName;
  }

  @Nullable
  public final String getPkgName() {
    return this.pkgName;
  }

  public final void setPkgName(@Nullable String pkgName) {
    this.pkgName = pkgName;
  }
}
