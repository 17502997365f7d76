/*
 * Exposes a JavaScript-callable API under the "ui" namespace that passes title bar, loading
 * indicator and toast requests from a web page to the host, answering each call through the base
 * class's success or failure callbacks.
 */
package com.hihonor.hm.h5.container.js.method;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.JsMethodBase;
import unnamed.JsApiMethod;

@Keep
public class UIMethods extends JsMethodBase {

    @Override
    public String getNamespace() {
        return "ui";
    }

    /**
     * Color strings are converted with Color.parseColor, and an empty string becomes 0. The text
     * and the four colors are then passed to the proxy in one call.
     */
    @JsApiMethod
    public void setTitleBar(JSONObject params) {
        String text = params.optString("text", "");
        String textColor = params.optString("textColor", "");
        String backgroundColor = params.optString("backgroundColor", "");
        String darkModeTextColor = params.optString("darkModeTextColor", "");
        // The "deepMode" keys are read only when the matching "darkMode" key is missing or empty,
        // so "darkMode" wins when both are given.
        if (TextUtils.isEmpty(darkModeTextColor)) {
            darkModeTextColor = params.optString("deepModeTextColor", "");
        }
        String darkModeBackgroundColor = params.optString("darkModeBackgroundColor", "");
        if (TextUtils.isEmpty(darkModeBackgroundColor)) {
            darkModeBackgroundColor = params.optString("deepModeBackgroundColor", "");
        }
        int textColorInt = !TextUtils.isEmpty(textColor) ? Color.parseColor(textColor) : 0;
        // 参数转换为Int类型颜色值
        int backgroundColorInt = !TextUtils.isEmpty(backgroundColor) ? Color.parseColor(backgroundColor) : 0;
        int darkModeTextColorInt = !TextUtils.isEmpty(darkModeTextColor) ? Color.parseColor(darkModeTextColor) : 0;
        int darkModeBackgroundColorInt = !TextUtils.isEmpty(darkModeBackgroundColor)
            ? Color.parseColor(darkModeBackgroundColor) : 0;
        // Every method here fails with "jsapi proxy is null" when no proxy is attached, and in
        // that case changes nothing.
        if (getIJsApiProxy() != null) {
            getIJsApiProxy().setTitleBar(text, textColorInt, backgroundColorInt, darkModeTextColorInt,
                darkModeBackgroundColorInt);
            callbackSuccess();
        } else {
            callbackFailOther("set fail, jsapi proxy is null");
        }
    }

    @JsApiMethod
    public void setTitleBarVisible(JSONObject params) {
        boolean visible = params.optBoolean("visible", false);
        if (getIJsApiProxy() != null) {
            getIJsApiProxy().setTitleBarVisible(visible);
            callbackSuccess();
        } else {
            callbackFailOther("set fail, jsapi proxy is null");
        }
    }

    @JsApiMethod
    public void showLoading(JSONObject params) {
        boolean isShow = params.optBoolean("isShow", false);
        if (getIJsApiProxy() != null) {
            getIJsApiProxy().showLoading(isShow);
            callbackSuccess();
        } else {
            callbackFailOther("set fail, jsapi proxy is null");
        }
    }

    /**
     * This shows a short toast, or a long one when enableLongTimeDisplay is true. It uses the
     * application context rather than the activity.
     */
    @JsApiMethod
    public void toast(JSONObject params) {
        String text = params.optString("msg", "");
        int type = params.optInt("type", 0);
        boolean enableLongTimeDisplay = params.optBoolean("enableLongTimeDisplay", false);
        int duration = enableLongTimeDisplay ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (TextUtils.isEmpty(text)) {
            callbackFailure("msg is null");
            return;
        }
        // Only type 0 is handled. Any other type, and an empty or missing "msg" checked before it,
        // fails the call.
        if (type == 0) {
            Toast.makeText(getContext().getApplicationContext(), text, duration).show();
            callbackSuccess();
        } else {
            callbackFailure("unSupport type or developing");
        }
    }

}
