/*
 * Mutable record of a stored consent: agree and don't-remind flags, sign timestamps, client and
 * consent versions, language, region, consent type and a sub-consent string. Most fields are boxed
 * types that stay null until set, and their getters return them unchanged. getNeedSign is the
 * exception because it maps null to false, and getSubContentItems turns the sub-consent string
 * into one char per item.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.StringUtil;

/**
 * 隐私协议记录
 */
@Keep
public class ConsentRecord {
    /** 同意 */
    public boolean isAgree;

    /** 是否勾选了不再提醒 */
    public boolean isCheckedNotPrompt;

    /** 用户同意或者用户发起撤销的时间戳 */
    public Long signTime;

    /** 客户端签署协议的有效时间 */
    public Long clientSignTime;

    /** 同意签署协议的APK版本 */
    public String clientVersion;

    /** 最近一次APK请求获取到的协议版本，时间戳形式 */
    public Long consentVersion;

    /** APK和协议版本是否双向匹配 */
    public long consentVersionMatched;

    /**
     * 签署协议时，HMS版本是否高于某一定制的版本 true HMS版本高于某一定制的版本 false HMS版本低于某一定制的版本，未设置时按false处理
     */
    public Boolean needSign;

    /** 语言 */
    public String language;

    /** 国家码 */
    public String region;

    /** 国家码分组 */
    public String regionGroup;

    /** 协议业务 */
    public Integer consentType;

    /** 开放二子能力 */
    public String subConsent;

    public boolean isAgree() {
        return isAgree;
    }

    public boolean isCheckedNotPrompt() {
        return isCheckedNotPrompt;
    }

    /**
     * May return null when never set, so unboxing into a primitive long would throw
     * NullPointerException.
     */
    public Long getSignTime() {
        return signTime;
    }

    public Long getClientSignTime() {
        return clientSignTime;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Long getConsentVersion() {
        return consentVersion;
    }

    /**
     * Backed by a primitive, so unlike the other version fields this is never null and reads 0
     * until set.
     */
    public long getConsentVersionMatched() {
        return consentVersionMatched;
    }

    /**
     * Null means the value was never set, and it is reported as false so callers get a plain
     * boolean.
     */
    public boolean getNeedSign() {
        if (needSign == null) {
            return false;
        }
        return needSign;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Returns null when never set, and assigning that to an int would throw NullPointerException.
     */
    public Integer getConsentType() {
        return consentType;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setCheckedNotPrompt(boolean checkedNotPrompt) {
        isCheckedNotPrompt = checkedNotPrompt;
    }

    public void setSignTime(Long signTime) {
        this.signTime = signTime;
    }

    public void setClientSignTime(Long clientSignTime) {
        this.clientSignTime = clientSignTime;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setConsentVersion(Long consentVersion) {
        this.consentVersion = consentVersion;
    }

    public void setConsentVersionMatched(long consentVersionMatched) {
        this.consentVersionMatched = consentVersionMatched;
    }

    /**
     * Passing null resets the value to unset, which getNeedSign then reports as false.
     */
    public void setNeedSign(Boolean needSign) {
        this.needSign = needSign;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setConsentType(Integer consentType) {
        this.consentType = consentType;
    }

    public String getSubConsent() {
        return subConsent;
    }

    /**
     * 获取同意的二级服务列表
     *
     * @return 返回同意的二级服务列表
     */
    public char[] getSubContentItems() {
        // When StringUtil reports subConsent empty, a zero-length array is returned instead, so
        // the result is never null and callers can loop over it directly.
        if (StringUtil.isEmptyString(subConsent)) {
            return new char[0];
        }
        // Each character becomes one item; for example "101" yields the three items '1', '0', '1'
        // in order.
        return subConsent.toCharArray();
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }

    public String getRegionGroup() {
        return regionGroup;
    }

    public void setRegionGroup(String regionGroup) {
        this.regionGroup = regionGroup;
    }
}
