/*
 * A request that takes no parameters. toJson always gives the same empty JSON object, so the class
 * type alone marks which call is meant.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseRequ;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class GetHuksTaAvailableRequ extends BaseRequ {

    /**
     * No keys are added, so the result is the text of an empty JSON object, made through the
     * instrumentation helper.
     */
    public String toJson() {
        JSONObject jsonObj = new JSONObject();
        return NBSJSONObjectInstrumentation.toString(jsonObj);
    }
}
