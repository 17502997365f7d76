/*
 * Stand-in for the TingYun APM agent (com.networkbench): the WebViewClient base of instrumented
 * web views. It adds nothing to WebViewClient.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
