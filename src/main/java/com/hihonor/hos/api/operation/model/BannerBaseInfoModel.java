package com.hihonor.hos.api.operation.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import unnamed.Nullable2;

@JsonClass(generateAdapter = true)
public final class BannerBaseInfoModel {
  @Json(name = "bannerName")
  @Nullable2
  private String bannerName;

  @Json(name = "bannerSize")
  @Nullable2
  private String bannerSize;

  @Json(name = "brand")
  @Nullable2
  private String brand;

  @Json(name = "brief")
  @Nullable2
  private String brief;

  /**
   * coverPicUnfoldUrl and coverPicUrl are separate keys, and each is set independently.
   */
  @Json(name = "coverPicUnfoldUrl")
  @Nullable2
  private String coverPicUnfoldUrl;

  @Json(name = "coverPicUrl")
  @Nullable2
  private String coverPicUrl;

  @Json(name = "target")
  @Nullable2
  private String target;

  @Json(name = "type")
  @Nullable2
  private String type;

  @Nullable2
  public final String getBannerName() {
    return this.bannerName;
  }

  public final void setBannerName(@Nullable2 String bannerName) {
    this.bannerName = bannerName;
  }

  @Nullable2
  public final String getBannerSize() {
    return this.bannerSize;
  }

  public final void setBannerSize(@Nullable2 String bannerSize) {
    this.bannerSize = bannerSize;
  }

  @Nullable2
  public final String getBrand() {
    return this.brand;
  }

  public final void setBrand(@Nullable2 String brand) {
    this.brand = brand;
  }

  @Nullable2
  public final String getBrief() {
    return this.brief;
  }

  public final void setBrief(@Nullable2 String brief) {
    this.brief = brief;
  }

  @Nullable2
  public final String getCoverPicUnfoldUrl() {
    return this.coverPicUnfoldUrl;
  }

  public final void setCoverPicUnfoldUrl(@Nullable2 String coverPicUnfoldUrl) {
    this.coverPicUnfoldUrl = coverPicUnfoldUrl;
  }

  @Nullable2
  public final String getCoverPicUrl() {
    return this.coverPicUrl;
  }

  public final void setCoverPicUrl(@Nullable2 String coverPicUrl) {
    this.coverPicUrl = coverPicUrl;
  }

  @Nullable2
  public final String getTarget() {
    return this.target;
  }

  public final void setTarget(@Nullable2 String target) {
    this.target = target;
  }

  @Nullable2
  public final String getType() {
    return this.type;
  }

  public final void setType(@Nullable2 String type) {
    this.type = type;
  }
}
