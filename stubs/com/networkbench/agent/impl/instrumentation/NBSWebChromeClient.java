/*
 * Stand-in for the TingYun APM agent (com.networkbench): its JavaScript monitor for web views.
 * The agent is not here: nothing is injected.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {
    public static void initJSMonitor(WebView webView, int progress) {
    }
}
