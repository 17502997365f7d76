package unnamed;

import android.app.Activity;
import android.content.Context;
import android.webkit.ValueCallback;

/**
 * The web view that hosts the H5 container's JS objects (WebViewWrapper): the page's context and
 * activity, the proxy for the page's UI calls, and the script evaluation that results go back by.
 */
public interface JsHost {
    Context getContext();

    Activity getActivity();

    IJsApiProxy getIJsApiProxy();

    void evaluateJavascript(String script, ValueCallback<String> callback);
}
