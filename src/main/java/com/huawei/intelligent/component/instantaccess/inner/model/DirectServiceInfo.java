/*
 * Holds one direct-answer service entry: identity, card text, launch targets, icons and an
 * attached ChannelPackage. equals compares selected string fields of the entry and of both
 * ChannelPackages with TextUtils.equals, so two nulls count as equal. titleEn, category, activity,
 * cpIcon, startMode and ext are not compared.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ChannelPackage;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.Objects;

/**
 * 直答服务数据类
 */

public class DirectServiceInfo {
    // 直答卡服务ID
    public String directServiceId;

    public String pkg; // packageName

    public String service; // serviceName

    // 应用服务卡Title的CN
    public String titleCn;

    // 应用服务卡Title的EN
    public String titleEn;

    // 场景关键字
    public String category;

    public String activity;

    // 服务URL
    public String intent;

    public String hurl;

    // 应用返回的Icon
    public String icon;

    // 厂商提供的Icon
    public String cpIcon;

    public int startMode;

    public String ext;

    public String provider;

    /**
     * Needed for equality with any other instance: equals returns false when either side has none.
     */
    public ChannelPackage channelPackage;

    /**
     * If either side lacks a ChannelPackage, the result is false even when every other field
     * matches.
     */
    private boolean isEquals(DirectServiceInfo directServiceInfo) {
        if (directServiceInfo == null || directServiceInfo.getChannelPackage() == null
            || this.getChannelPackage() == null) {
            LogUtil.i("DirectInfo", "directServiceInfo is null");
            return false;
        }

        ChannelPackage channelPackage = directServiceInfo.getChannelPackage();

        // Every listed field must match. Two entries that differ only in titleEn are equal, while
        // entries whose ChannelPackages differ in iconUrl are not.
        boolean isEquals = TextUtils.equals(this.getDirectServiceId(),
            directServiceInfo.getDirectServiceId())
            && TextUtils.equals(this.getHurl(), directServiceInfo.getHurl())
            && TextUtils.equals(this.getPkg(), directServiceInfo.getPkg())
            && TextUtils.equals(this.getService(), directServiceInfo.getService())
            && TextUtils.equals(this.getTitleCn(), directServiceInfo.getTitleCn())
            && TextUtils.equals(this.getIntent(), directServiceInfo.getIntent())
            && TextUtils.equals(this.getIcon(), directServiceInfo.getIcon())
            && TextUtils.equals(this.getProvider(), directServiceInfo.getProvider())
            && TextUtils.equals(this.getChannelPackage().getAppName(), channelPackage.getAppName())
            && TextUtils.equals(this.getChannelPackage().getAppName(), channelPackage.getAppName())
            && TextUtils.equals(this.getChannelPackage().getIconUrl(), channelPackage.getIconUrl())
            && TextUtils.equals(this.getChannelPackage().getPackageName(),
            channelPackage.getPackageName())
            && TextUtils.equals(this.getChannelPackage().getChannelPackageId(),
            channelPackage.getChannelPackageId())
            && TextUtils.equals(this.getChannelPackage().getIsH5Download(),
            channelPackage.getIsH5Download())
            && TextUtils.equals(this.getChannelPackage().getIconUrl(),
            channelPackage.getIconUrl())
            && TextUtils.equals(this.getChannelPackage().getPackageName(),
            channelPackage.getPackageName())
            && TextUtils.equals(this.getChannelPackage().getChannelPackageId(),
            channelPackage.getChannelPackageId())
            && TextUtils.equals(this.getChannelPackage().getIsH5Download(),
            channelPackage.getIsH5Download())
            && TextUtils.equals(this.getChannelPackage().getIsAppDownload(),
            channelPackage.getIsAppDownload());
        return isEquals;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also rejects null. The identity check comes after it, so an
        // instance equals itself even with a null channelPackage, which the field comparison would
        // reject.
        if (!(obj instanceof DirectServiceInfo)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        DirectServiceInfo directServiceInfo = (DirectServiceInfo) obj;
        return isEquals(directServiceInfo);
    }

    @Override
    public int hashCode() {
        // Hashes only top-level fields compared by equals(), so equal instances hash alike. A
        // null field hashes as 0.
        return Objects.hash(directServiceId, pkg, service, titleCn, intent, hurl, icon, provider);
    }

    @Override
    public String toString() {
        // Includes every field, with the ChannelPackage printed through its own toString.
        return "DirectServiceInfo{" + "directServiceId='" + directServiceId + '\'' + ", pkg='" + pkg
            + '\'' + ", service='" + service + '\'' + ", titleCn='" + titleCn + '\'' + ", titleEn='"
            + titleEn + '\'' + ", category='" + category + '\'' + ", activity='" + activity + '\''
            + ", intent='" + intent + '\'' + ", hurl='" + hurl + '\'' + ", icon='" + icon + '\''
            + ", cpIcon='" + cpIcon + '\'' + ", startMode=" + startMode + ", ext='" + ext + '\''
            + ", provider='" + provider + '\'' + ", channelPackage=" + channelPackage + '}';
    }

    public String getActivity() {
        return activity;
    }

    public String getCategory() {
        return category;
    }

    public ChannelPackage getChannelPackage() {
        return channelPackage;
    }

    public String getCpIcon() {
        return cpIcon;
    }

    public String getDirectServiceId() {
        return directServiceId;
    }

    public String getExt() {
        return ext;
    }

    public String getHurl() {
        return hurl;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntent() {
        return intent;
    }

    public String getPkg() {
        return pkg;
    }

    public String getProvider() {
        return provider;
    }

    public String getService() {
        return service;
    }

    public int getStartMode() {
        return startMode;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannelPackage(ChannelPackage channelPackage) {
        this.channelPackage = channelPackage;
    }

    public void setCpIcon(String cpIcon) {
        this.cpIcon = cpIcon;
    }

    public void setDirectServiceId(String directServiceId) {
        this.directServiceId = directServiceId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHurl(String hurl) {
        this.hurl = hurl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
}
