/*
 * Mutable holder for two optional strings, appName and pkgName, read from and written to JSON
 * under those same keys. Null passes through the getters and setters unchanged.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * AppPkgParamLinkModelJsonAdapter spells both keys out again, so renaming one here needs the same
 * change there.
 */
@JsonClass(generateAdapter = true)
public final class AppPkgParamLinkModel {
  @Json(name = "appName")
  @Nullable
  private String appName;

  @Json(name = "pkgName")
  @Nullable
  private String pkgName;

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
