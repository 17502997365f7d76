/*
 * Parcelable holder of a quick app package URL and two minimum versions, all kept as strings.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must handle the three fields
 * in the same order; the no-argument constructor is for building instances by hand.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*************************************************
 * QuickAppInfo，新闻位中快应用的信息，为NewsItem的属性
 *
 */
public class QuickAppInfo implements Parcelable {
    // package包Url
    public String url;

    // 最低的原子化服务平台版本适配
    public String minPlatformVersion;

    // 快应用最低版本适配
    public String minVersion;

    /**
     * Reads url, then minPlatformVersion, then minVersion, mirroring writeToParcel; changing the
     * order on either side would put values into the wrong fields without raising any error.
     */
    public QuickAppInfo(Parcel in) {
        this.url = in.readString();
        this.minPlatformVersion = in.readString();
        this.minVersion = in.readString();
    }

    public static final Creator<QuickAppInfo> CREATOR = new Creator<QuickAppInfo>() {
        @Override
        public QuickAppInfo createFromParcel(Parcel in) {
            return new QuickAppInfo(in);
        }

        @Override
        public QuickAppInfo[] newArray(int size) {
            return new QuickAppInfo[size];
        }
    };

    /**
     * Leaves all three fields null until the setters are used.
     */
    public QuickAppInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.minPlatformVersion);
        dest.writeString(this.minVersion);
    }

    public String getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    public void setMinPlatformVersion(String minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
