/*
 * Groups the ways a piece of content can be opened: a web page, a deep link, a quick app, a kit
 * link, app intent and shortcut targets and a channel package, plus a priority. isEmpty looks at
 * only three of these, the web address, the deep link url and the quick app url, and reports empty
 * when none of them has text.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.text.TextUtils;

/**
 * 内容交互方式数据模型
 */
public class InteractionEx {
    /**
     * 网页链接
     */
    public String webUrl;

    public String webTitle;

    /**
     * {@link com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ChannelPackage}
     */
    public com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ChannelPackage channelPackage;

    /**
     * {@link DeepLink}
     */
    public DeepLink deepLink;

    /**
     * {@link QuickApp}
     */
    public QuickApp quickApp;

    /**
     * {@link HbmKitLink}
     */
    public HbmKitLink hbmKitLink;

    /**
     * {@link AppInfo}
     */
    public AppInfo appIntent;

    /**
     * {@link AppInfo}
     */
    public AppInfo appShortcut;

    /**
     * 同cpInfo级
     */
    public String priority;

    public AppInfo getAppIntent() {
        return appIntent;
    }

    public AppInfo getAppShortcut() {
        return appShortcut;
    }

    public com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ChannelPackage getChannelPackage() {
        return channelPackage;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public HbmKitLink getHbmKitLink() {
        return hbmKitLink;
    }

    public String getPriority() {
        return priority;
    }

    public QuickApp getQuickApp() {
        return quickApp;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAppIntent(final AppInfo appIntent) {
        this.appIntent = appIntent;
    }

    public void setAppShortcut(final AppInfo appShortcut) {
        this.appShortcut = appShortcut;
    }

    public void setChannelPackage(
            final com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.ChannelPackage channelPackage) {
        this.channelPackage = channelPackage;
    }

    public void setDeepLink(final DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setHbmKitLink(final HbmKitLink hbmKitLink) {
        this.hbmKitLink = hbmKitLink;
    }

    public void setQuickApp(final QuickApp quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebTitle(final String webTitle) {
        this.webTitle = webTitle;
    }

    public void setWebUrl(final String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 是否没有网页、DeepLink或快应用链接
     *
     * @return true if empty string or false.
     */
    public boolean isEmpty() {
        // Any non-empty web address is enough to make the content non-empty. The address itself is
        // not checked further.
        if (!TextUtils.isEmpty(getWebUrl())) {
            return false;
        }

        // The deep link is null-checked before its url is read, so a missing link counts as empty
        // instead of failing.
        if (getDeepLink() != null && !TextUtils.isEmpty(getDeepLink().getUrl())) {
            return false;
        }

        // Example: an empty webUrl, a null deepLink and a quickApp with url "x" give false, and
        // with all three lacking text the result is true. appIntent, appShortcut, hbmKitLink and
        // channelPackage are ignored, so content that has only those still counts as empty.
        return getQuickApp() == null || TextUtils.isEmpty(getQuickApp().getUrl());
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString. The order differs from the field
        // declarations, with channelPackage last, and webTitle is not printed at all.
        final StringBuilder builder = new StringBuilder();
        builder.append("InteractionEx{");
        builder.append("webUrl='");
        builder.append(webUrl);
        builder.append("', ");
        builder.append("deepLink='");
        builder.append(deepLink);
        builder.append("', ");
        builder.append("quickApp='");
        builder.append(quickApp);
        builder.append("', ");
        builder.append("appIntent='");
        builder.append(appIntent);
        builder.append("', ");
        builder.append("appShortcut='");
        builder.append(appShortcut);
        builder.append("', ");
        builder.append("hbmKitLink='");
        builder.append(hbmKitLink);
        builder.append("', ");
        builder.append("priority='");
        builder.append(priority);
        builder.append("', ");
        builder.append("channelPackage='");
        builder.append(channelPackage);
        builder.append("'");
        builder.append("}");
        return builder.toString();
    }
}
