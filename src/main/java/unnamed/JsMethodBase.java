/*
 * Base for JavaScript bridge methods. A subclass receives requestId and callbackApi from its
 * caller and reports results with the callback helpers, which all go through callJs to post a
 * JsCallbackResult to the web view of the DefaultJsObject given to setJsObject. setJsObject must
 * be called before any callback or getter, since each one dereferences jsObject without a null
 * check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.hihonor.hm.h5.container.js.DefaultJsObject;

import java.util.HashMap;
import java.util.Map;

public class JsMethodBase {
    private static final String TAG = "BaseJsMethod";
    private static final String NAMESPACE = "default";

    private String requestId;
    private String callbackApi;
    private DefaultJsObject jsObject;

    public JsMethodBase() {
    }

    /**
     * The context is ignored; the bridge objects come from setJsObject.
     */
    public JsMethodBase(Context context) {
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }

    public void setJsObject(DefaultJsObject jsObject) {
        this.jsObject = jsObject;
    }

    public void callback(int code, Object messageData, String apiName) {
        // apiName is passed in the message position of callJs, so the text given to the failure
        // helpers becomes the message of the result.
        callJs(callbackApi, requestId, code, messageData, apiName, null);
    }

    public void setCallbackApi(String callbackApi) {
        this.callbackApi = callbackApi;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void callJs(String callbackApi, String requestId, int code, Object messageData,
                       String message, ValueCallback<String> resultCallback) {
        // An empty or null callbackApi, or a missing web view, is logged and the result is
        // dropped.
        if (TextUtils.isEmpty(callbackApi)) {
            ResourceLogger.error(TAG, "invoke js error, callbackApi is null");
            return;
        }
        if (jsObject.getWebView() == null) {
            ResourceLogger.error(TAG, "invoke js error, getIWebView is null");
            return;
        }
        new JsCallbackResult(message, code, requestId, messageData).sendTo(jsObject.getWebView(), callbackApi,
                resultCallback);
    }

    public void callback(int code, String apiName) {
        callback(code, null, apiName);
    }

    public void callbackFailCancel() {
        callback(-4, "user cancel");
    }

    public void callbackFailParam() {
        callback(-1, "params error");
    }

    public void callbackFailServer() {
        callback(-3, "server return empty or server error");
    }

    public void callbackFailInner() {
        callback(-2, "app inner error");
    }

    public void callbackFailOther(String message) {
        callback(-6, message);
    }

    /**
     * Reuses the -1 code of callbackFailParam but with the caller's message; success uses code 0
     * and a null message.
     */
    public void callbackFailure(String message) {
        callback(-1, message);
    }

    public void callbackSuccess() {
        callbackSuccess(null);
    }

    public void callbackSuccess(Object messageData) {
        callback(0, messageData, null);
    }

    public void callbackSuccess(String key, Object value) {
        // Wraps the single pair in a new HashMap so the result data is a one-entry object.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        callbackSuccess(map);
    }

    public Activity getActivity() {
        return jsObject.getActivity();
    }

    public Context getContext() {
        return jsObject.getContext();
    }

    public JsHost getIWebView() {
        return jsObject.getWebView();
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public IJsApiProxy getIJsApiProxy() {
        return jsObject.getIJsApiProxy();
    }
}
