/*
 * Stand-in for Huawei's ad web bridge (com.huawei.hms.ads.jsb), not rebuilt: it would let a web
 * page's ads reach the ad SDK; there is no ad service here, so no bridge is added to the page.
 */
package com.huawei.hms.ads.jsb;

import android.webkit.WebView;

public class PPSJsBridge {
    private static JsbConfig config;

    private WebView webView;

    public PPSJsBridge(WebView webView) {
        this.webView = webView;
    }

    public static void init(JsbConfig jsbConfig) {
        config = jsbConfig;
    }

    public void destroy() {
        webView = null;
    }
}
