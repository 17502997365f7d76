/*
 * Holds a direct link to a capability that a business exposes, with the package providing it and
 * its lowest version, all as strings.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 内容投放数据模型
 * 关键词：HbmKitLink,数据模型
 */
public class HbmKitLink {
    /**
     * HBM Kit直链，业务方开放的能力；
     */
    public String url;

    /**
     * HBM Kit包名，业务方开放的能力所在的包名；
     */
    public String kitPackage;

    /**
     * HBM Kit版本号
     */
    public String minVersion;

    public String getKitPackage() {
        return kitPackage;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setKitPackage(final String kitPackage) {
        this.kitPackage = kitPackage;
    }

    public void setMinVersion(final String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Formats the three fields in declaration order with quoted values. Nulls show as the text
        // null, and the last value has no trailing comma before the closing brace.
        final StringBuilder builder = new StringBuilder();
        builder.append("HbmKitLink{");
        builder.append("url='");
        builder.append(url);
        builder.append("', ");
        builder.append("kitPackage='");
        builder.append(kitPackage);
        builder.append("', ");
        builder.append("minVersion='");
        builder.append(minVersion);
        builder.append("'");
        builder.append('}');
        return builder.toString();
    }
}
