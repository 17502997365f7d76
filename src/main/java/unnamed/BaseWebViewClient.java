package unnamed;

import android.webkit.WebViewClient;

/**
 * The H5 container's base web view client: the page clients and WebViewClientProxy extend it and
 * hand each callback on to WebViewClient's default handling.
 */
public class BaseWebViewClient extends WebViewClient {
}
