package com.huawei.intelligent.component.contentservice;

/**
 * Calls the JavaScript of a news list's H5 page: an event of the page's life (such as "onPause",
 * "onResume") with its state, as a script address that the page's web view loads.
 */
public class JsBridge {
    private final UrlLoader urlLoader;

    public JsBridge(UrlLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    /**
     * Calls the page's function of that name with the state (nothing happens where the page has
     * no such function).
     */
    public void callJsEvent(String name, int state) {
        urlLoader.loadUrl("javascript:if (typeof " + name + " === 'function') { " + name + "(" + state + "); }");
    }
}
