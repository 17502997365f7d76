/*
 * Parcelable link target holding a deep link, a web URL and a quick-app entry, any of which may be
 * null. The Parcel constructor and writeToParcel must stay in step, because fields are read back
 * purely by position.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.intelligent.component.contentservice.inner.common.bean.DeeplinkInfo;
import com.huawei.intelligent.component.contentservice.inner.common.bean.QuickAppInfo;

public class ActionLink implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates the array and
     * leaves its slots null.
     */
    public static final Creator<ActionLink> CREATOR = new Creator<ActionLink>() {
        @Override
        public ActionLink createFromParcel(Parcel source) {
            return new ActionLink(source);
        }

        @Override
        public ActionLink[] newArray(int size) {
            return new ActionLink[size];
        }
    };
    public DeeplinkInfo deepLink;
    public String webUrl;
    public QuickAppInfo quickApp;

    public ActionLink() {
    }

    /**
     * 构造函数.
     *
     * @param in 外部传入的值
     */
    public ActionLink(Parcel in) {
        this.webUrl = in.readString();
        // Each nested object is read with its own class's loader so its concrete type resolves,
        // and a null written by writeParcelable comes back as null.
        this.deepLink = in.readParcelable(DeeplinkInfo.class.getClassLoader());
        this.quickApp = in.readParcelable(QuickAppInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeeplinkInfo getDeepLink() {
        return deepLink;
    }

    public QuickAppInfo getQuickApp() {
        return quickApp;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDeepLink(DeeplinkInfo deepLink) {
        this.deepLink = deepLink;
    }

    public void setQuickApp(QuickAppInfo quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "ActionLink{" + "webUrl='" + webUrl + '\'' + ", deepLink=" + deepLink + ", quickApp=" + quickApp + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is webUrl, deepLink, quickApp, which matches the Parcel constructor.
        dest.writeString(this.webUrl);
        dest.writeParcelable(this.deepLink, flags);
        dest.writeParcelable(this.quickApp, flags);
    }
}
