/*
 * Carries one "permission" value as a request, set through the setter and written to JSON by
 * toJson.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseRequ;
import com.huawei.hms.support.log.HMSLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class InitServiceRequ extends BaseRequ {

    private static final String TAG = "InitServiceRequ";

    /**
     * No default is given, so it stays null until setPermission is called.
     */
    private String permission;

    /**
     * A null permission drops the key, which gives an empty JSON object. If put throws, the error
     * is logged and the object is still returned.
     */
    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("permission", permission);
        } catch (JSONException e) {
            HMSLog.e(TAG, "toJson failed");
        }
        return NBSJSONObjectInstrumentation.toString(jsonObj);
    }

    public String getPermission() {
        return this.permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
