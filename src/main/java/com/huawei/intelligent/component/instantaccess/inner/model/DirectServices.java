/*
 * Plain holder for one direct-service entry: a site with its type, an OAID, an array of RTA ad
 * provider names and a line value, each kept in a public field with a getter and a setter.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * 直达服务
 */
public class DirectServices {

    public String site;

    public String oaid;

    public String siteType;

    /**
     * The setter stores the caller's array reference as given and the getter returns that same
     * array, so changing its elements through either reference changes what this object holds.
     */
    public String[] rtaAdProviders;

    public String line;

    public String getLine() {
        return line;
    }

    public String getOaid() {
        return oaid;
    }

    public String[] getRtaAdProviders() {
        return rtaAdProviders;
    }

    public String getSite() {
        return site;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setRtaAdProviders(String[] rtaAdProviders) {
        this.rtaAdProviders = rtaAdProviders;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }
}
