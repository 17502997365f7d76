/*
 * Plain mutable holder for an app's icon URL, name, numeric id and package name, with every field
 * nullable and null until set. The @JsonClass annotation makes Moshi use
 * BelongAppInfoModelJsonAdapter, which calls the no-argument constructor and these setters; the
 * @Json names give the JSON keys.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

@JsonClass(generateAdapter = true)
public final class BelongAppInfoModel {
  @Json(name = "appIconUrl")
  @Nullable
  private String appIconUrl;

  @Json(name = "appName")
  @Nullable
  private String appName;

  /**
   * A boxed Long, so an absent or JSON-null id stays null rather than becoming 0.
   */
  @Json(name = "id")
  @Nullable
  private Long id;

  @Json(name = "packageName")
  @Nullable
  private String packageName;

  @Nullable
  public final String getAppIconUrl() {
    return this.appIconUrl;
  }

  @Nullable
  public final String getAppName() {
    return this.appName;
  }

  @Nullable
  public final Long getId() {
    return this.id;
  }

  @Nullable
  public final String getPackageName() {
    return this.packageName;
  }

  public final void setAppIconUrl(@Nullable String appIconUrl) {
    this.appIconUrl = appIconUrl;
  }

  public final void setAppName(@Nullable String appName) {
    this.appName = appName;
  }

  public final void setId(@Nullable Long id) {
    this.id = id;
  }

  public final void setPackageName(@Nullable String packageName) {
    this.packageName = packageName;
  }
}
