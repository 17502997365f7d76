/*
 * Describes one DRM configuration for the player and pushes it into a PEPlayer. The static
 * factories, and the builder path through createDRMInfo, start from the private constructor's
 * defaults. They check the URLs, fill only the fields their CA type uses and clamp the security
 * level, returning null when a required URL is empty. caType decides which fields matter:
 * setDRMInfo turns them into a PEOttCaConfig and hands the type and then the config to the player,
 * and toString picks the fields it logs. Instances also cross process boundaries as Parcelables,
 * written and read field by field in one fixed order.
 */
package com.huawei.wiseplayer.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEOttCaConfig;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wisevideo.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DRMInfo
  implements Parcelable
{
  /**
   * Values of caType; setDRMInfo, the is* checks, toString and the factories use the literal
   * numbers rather than these constants, so editing a value here does not change them.
   */
  public static final int CA_TYPE_CHINADRM = 3;
  public static final int CA_TYPE_CHINADRM_2_0 = 5;
  public static final int CA_TYPE_PLAYREADY = 1;
  public static final int CA_TYPE_SOFT_CHINADRM_2_0 = 4;
  public static final int CA_TYPE_WIDEVINE = 2;
  public static final String CHINA_DRM = "ChinaDrm";
  /**
   * Required by Parcelable; rebuilds each instance through the Parcel constructor.
   */
  public static final Parcelable.Creator<DRMInfo> CREATOR = new Parcelable.Creator<DRMInfo>()
  {
    @Override
    public DRMInfo createFromParcel(Parcel parcel)
    {
      return new DRMInfo(parcel);
    }
    
    @Override
    public DRMInfo[] newArray(int size)
    {
      return new DRMInfo[size];
    }
  };
  public static final String DRM_PLAYREADY = "PlayReady";
  private static final Map<String, Integer> DRM_TYPE_MAP = new HashMap<String, Integer>()
  {
    {
      put("PlayReady", Integer.valueOf(1));
      put("WideVine", Integer.valueOf(2));
      put("ChinaDrm", Integer.valueOf(3));
      put("SoftChinaDrm", Integer.valueOf(5));
      put("SoftChinaDrm", Integer.valueOf(4));
    }
  };
  public static final String DRM_TYPE_CHINADRM_1_0_HW = "32";
  public static final String DRM_TYPE_CHINADRM_2_0_EH = "43";
  public static final String DRM_TYPE_CHINADRM_2_0_HW = "42";
  public static final String DRM_TYPE_CHINADRM_2_0_SW = "41";
  public static final String DRM_TYPE_SOFT_CHINADRM_2_0_SW = "40";
  public static final int PE_EOP_DRM_KEY_SET_ID = 255416147;
  public static final int PE_SET_DRM_TYPE = 440259486;
  public static final String SOFT_CHINA_DRM = "SoftChinaDrm";
  private static final String TAG = "DRMInfo";
  /**
   * Range the factories accept for minSecurityLevel; a value outside 1 to 3 is replaced by a
   * default that depends on the CA type.
   */
  public static final int WIDEVINE_SECURITY_LEVEL_L1 = 1;
  public static final int WIDEVINE_SECURITY_LEVEL_L2 = 2;
  public static final int WIDEVINE_SECURITY_LEVEL_L3 = 3;
  private static final String WIDE_VINE = "WideVine";
  private int algorithmsMode;
  private int caType;
  private int chinaDrmVersion;
  private String chinaDrmKeyRequestUrl;
  private String chinaDrmProvisionUrl;
  /**
   * Shared by all CA types: getChinaDrmCustomHeader and getPlayReadyLicenseHeader both return this
   * field, and setDRMInfo passes it in a different constructor slot depending on caType.
   */
  private String licenseHttpHeader;
  /**
   * License URL for every CA type; every factory rejects an empty value, but the public PlayReady
   * constructors store it unchecked.
   */
  private String licenseServer;
  private int minSecurityLevel;
  private String playReadyLicenseCData;
  /**
   * Always 0 or 1: each place that sets it maps any flag other than 1 to 0.
   */
  private int playReadyReuseDecryptId = 0;
  private String playReadyWhiteList;
  /**
   * Boolean stored as 1 or 0; it defaults to 1, both Widevine factories overwrite it, and only the
   * Widevine branch of setDRMInfo reads it.
   */
  private int talkWithPlayServer;
  private String wideVineCustomData;
  
  /**
   * Base state for every factory: caType 0, algorithm mode 1, security level 0, talkWithPlayServer
   * 1, ChinaDrm version 1. A caType of 0 matches no branch, so setDRMInfo on such an object
   * returns -1.
   */
  private DRMInfo()
  {
    this.algorithmsMode = 1;
    this.minSecurityLevel = 0;
    this.talkWithPlayServer = 1;
    this.chinaDrmVersion = 1;
  }
  
  /**
   * drmType must be non-null or equals throws. Any value other than "PlayReady" leaves caType 0
   * and every string null, so setDRMInfo later returns -1; the reuse flag stays 0.
   */
  public DRMInfo(String drmType, String licenseServer, String licenseHttpHeader, String playReadyLicenseCData, String playReadyWhiteList)
  {
    this.algorithmsMode = 1;
    this.minSecurityLevel = 0;
    this.talkWithPlayServer = 1;
    this.chinaDrmVersion = 1;
    if (drmType.equals("PlayReady"))
    {
      this.caType = 1;
      this.licenseServer = licenseServer;
      this.licenseHttpHeader = licenseHttpHeader;
      this.playReadyLicenseCData = playReadyLicenseCData;
      this.playReadyWhiteList = playReadyWhiteList;
      this.minSecurityLevel = 1;
    }
  }
  
  /**
   * Same as the five-argument constructor plus the reuse flag: 1 stays 1, and any other value,
   * e.g. 2 or -1, becomes 0.
   */
  public DRMInfo(String drmType, String licenseServer, String licenseHttpHeader, String playReadyLicenseCData, String playReadyWhiteList, int reuseDecryptIdFlag)
  {
    this.algorithmsMode = 1;
    this.minSecurityLevel = 0;
    this.talkWithPlayServer = 1;
    this.chinaDrmVersion = 1;
    if (drmType.equals("PlayReady"))
    {
      this.caType = 1;
      this.licenseServer = licenseServer;
      this.licenseHttpHeader = licenseHttpHeader;
      this.playReadyLicenseCData = playReadyLicenseCData;
      this.playReadyWhiteList = playReadyWhiteList;
      this.playReadyReuseDecryptId = reuseDecryptIdFlag == 1 ? 1 : 0;
      this.minSecurityLevel = 1;
    }
  }
  
  /**
   * Reads fields in exactly the order writeToParcel writes them; the defaults set first are all
   * overwritten from the stream. Adding or moving a field needs the same change in both methods.
   */
  public DRMInfo(Parcel parcel)
  {
    this.algorithmsMode = 1;
    this.minSecurityLevel = 0;
    this.talkWithPlayServer = 1;
    this.chinaDrmVersion = 1;
    this.caType = parcel.readInt();
    this.licenseHttpHeader = parcel.readString();
    this.playReadyLicenseCData = parcel.readString();
    this.licenseServer = parcel.readString();
    this.playReadyWhiteList = parcel.readString();
    this.playReadyReuseDecryptId = parcel.readInt();
    this.wideVineCustomData = parcel.readString();
    this.chinaDrmProvisionUrl = parcel.readString();
    this.chinaDrmKeyRequestUrl = parcel.readString();
    this.algorithmsMode = parcel.readInt();
    this.minSecurityLevel = parcel.readInt();
    this.talkWithPlayServer = parcel.readInt();
    this.chinaDrmVersion = parcel.readInt();
  }
  
  /**
   * Returns null unless the provision, key request and license URLs all are not empty (StringUtils.isEmpty).
   * The header is not checked. Security level is fixed at 2.
   */
  public static DRMInfo createChinaDRMInfo(String chinaDrmProvisionUrl, String chinaDrmKeyRequestUrl, String licenseServer, String licenseHttpHeader)
  {
    if ((StringUtils.isEmpty(chinaDrmProvisionUrl)) || (StringUtils.isEmpty(chinaDrmKeyRequestUrl)) || (StringUtils.isEmpty(licenseServer)))
    {
      PlayerLog.e("DRMInfo", "createChinaDRMInfo() error invalid argument");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 3;
    info.chinaDrmProvisionUrl = chinaDrmProvisionUrl;
    info.chinaDrmKeyRequestUrl = chinaDrmKeyRequestUrl;
    info.licenseServer = licenseServer;
    info.licenseHttpHeader = licenseHttpHeader;
    info.minSecurityLevel = 2;
    info.algorithmsMode = 1;
    info.chinaDrmVersion = 1;
    return info;
  }
  
  /**
   * Unlike createChinaDRMInfo, this takes the level, algorithm mode and version from the builder.
   * A level of 0 (the builder default) or 4 becomes 2, and 1 to 3 pass through; mode and version
   * are copied unchecked.
   */
  private static DRMInfo createChinaDrmInfo(ChinaDrmBuilder builder)
  {
    if ((StringUtils.isEmpty(builder.getProvisionUrl())) || (StringUtils.isEmpty(builder.getKeyRequestUrl())) || (StringUtils.isEmpty(builder.getLicenseUrl())))
    {
      PlayerLog.e("DRMInfo", "createChinaDrmInfo() error invalid argument");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 3;
    info.licenseServer = builder.getLicenseUrl();
    info.licenseHttpHeader = builder.getCustomHeader();
    int i = builder.getSecurityLevel();
    if ((i < 1) || (i > 3)) {
      i = 2;
    }
    info.minSecurityLevel = i;
    info.chinaDrmProvisionUrl = builder.getProvisionUrl();
    info.chinaDrmKeyRequestUrl = builder.getKeyRequestUrl();
    info.algorithmsMode = builder.getAlgorithmsMode();
    info.chinaDrmVersion = builder.getChinaDrmVersion();
    return info;
  }
  
  /**
   * Dispatches on the builder's runtime type. A builder of none of the three checked types,
   * including a plain DrmInfoBuilder, yields null, and so does a failed check in the chosen
   * factory.
   */
  public static DRMInfo createDRMInfo(DrmInfoBuilder builder)
  {
    if ((builder instanceof PlayReadyBuilder))
    {
      PlayerLog.i("DRMInfo", "call createPlayReadyInfo.");
      return createPlayReadyInfo((PlayReadyBuilder)builder);
    }
    if ((builder instanceof ChinaDrmBuilder))
    {
      PlayerLog.i("DRMInfo", "call createChinaDrmInfo.");
      return createChinaDrmInfo((ChinaDrmBuilder)builder);
    }
    if ((builder instanceof WideVineBuilder))
    {
      PlayerLog.i("DRMInfo", "call createWideVineInfo.");
      return createWideVineInfo((WideVineBuilder)builder);
    }
    return null;
  }
  
  /**
   * Only the license URL is required. Security levels collapse to two values: 2 or 3 gives 2, and
   * anything else (the default 0, or 1) gives 1.
   */
  private static DRMInfo createPlayReadyInfo(PlayReadyBuilder builder)
  {
    if (StringUtils.isEmpty(builder.getLicenseUrl()))
    {
      PlayerLog.e("DRMInfo", "createPlayReadyInfo() error invalid LicenseUrl");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 1;
    info.licenseServer = builder.getLicenseUrl();
    info.licenseHttpHeader = builder.getCustomHeader();
    int i = builder.getSecurityLevel();
    if ((i == 2) || (i == 3)) {
      i = 2;
    } else {
      i = 1;
    }
    info.minSecurityLevel = i;
    info.playReadyLicenseCData = builder.getCustomData();
    info.playReadyWhiteList = builder.getWhiteList();
    if (builder.getReuseDecryptIdFlag() == 1) {
      i = 1;
    } else {
      i = 0;
    }
    info.playReadyReuseDecryptId = i;
    return info;
  }
  
  /**
   * Builds caType 4 without a key request URL, so setDRMInfo passes null in that slot; the level
   * is fixed at 1.
   */
  public static DRMInfo createSoftChinaDRMInfo(String chinaDrmProvisionUrl, String licenseServer, String licenseHttpHeader)
  {
    if ((StringUtils.isEmpty(chinaDrmProvisionUrl)) || (StringUtils.isEmpty(licenseServer)))
    {
      PlayerLog.e("DRMInfo", "createSoftChinaDRMInfo() error invalid argument");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 4;
    info.chinaDrmProvisionUrl = chinaDrmProvisionUrl;
    info.licenseServer = licenseServer;
    info.licenseHttpHeader = licenseHttpHeader;
    info.minSecurityLevel = 1;
    info.algorithmsMode = 1;
    info.chinaDrmVersion = 1;
    return info;
  }
  
  /**
   * Out-of-range levels, e.g. the builder default 0, become 3. No custom data comes from the
   * builder, so wideVineCustomData stays null.
   */
  private static DRMInfo createWideVineInfo(WideVineBuilder builder)
  {
    if (StringUtils.isEmpty(builder.getLicenseUrl()))
    {
      PlayerLog.e("DRMInfo", "createWideVineInfo() error invalid LicenseUrl");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 2;
    info.licenseServer = builder.getLicenseUrl();
    info.licenseHttpHeader = builder.getCustomHeader();
    int i = builder.getSecurityLevel();
    if ((i < 1) || (i > 3)) {
      i = 3;
    }
    info.minSecurityLevel = i;
    // Resetting to 0 before the test turns the builder's boolean into 1 or 0, replacing the
    // default of 1.
    i = 0;
    if (builder.getTalkWithPlayServer()) {
      i = 1;
    }
    info.talkWithPlayServer = i;
    return info;
  }
  
  /**
   * Level fixed at 3 and talkWithPlayServer at 0; the only factory that sets wideVineCustomData.
   */
  public static DRMInfo createWidevineDRMInfo(String licenseServer, String licenseHttpHeader, String wideVineCustomData)
  {
    if (StringUtils.isEmpty(licenseServer))
    {
      PlayerLog.e("DRMInfo", "createWidevineDRMInfo() error invalid argument");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 2;
    info.licenseServer = licenseServer;
    info.licenseHttpHeader = licenseHttpHeader;
    info.wideVineCustomData = wideVineCustomData;
    info.minSecurityLevel = 3;
    info.talkWithPlayServer = 0;
    return info;
  }
  
  public static DRMInfo createWidevineDRMInfo(String licenseServer, String licenseHttpHeader, int securityLevel, boolean talkWithPlayServer)
  {
    if (StringUtils.isEmpty(licenseServer))
    {
      PlayerLog.e("DRMInfo", "createWidevineDRMInfo() error invalid argument");
      return null;
    }
    DRMInfo info = new DRMInfo();
    info.caType = 2;
    info.licenseServer = licenseServer;
    info.licenseHttpHeader = licenseHttpHeader;
    // Worked example: 5 or 0 becomes 3, while 2 stays 2.
    info.minSecurityLevel = (securityLevel < 1) || (securityLevel > 3) ? 3 : securityLevel;
    info.talkWithPlayServer = talkWithPlayServer ? 1 : 0;
    return info;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public int getAlgorithmsMode()
  {
    return this.algorithmsMode;
  }
  
  /**
   * Same field as getPlayReadyLicenseHeader, whatever the CA type.
   */
  public String getChinaDrmCustomHeader()
  {
    return this.licenseHttpHeader;
  }
  
  public String getChinaDrmKeyRequestUrl()
  {
    return this.chinaDrmKeyRequestUrl;
  }
  
  /**
   * Same field as getPlayReadyServer.
   */
  public String getChinaDrmLicenseUrl()
  {
    return this.licenseServer;
  }
  
  public String getChinaDrmProvisionUrl()
  {
    return this.chinaDrmProvisionUrl;
  }
  
  public int getChinaDrmVersion()
  {
    return this.chinaDrmVersion;
  }
  
  public String getPlayReadyLicenseCData()
  {
    return this.playReadyLicenseCData;
  }
  
  public String getPlayReadyLicenseHeader()
  {
    return this.licenseHttpHeader;
  }
  
  public String getPlayReadyServer()
  {
    return this.licenseServer;
  }
  
  public int getSecurityLevel()
  {
    return this.minSecurityLevel;
  }
  
  /**
   * True only for caType 3; the soft variant (4) gives false here and true from isSoftChinaDrm.
   */
  public boolean isChinaDrm()
  {
    return this.caType == 3;
  }
  
  public boolean isPlayReady()
  {
    return this.caType == 1;
  }
  
  public boolean isSoftChinaDrm()
  {
    return this.caType == 4;
  }
  
  public boolean isWidevine()
  {
    return this.caType == 2;
  }
  
  /**
   * Returns 0 on success and -1 for a null player, an unknown caType, or a non-zero result from
   * either player call.
   */
  public int setDRMInfo(PEPlayer player)
  {
    PlayerLog.d("DRMInfo", "setDRMInfo()");
    if (player == null)
    {
      PlayerLog.e("DRMInfo", "setDRMInfo(): fail, invalid playerClient");
      return -1;
    }
    PEOttCaConfig config;
    int i = this.caType;
    switch (i)
    {
    default: 
      PlayerLog.e("DRMInfo", "setDRMInfo(): fail, wrong ca type");
      return -1;
    case 4: 
      // Only the soft type copies its data files, and it does so before the config is built.
      DmpBase.copyChinaDrmDatFiles();
      // The last argument is an empty string here and for caType 3, where the Widevine branch puts
      // its custom data.
      config = new PEOttCaConfig(this.chinaDrmProvisionUrl, this.chinaDrmKeyRequestUrl, this.licenseServer, this.licenseHttpHeader, "");
      break;
    case 3: 
      config = new PEOttCaConfig(this.chinaDrmProvisionUrl, this.chinaDrmKeyRequestUrl, this.licenseServer, this.licenseHttpHeader, "");
      config.setChinaDrmVersion(this.chinaDrmVersion);
      break;
    case 2: 
      // No provision or key request URL is passed.
      config = new PEOttCaConfig(null, null, this.licenseServer, this.licenseHttpHeader, this.wideVineCustomData);
      config.setTalkWithPlayServerFlag(this.talkWithPlayServer);
      break;
    case 1: 
      // Uses the four-argument config constructor with the header first; only this branch applies
      // the reuse flag.
      config = new PEOttCaConfig(this.licenseHttpHeader, this.playReadyLicenseCData, this.licenseServer, this.playReadyWhiteList);
      config.setReuseDecryptIdFlag(this.playReadyReuseDecryptId);
    }
    // These three settings apply to every CA type alike.
    config.setAlgorithmsMode(this.algorithmsMode);
    config.setMinSecurityLevel(this.minSecurityLevel);
    config.setHttpTraceId(player.getHttpTraceId());
    PlayerLog.d("DRMInfo", "setDRMInfo():" + config);
    // The CA type is sent before the config, and a failure here returns before the config is sent.
    if (player.pePlayerSetParam(244181210, Integer.valueOf(this.caType)) != 0)
    {
      PlayerLog.e("DRMInfo", "setDRMInfo(): fail, wrong ca type");
      return -1;
    }
    if (player.pePlayerSetParam(244163292, config) != 0)
    {
      PlayerLog.e("DRMInfo", "setDRMInfo(): fail, wrong ca config");
      return -1;
    }
    return 0;
  }
  
  @Override
  public String toString()
  {
    // Logs only the fields of the current caType. URLs go through DmpBase.darkenString and the
    // PlayReady header and custom data are replaced by asterisks; caType 0 or any unknown value
    // gives just the prefix.
    StringBuilder builder = new StringBuilder();
    builder.append("DRMInfo:");
    int i = this.caType;
    if (i != 1)
    {
      if (i != 2)
      {
        if (i != 3)
        {
          if (i == 4)
          {
            builder.append(" drmType= SoftChinadrm");
            builder.append("    SoftChinaDrmProvisonUrl=" + DmpBase.darkenString(this.chinaDrmProvisionUrl));
            builder.append("    SoftChinaDrmLicRequestUrl=" + DmpBase.darkenString(this.licenseServer));
          }
        }
        else
        {
          builder.append(" drmType= chinadrm");
          builder.append("    ChinaDrmProvisonUrl=" + DmpBase.darkenString(this.chinaDrmProvisionUrl));
          builder.append("    ChinaDrmKeyRequestUrl=" + DmpBase.darkenString(this.chinaDrmKeyRequestUrl));
          builder.append("    ChinaDrmLicRequestUrl=" + DmpBase.darkenString(this.licenseServer));
        }
      }
      else
      {
        builder.append(" drmType= widevine");
        builder.append("    widevineUrl=" + DmpBase.darkenString(this.licenseServer));
        builder.append("    widevineHeader=" + this.licenseHttpHeader);
        builder.append("    widevineCustomData=" + this.wideVineCustomData);
        builder.append("    widevineMinSecurityLevel=" + this.minSecurityLevel);
        builder.append("    widevineTalkWithPlayServer=" + this.talkWithPlayServer);
      }
    }
    else
    {
      builder.append(" drmType= playready");
      builder.append("    server=" + DmpBase.darkenString(this.licenseServer));
      builder.append("    header=*****");
      builder.append("    licenseCData=*****");
      builder.append("    whilelist=" + this.playReadyWhiteList);
    }
    return builder.toString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Write order must match the Parcel constructor's read order field for field.
    parcel.writeInt(this.caType);
    parcel.writeString(this.licenseHttpHeader);
    parcel.writeString(this.playReadyLicenseCData);
    parcel.writeString(this.licenseServer);
    parcel.writeString(this.playReadyWhiteList);
    parcel.writeInt(this.playReadyReuseDecryptId);
    parcel.writeString(this.wideVineCustomData);
    parcel.writeString(this.chinaDrmProvisionUrl);
    parcel.writeString(this.chinaDrmKeyRequestUrl);
    parcel.writeInt(this.algorithmsMode);
    parcel.writeInt(this.minSecurityLevel);
    parcel.writeInt(this.talkWithPlayServer);
    parcel.writeInt(this.chinaDrmVersion);
  }
}
