package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

/**
 * Mutable holder whose properties are all optional and nullable. Because of generateAdapter, Moshi
 * uses BelongAppInfoModelJsonAdapter for it.
 */
@JsonClass(generateAdapter = true)
public final class BelongAppInfoModel {
  @Json(name = "appIconUrl")
  @Nullable2
  private String appIconUrl;

  @Json(name = "appName")
  @Nullable2
  private String appName;

  /**
   * A boxed Long, so a missing id stays null rather than reading as 0.
   */
  @Json(name = "id")
  @Nullable2
  private Long id;

  @Json(name = "packageName")
  @Nullable2
  private String packageName;

  @Nullable2
  public final String getAppIconUrl() {
    return this.appIconUrl;
  }

  @Nullable2
  public final String getAppName() {
    return this.appName;
  }

  @Nullable2
  public final Long getId() {
    return this.id;
  }

  @Nullable2
  public final String getPackageName() {
    return this.packageName;
  }

  public final void setAppIconUrl(@Nullable2 String appIconUrl) {
    this.appIconUrl = appIconUrl;
  }

  public final void setAppName(@Nullable2 String appName) {
    this.appName = appName;
  }

  public final void setId(@Nullable2 Long id) {
    this.id = id;
  }

  public final void setPackageName(@Nullable2 String packageName) {
    this.packageName = packageName;
  }
}
