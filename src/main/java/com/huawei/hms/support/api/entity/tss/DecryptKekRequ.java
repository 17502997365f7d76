/*
 * Carries one "kek" value as a request. It can be built empty and filled by the setter, or built
 * from a JSON string. toJson writes the value back out under the same key.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseRequ;
import com.huawei.hms.support.log.HMSLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DecryptKekRequ extends BaseRequ {

    private static final String TAG = "DecryptKekRequ";

    private String kek;

    public DecryptKekRequ() {}

    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null kek drops the key, so the output is then an empty JSON object.
            jsonObj.put("kek", kek);
        } catch (JSONException e) {
            HMSLog.e(TAG, "json error");
        }
        return NBSJSONObjectInstrumentation.toString(jsonObj);
    }

    /**
     * Malformed JSON throws JSONException. A missing "kek" key gives optString's empty-string
     * default instead of an exception.
     */
    public DecryptKekRequ(String jsonStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStr);
        kek = jsonObj.optString("kek");
    }

    public String getKek() {
        return this.kek;
    }

    public void setKek(String kek) {
        this.kek = kek;
    }
}
