/*
 * Mutable holder for eight optional strings exchanged with JSON through Moshi. Each @Json name
 * equals its field name, so the keys are bannerName, bannerSize, brand, brief, coverPicUnfoldUrl,
 * coverPicUrl, target and type. Every getter returns the stored value unchanged and may return
 * null, and every setter accepts null.
 */
package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import androidx.annotation.Nullable;

/**
 * With generateAdapter set, Moshi looks up an adapter class named after this class,
 * BannerBaseInfoModelJsonAdapter, instead of building one by reflection. Renaming the class
 * therefore changes which adapter name is looked up.
 */
@JsonClass(generateAdapter = true)
public final class BannerBaseInfoModel {
  @Json(name = "bannerName")
  @Nullable
  private String bannerName;

  @Json(name = "bannerSize")
  @Nullable
  private String bannerSize;

  @Json(name = "brand")
  @Nullable
  private String brand;

  @Json(name = "brief")
  @Nullable
  private String brief;

  @Json(name = "coverPicUnfoldUrl")
  @Nullable
  private String coverPicUnfoldUrl;

  @Json(name = "coverPicUrl")
  @Nullable
  private String coverPicUrl;

  @Json(name = "target")
  @Nullable
  private String target;

  @Json(name = "type")
  @Nullable
  private String type;

  @Nullable
  public final String getBannerName() {
    return this.bannerName;
  }

  public final void setBannerName(@Nullable String bannerName) {
    this.bannerName = bannerName;
  }

  @Nullable
  public final String getBannerSize() {
    return this.bannerSize;
  }

  public final void setBannerSize(@Nullable String bannerSize) {
    this.bannerSize = bannerSize;
  }

  @Nullable
  public final String getBrand() {
    return this.brand;
  }

  public final void setBrand(@Nullable String brand) {
    this.brand = brand;
  }

  @Nullable
  public final String getBrief() {
    return this.brief;
  }

  public final void setBrief(@Nullable String brief) {
    this.brief = brief;
  }

  @Nullable
  public final String getCoverPicUnfoldUrl() {
    return this.coverPicUnfoldUrl;
  }

  public final void setCoverPicUnfoldUrl(@Nullable String coverPicUnfoldUrl) {
    this.coverPicUnfoldUrl = coverPicUnfoldUrl;
  }

  @Nullable
  public final String getCoverPicUrl() {
    return this.coverPicUrl;
  }

  public final void setCoverPicUrl(@Nullable String coverPicUrl) {
    this.coverPicUrl = coverPicUrl;
  }

  @Nullable
  public final String getTarget() {
    return this.target;
  }

  public final void setTarget(@Nullable String target) {
    this.target = target;
  }

  @Nullable
  public final String getType() {
    return this.type;
  }

  public final void setType(@Nullable String type) {
    this.type = type;
  }
}
