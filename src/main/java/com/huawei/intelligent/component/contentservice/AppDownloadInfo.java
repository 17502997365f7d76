package com.huawei.intelligent.component.contentservice;

/**
 * An app that a news page's script offers for download: what the download dialog shows and
 * fetches, and where the offer came from.
 */
public class AppDownloadInfo {
    private String appName;

    private String packageName;

    private String icon;

    private String downloadUrl;

    private String articleUrl;

    private String source;

    private boolean isFromPush;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFromPush(boolean fromPush) {
        this.isFromPush = fromPush;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * @return the info itself, as the object of the message that tells the page's handler a
     *     download dialog is shown
     */
    public Object getMessageObject() {
        return this;
    }

    @Override
    public String toString() {
        return "AppDownloadInfo{appName=" + appName + ", packageName=" + packageName + ", source=" + source
            + ", fromPush=" + isFromPush + "}";
    }
}
