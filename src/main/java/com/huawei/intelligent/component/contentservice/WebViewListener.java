package com.huawei.intelligent.component.contentservice;

/**
 * Told by a news page's web view (NewsMainWebView) how its page loads, and asked for what the
 * page needs from its holder.
 */
public interface WebViewListener {
    /**
     * The address of the holder's page, whose language the links it opens keep.
     */
    String getUrl();

    /**
     * A link of the page, which the holder opens itself.
     */
    void onOverrideUrl(String url);

    /**
     * The page failed with an error code (0 for a certificate error, else the web view's or the
     * HTTP status).
     */
    void onLoadError(int errorCode);

    /**
     * The page failed to load without the network, or took too long.
     */
    void onLoadFailed();

    void onPageStarted();

    void onPageFinished(String url);

    void onProgressChanged(int progress);

    void downloadApp();

    void showDownLoadAppDialog(AppDownloadInfo info);
}
