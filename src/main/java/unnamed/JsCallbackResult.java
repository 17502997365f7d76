package unnamed;

import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * A JS method's result as the page gets it: the callback function that the page named is called
 * with one object {code, message, requestId, data} (code 0 is success).
 */
public class JsCallbackResult {
    private static final String TAG = "JsCallbackResult";

    private final String message;
    private final int code;
    private final String requestId;
    private final Object data;

    public JsCallbackResult(String message, int code, String requestId, Object data) {
        this.message = message;
        this.code = code;
        this.requestId = requestId;
        this.data = data;
    }

    /** The JS methods that the container offers, by namespace. */
    public static JsCallbackResult apiList(String requestId, Map<String, Set<String>> namespaceMethods) {
        return new JsCallbackResult(null, 0, requestId, namespaceMethods);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message == null ? JSONObject.NULL : message);
            json.put("requestId", requestId == null ? JSONObject.NULL : requestId);
            json.put("data", data == null ? JSONObject.NULL : JSONObject.wrap(data));
        } catch (JSONException e) {
            ResourceLogger.error(TAG, "toJson: " + e.getMessage());
        }
        return json.toString();
    }

    public void sendTo(JsHost host, String callbackApi) {
        sendTo(host, callbackApi, null);
    }

    public void sendTo(JsHost host, String callbackApi, ValueCallback<String> resultCallback) {
        if (host == null || callbackApi == null || callbackApi.isEmpty()) {
            return;
        }
        host.evaluateJavascript(callbackApi + "(" + toJson() + ")", resultCallback);
    }
}
