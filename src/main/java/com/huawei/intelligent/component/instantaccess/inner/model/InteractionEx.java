/*
 * Describes the ways an item can be opened: a web URL, a deep link, a quick app, an app intent and
 * an app shortcut. It can be built from a JSON object, where each nested part is created only when
 * its key holds an object, or rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * handle the same five values in the same order, and the nested AppJumpInfo class follows the same
 * JSON and Parcel pattern for its four strings.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable so an instance can be passed between Android components; CREATOR rebuilds it through
 * the Parcel constructor.
 */
public class InteractionEx implements Parcelable {

    public static final Creator<InteractionEx> CREATOR = new Creator<InteractionEx>() {
        @Override
        public InteractionEx createFromParcel(Parcel source) {
            return new InteractionEx(source);
        }

        @Override
        public InteractionEx[] newArray(int size) {
            return new InteractionEx[size];
        }
    };

    public String webUrl;

    public DeepLink deepLink;

    public QuickApp quickApp;

    public AppJumpInfo appIntent;

    public AppJumpInfo appShortcut;

    public InteractionEx() {
    }

    public InteractionEx(JSONObject json) {
        // json must be non-null. A missing "webUrl" key gives an empty string rather than null,
        // through org.json's optString.
        webUrl = json.optString("webUrl");
        JSONObject object = json.optJSONObject("deepLink");
        // optJSONObject returns null when the key is absent or holds a non-object value, so that
        // part stays null.
        if (object != null) {
            deepLink = new DeepLink(object);
        }

        object = json.optJSONObject("quickApp");
        if (object != null) {
            quickApp = new QuickApp(object);
        }

        object = json.optJSONObject("appIntent");
        if (object != null) {
            appIntent = new AppJumpInfo(object);
        }

        object = json.optJSONObject("appShortcut");
        if (object != null) {
            appShortcut = new AppJumpInfo(object);
        }
    }

    /**
     * The reads mirror writeToParcel: one string, then deepLink, quickApp, appIntent and
     * appShortcut. Each nested value is rebuilt with its own class loader, and a part written as
     * null reads back as null.
     */
    public InteractionEx(Parcel source) {
        webUrl = source.readString();
        deepLink = (DeepLink) source.readParcelable(DeepLink.class.getClassLoader());
        quickApp = (QuickApp) source.readParcelable(QuickApp.class.getClassLoader());
        appIntent = (AppJumpInfo) source.readParcelable(AppJumpInfo.class.getClassLoader());
        appShortcut = (AppJumpInfo) source.readParcelable(AppJumpInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppJumpInfo getAppIntent() {
        return appIntent;
    }

    public AppJumpInfo getAppShortcut() {
        return appShortcut;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public QuickApp getQuickApp() {
        return quickApp;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAppIntent(
            AppJumpInfo appIntent) {
        this.appIntent = appIntent;
    }

    public void setAppShortcut(
            AppJumpInfo appShortcut) {
        this.appShortcut = appShortcut;
    }

    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setQuickApp(QuickApp quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; appIntent and appShortcut share a
        // type, so swapping them would still parse but would silently exchange their values.
        dest.writeString(webUrl);
        dest.writeParcelable(deepLink, flags);
        dest.writeParcelable(quickApp, flags);
        dest.writeParcelable(appIntent, flags);
        dest.writeParcelable(appShortcut, flags);
    }

    /**
     * Jump target for an app: a package, a jump URL with its parameter, and a download URL. It is
     * used for both appIntent and appShortcut.
     */
    public static class AppJumpInfo implements Parcelable {
        public static final Creator<AppJumpInfo> CREATOR = new Creator<AppJumpInfo>() {
            @Override
            public AppJumpInfo createFromParcel(Parcel source) {
                return new AppJumpInfo(source);
            }

            @Override
            public AppJumpInfo[] newArray(int size) {
                return new AppJumpInfo[size];
            }
        };

        public String packageName;

        public String jumpUrl;

        public String jumpParam;

        public String appDownloadUrl;

        public AppJumpInfo() {
        }

        public AppJumpInfo(JSONObject json) {
            // json must be non-null; each missing key yields an empty string.
            packageName = json.optString("packageName");
            jumpUrl = json.optString("jumpUrl");
            jumpParam = json.optString("jumpParam");
            appDownloadUrl = json.optString("appDownloadUrl");
        }

        public AppJumpInfo(Parcel source) {
            // Reads the four strings in the same order that writeToParcel writes them.
            packageName = source.readString();
            jumpUrl = source.readString();
            jumpParam = source.readString();
            appDownloadUrl = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public String getJumpParam() {
            return jumpParam;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public void setJumpParam(String jumpParam) {
            this.jumpParam = jumpParam;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeString(jumpUrl);
            dest.writeString(jumpParam);
            dest.writeString(appDownloadUrl);
        }
    }
}
