/*
 * Mutable holder for two optional strings, appIconUrl and appName, read from and written to JSON
 * under those keys. The getters and setters store and return values unchanged, including null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * AppPresentInfoModelJsonAdapter repeats both key names, so the two files must change together.
 */
@JsonClass(generateAdapter = true)
public final class AppPresentInfoModel {
  @Json(name = "appIconUrl")
  @Nullable
  private String appIconUrl;

  @Json(name = "appName")
  @Nullable
  private String appName;

  @Nullable
  public final String getAppIconUrl() {
    return this.appIconUrl;
  }

  public final void setAppIconUrl(@Nullable String appIconUrl) {
    this.appIconUrl = appIconUrl;
  }

  @Nullable
  public final String getAppName() {
    return this.appName;
  }

  public final void setAppName(@Nullable String appName) {
    this.appName = appName;
  }
}
