/*
 * Holds the six string parameters of a DRM certificate request and carries them between components
 * as a Parcelable. Fields come from the full constructor, the setters, or the Parcel constructor,
 * which reads them in the order writeToParcel writes them. isValidReqParams lets callers check the
 * request before use: it counts as complete only when every field is set.
 */
package com.huawei.wiseplayer.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DrmCertReq
  implements Parcelable
{
  public static final Parcelable.Creator<DrmCertReq> CREATOR = new Parcelable.Creator<DrmCertReq>()
  {
    @Override
    public DrmCertReq createFromParcel(Parcel parcel)
    {
      return new DrmCertReq(parcel);
    }
    
    @Override
    public DrmCertReq[] newArray(int size)
    {
      return new DrmCertReq[size];
    }
  };
  private String additionalHeader;
  private String deviceType;
  private String drmType;
  private String jSessionId;
  private String networkDeviceId;
  private String serverUrl;
  
  /**
   * Leaves every field null, so isValidReqParams stays false until all six setters have been given
   * non-empty values.
   */
  public DrmCertReq() {}
  
  public DrmCertReq(String drmType, String deviceType, String serverUrl, String additionalHeader, String networkDeviceId, String jSessionId)
  {
    this.drmType = drmType;
    this.deviceType = deviceType;
    this.serverUrl = serverUrl;
    this.additionalHeader = additionalHeader;
    this.networkDeviceId = networkDeviceId;
    this.jSessionId = jSessionId;
  }
  
  /**
   * Reads in the order writeToParcel writes; changing one order without the other would swap
   * values between fields.
   */
  public DrmCertReq(Parcel parcel)
  {
    this.drmType = parcel.readString();
    this.deviceType = parcel.readString();
    this.serverUrl = parcel.readString();
    this.additionalHeader = parcel.readString();
    this.networkDeviceId = parcel.readString();
    this.jSessionId = parcel.readString();
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public String getAdditionalHeader()
  {
    return this.additionalHeader;
  }
  
  public String getDeviceType()
  {
    return this.deviceType;
  }
  
  public String getDrmType()
  {
    return this.drmType;
  }
  
  public String getNetworkDeviceId()
  {
    return this.networkDeviceId;
  }
  
  public String getServerUrl()
  {
    return this.serverUrl;
  }
  
  public String getjSessionId()
  {
    return this.jSessionId;
  }
  
  /**
   * TextUtils.isEmpty treats null and "" alike, so a single missing or empty field out of the six
   * makes this false; whitespace-only values still pass.
   */
  public boolean isValidReqParams()
  {
    return (!TextUtils.isEmpty(this.drmType)) && (!TextUtils.isEmpty(this.deviceType)) && (!TextUtils.isEmpty(this.serverUrl)) && (!TextUtils.isEmpty(this.additionalHeader)) && (!TextUtils.isEmpty(this.networkDeviceId)) && (!TextUtils.isEmpty(this.jSessionId));
  }
  
  public void setAdditionalHeader(String additionalHeader)
  {
    this.additionalHeader = additionalHeader;
  }
  
  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public void setDrmType(String drmType)
  {
    this.drmType = drmType;
  }
  
  public void setNetworkDeviceId(String networkDeviceId)
  {
    this.networkDeviceId = networkDeviceId;
  }
  
  public void setServerUrl(String serverUrl)
  {
    this.serverUrl = serverUrl;
  }
  
  public void setjSessionId(String jSessionId)
  {
    this.jSessionId = jSessionId;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.drmType);
    parcel.writeString(this.deviceType);
    parcel.writeString(this.serverUrl);
    parcel.writeString(this.additionalHeader);
    parcel.writeString(this.networkDeviceId);
    parcel.writeString(this.jSessionId);
  }
}
