/*
 * Fluent base builder for the license URL, header and security level that every DRM type shares;
 * build passes it to DRMInfo.createDRMInfo, which picks a factory by the builder's runtime type.
 */
package com.huawei.wiseplayer.playerinterface.entity;

public class DrmInfoBuilder
{
  private String customHeader;
  private String licenseServerUrl;
  /**
   * The default 0 lies outside 1 to 3, so each factory replaces it with its own default.
   */
  public int minSecurityLevel = 0;
  
  public DrmInfoBuilder() {}
  
  /**
   * A plain DrmInfoBuilder matches none of the checked types, so this returns null.
   */
  public DRMInfo build()
  {
    return DRMInfo.createDRMInfo(this);
  }
  
  public String getCustomHeader()
  {
    return this.customHeader;
  }
  
  public String getLicenseUrl()
  {
    return this.licenseServerUrl;
  }
  
  public int getSecurityLevel()
  {
    return this.minSecurityLevel;
  }
  
  public DrmInfoBuilder setCustomHeader(String customHeader)
  {
    this.customHeader = customHeader;
    return this;
  }
  
  public DrmInfoBuilder setLicenseUrl(String licenseServerUrl)
  {
    this.licenseServerUrl = licenseServerUrl;
    return this;
  }
  
  public DrmInfoBuilder setSecurityLevel(int minSecurityLevel)
  {
    this.minSecurityLevel = minSecurityLevel;
    return this;
  }
}
