/*
 * Describes one installed app by package name, version name and version code; the no-argument
 * constructor leaves all three unset (null, null and 0).
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import unnamed.LogMessageBuilder;

/**
 * 华为应用信息
 */
public class HwAppInfo {
    public String pkg;

    public String versionName;

    public int versionCode;

    public HwAppInfo() {
    }

    public HwAppInfo(String packageName, String versionName, int versionCode) {
        // The packageName argument is stored in the field named pkg.
        this.pkg = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPkg() {
        return pkg;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = LogMessageBuilder.create("HwAppInfo{pkg='");
        LogMessageBuilder.appendField(sb, this.pkg, '\'', ", versionName='");
        LogMessageBuilder.appendField(sb, this.versionName, '\'', ", versionCode='");
        // versionCode is printed inside single quotes, like the string fields before it.
        return sb.append(this.versionCode)
                .append('\'')
                .append('}')
                .toString();
    }
}
