/*
 * Mutable holder for one consent choice: an agree flag, a don't-remind flag, a sub-consent string
 * and an ID string, each exposed both as a public field and through accessors.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import androidx.annotation.Keep;

/**
 * 隐私协议参数封装类
 */
@Keep
public class ConsentParams {
    /**
     * Every instance returns this value from getConsentType, whatever its fields hold.
     */
    public static final int OVERSEA_PUSH_CONSENTTYPE = 100023;

    /** 是否同意 */
    public boolean isAgree;

    /** 是否勾选了不再提醒 */
    public boolean isCheckedNotPrompt;

    /** 开放二子能力 */
    public String subConsent;

    /** ID */
    public String aaid;

    /**
     * Strings start empty rather than null, and consent starts as not given; isCheckedNotPrompt
     * keeps the Java default of false.
     */
    public ConsentParams() {
        aaid = "";
        isAgree = false;
        subConsent = "";
    }

    public boolean isAgree() {
        return isAgree;
    }

    public boolean isCheckedNotPrompt() {
        return isCheckedNotPrompt;
    }

    public String getSubConsent() {
        return subConsent;
    }

    public String getAaid() {
        return aaid;
    }

    /**
     * 获取海外子服务推送同意的ConsentType
     *
     * @return ConsentType
     */
    public int getConsentType() {
        return OVERSEA_PUSH_CONSENTTYPE;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setCheckedNotPrompt(boolean checkedNotPrompt) {
        isCheckedNotPrompt = checkedNotPrompt;
    }

    public void setSubConsent(String subConsent) {
        this.subConsent = subConsent;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }
}
