package com.huawei.intelligent.component.contentservice;

/**
 * Loads a URL in a news page's web view, as its JavaScript bridge asks.
 */
public interface UrlLoader {
    void loadUrl(String url);
}
