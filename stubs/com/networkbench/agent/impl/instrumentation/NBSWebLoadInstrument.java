/*
 * Stand-in for the TingYun APM agent (com.networkbench): the wrapper that instrumented code calls
 * instead of WebView.setWebViewClient(). It passes through.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
