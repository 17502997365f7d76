/*
 * Carries the short-play SDK's startup settings: source name, cp id, preload, ad and player init
 * flags, and the other, engine and account configs. An instance is made either with the no-arg
 * constructor plus setters, or by chaining Builder setters and calling build, which copies every
 * Builder field into a new config. enableUdid defaults to true on both paths.
 */
package com.hihonor.shortplay.api;

import androidx.annotation.Keep;

import com.hihonor.shortplay.common.bean.TTEngineConfig;

/**
 * ShortPlay配置
 */
@Keep
public class ShortPlayConfig {

    /**
     * 页面来源
     */
    private String originName;

    /**
     * cpId
     */
    private String cpId;

    /**
     * 是否支持预加载
     */
    private boolean isSupportPreLoad;

    /**
     * 是否需要初始化广告
     */
    private boolean needInitAd;

    /**
     * 是否需要初始化播放器
     */
    private boolean needInitPlayer;

    /**
     * Caller-supplied ad ids and privacy switches; this class has no setter for it, so it stays
     * null unless set through the Builder.
     */
    private ISdkOtherConfig config;

    /**
     * Engine settings; like config, set only through the Builder.
     */
    private TTEngineConfig ttEngineConfig;

    private IAccountConfig accountConfig;
    
    /**
     * Defaults to true; the no-arg constructor keeps that value, and the Builder constructor
     * copies whatever the Builder holds.
     */
    private boolean enableUdid = true;

    public ShortPlayConfig() {

    }


    /**
     * Copies all nine Builder fields. Later Builder changes do not affect this instance, though
     * the config objects it refers to are the same references.
     */
    public ShortPlayConfig(Builder builder) {
        this.originName = builder.originName;
        this.cpId = builder.cpId;
        this.isSupportPreLoad = builder.isSupportPreLoad;
        this.needInitAd = builder.needInitAd;
        this.needInitPlayer = builder.needInitPlayer;
        this.config = builder.config;
        this.ttEngineConfig = builder.ttEngineConfig;
        this.accountConfig = builder.accountConfig;
        this.enableUdid = builder.enableUdid;
    }

    @Keep
    public static class Builder {
        /**
         * Also true by default, so build yields enableUdid true unless setEnableUdid(false) was
         * called.
         */
        private boolean enableUdid = true;

        private String originName;

        private String cpId;

        private boolean isSupportPreLoad;

        private boolean needInitAd;

        private boolean needInitPlayer;

        private ISdkOtherConfig config;

        private TTEngineConfig ttEngineConfig;

        private IAccountConfig accountConfig;

        public Builder() {
        }

        public Builder setOriginName(String originName) {
            this.originName = originName;
            return this;
        }

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        /**
         * Sets the preload flag; like the other setters below, it returns this for chaining.
         */
        public Builder setSupportPreLoad(boolean preLoad) {
            isSupportPreLoad = preLoad;
            return this;
        }

        public Builder setNeedInitAd(boolean needInitAd) {
            this.needInitAd = needInitAd;
            return this;
        }

        public Builder setNeedInitPlayer(boolean needInitPlayer) {
            this.needInitPlayer = needInitPlayer;
            return this;
        }

        public Builder setISdkConfig(ISdkOtherConfig config) {
            this.config = config;
            return this;
        }

        public Builder setTTEnginConfig(TTEngineConfig ttEngineConfig) {
            this.ttEngineConfig = ttEngineConfig;
            return this;
        }

        public Builder setAccountConfig(IAccountConfig accountConfig) {
            this.accountConfig = accountConfig;
            return this;
        }

        public boolean isEnableUdid() {
            return enableUdid;
        }

        /**
         * Unlike the other Builder setters, this returns void, so it cannot be chained and must be
         * called as its own statement before build.
         */
        public void setEnableUdid(boolean enableUdid) {
            this.enableUdid = enableUdid;
        }

        /**
         * Each call makes a new config, so one Builder can produce several independent instances.
         */
        public ShortPlayConfig build() {
            return new ShortPlayConfig(this);
        }
    }

    /**
     * sdk附加的参数
     */
    @Keep
    public interface ISdkOtherConfig {
        /**
         * Ad app id, key, slot id and UUID strings from the implementing caller; the boolean
         * methods below report the user's permission and personalization switches.
         */
        String getAdAppId();
        String getAdAppKey();
        String getSlotId();
        String getUUID();
        /**
         * 是否允许体验计划
         */
        boolean isOpenExperiencePlanSwitch();

        /**
         * 是否允许获取位置信息
         */
        boolean isCanUseLocation();

        /**
         * 个性化广告是否开启
         */
        boolean isOpenPersonalizedAD();

        /**
         * 个性化推荐是否开启
         */
        boolean isOpenPersonalizedRecom();

        /**
         * 是否允许已安装应用列表信息
         */
        boolean isCanGetAllPackages();
    }

    /**
     * Getters return stored references as they are; nothing is defaulted, so unset fields come
     * back null or false.
     */
    public IAccountConfig getAccountConfig() {
        return accountConfig;
    }

    public ISdkOtherConfig getConfig() {
        return config;
    }

    public String getCpId() {
        return cpId;
    }

    public String getOriginName() {
        return originName;
    }

    public TTEngineConfig getTtEngineConfig() {
        return ttEngineConfig;
    }

    public boolean isNeedInitAd() {
        return needInitAd;
    }

    public boolean isNeedInitPlayer() {
        return needInitPlayer;
    }

    public boolean isSupportPreLoad() {
        return isSupportPreLoad;
    }

    public void setAccountConfig(IAccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setNeedInitAd(boolean needInitAd) {
        this.needInitAd = needInitAd;
    }

    public void setNeedInitPlayer(boolean needInitPlayer) {
        this.needInitPlayer = needInitPlayer;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setSupportPreLoad(boolean supportPreLoad) {
        isSupportPreLoad = supportPreLoad;
    }
}
