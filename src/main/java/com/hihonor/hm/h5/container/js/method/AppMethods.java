/*
 * Exposes two script-callable methods under the "app" namespace, both carrying JsUrlRule. One
 * answers with risk-control information from RiskControlHelper on API 26 and later, failing with
 * "not support." on older systems or with the exception message on error. The other answers with a
 * fixed version string.
 */
package com.hihonor.hm.h5.container.js.method;

import android.os.Build;

import androidx.annotation.Keep;

import org.json.JSONObject;

import unnamed.JsMethodBase;
import unnamed.RiskControlHelper;
import unnamed.ResourceLogger;
import unnamed.JsUrlRule;

// 必须加@Keep 否则会被混淆
@Keep
public class AppMethods extends JsMethodBase {

    @JsUrlRule
    public void getRiskControlInfo(JSONObject params) {
        ResourceLogger.debug("getRiskControlInfo","getRiskControlInfo");
        try {
            // 检查SDK版本是否支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String alternateId = RiskControlHelper.getRiskInfo(getActivity());
                callbackSuccess("riskInfo", alternateId);
            } else {
                callbackFailure("not support.");
            }
        } catch (Exception e) {
            callbackFailure(e.getMessage());
        }
    }

    @JsUrlRule
    public void getApiVersion(JSONObject params) {
        callbackSuccess("version","1.4.7");
    }

    @Override
    public String getNamespace() {
        return "app";
    }
}
