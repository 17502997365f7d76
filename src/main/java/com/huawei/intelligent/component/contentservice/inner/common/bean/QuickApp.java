/*
 * Plain holder of a package URL and two minimum-version values, with accessors and a readable
 * toString; unlike QuickAppInfo it keeps minPlatformVersion as a long and is not Parcelable.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/*************************************************
 * 快应用信息，为NewsItem的属性
 *
 */
public class QuickApp {

    // package包Url
    public String url;

    // 最低的原子化服务平台版本适配
    public long minPlatformVersion;

    // 快应用最低版本适配
    public String minVersion;

    /**
     * Defaults to 0 until set, and no check ties it to minVersion.
     */
    public long getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    public void setMinPlatformVersion(long minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, the long included, e.g. QuickApp{url='u',
        // minPlatformVersion='5', minVersion='1.0'}; a null prints as 'null'.
        StringBuilder builder = new StringBuilder("QuickApp{");
        builder.append("url='");
        builder.append(this.url);
        builder.append("', ");
        builder.append("minPlatformVersion='");
        builder.append(this.minPlatformVersion);
        builder.append("', ");
        builder.append("minVersion='");
        builder.append(this.minVersion);
        builder.append("'");
        builder.append("}");
        return builder.toString();
    }
}
