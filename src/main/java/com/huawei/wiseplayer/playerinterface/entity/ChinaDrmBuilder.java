/*
 * Builder for ChinaDRM parameters on top of DrmInfoBuilder. The algorithm-mode and version setters
 * check their input against the constants at the end of the class. Out-of-range values fall back
 * to AES_CTR or version 1.0 only. All setters return this for chaining, and the URLs are stored as
 * given, without checks.
 */
package com.huawei.wiseplayer.playerinterface.entity;

public class ChinaDrmBuilder extends DrmInfoBuilder {
    private int algorithmsMode = 1; //default AES_CTR
    private int chinaDrmVersion = CHINADRM_VERSION_ONLY_1_0;
    private String keyRequestUrl;
    private String provisionUrl;
    public ChinaDrmBuilder(){
        // minSecurityLevel is inherited from DrmInfoBuilder; the default 2 equals
        // CHINADRM_SECURITY_LEVEL_HW.
        minSecurityLevel = 2;
    }
    public ChinaDrmBuilder setAlgorithmsMode(int algorithmsMode){
        // Only 1 or 2 are accepted; for example, 3 or 0 resets the mode to AES_CTR rather than
        // keeping the previous value.
        if (algorithmsMode >= ALGORITHMS_MODE_AES_CTR && algorithmsMode <= ALGORITHMS_MODE_SM4_CBC){
            this.algorithmsMode = algorithmsMode;
        }else{
            this.algorithmsMode = ALGORITHMS_MODE_AES_CTR;
        }
        return this;
    }
    public ChinaDrmBuilder setChinaDrmVersion(int chinaDrmVersion){
        // Only 0 through 2 are accepted; for example, -1 falls back to CHINADRM_VERSION_ONLY_1_0,
        // which is 1.
        if (chinaDrmVersion >= CHINADRM_VERSION_FIRST_2_0 && chinaDrmVersion <= CHINADRM_VERSION_ONLY_2_0){
            this.chinaDrmVersion = chinaDrmVersion;
        }else{
            this.chinaDrmVersion = CHINADRM_VERSION_ONLY_1_0;
        }
        return this;
    }
    /**
     * @return algorithmsMode
     */
    public int getAlgorithmsMode(){
        return algorithmsMode;
    }
    /**
     * @return chinaDrmVersion
     */
    public int getChinaDrmVersion(){
        return chinaDrmVersion;
    }
    /**
     * @return keyRequestUrl
     */
    public String getKeyRequestUrl(){
        return keyRequestUrl;
    }
    public ChinaDrmBuilder setKeyRequestUrl(String url){
        keyRequestUrl = url;
        return this;
    }
    /**
     * @return provisionUrl
     */
    public String getProvisionUrl(){ return provisionUrl;}
    public ChinaDrmBuilder setProvisionUrl(String url){ provisionUrl = url; return this;}
    public static final int ALGORITHMS_MODE_AES_CTR = 1;
    public static final int ALGORITHMS_MODE_SM4_CBC = 2;
    public static final int CHINADRM_VERSION_FIRST_2_0 = 0;
    public static final int CHINADRM_VERSION_ONLY_1_0 = 1;
    public static final int CHINADRM_VERSION_ONLY_2_0 = 2;
    public static final int CHINADRM_SECURITY_LEVEL_SW = 1;
    public static final int CHINADRM_SECURITY_LEVEL_HW = 2;
    public static final int CHINADRM_SECURITY_LEVEL_EH = 3;
}
