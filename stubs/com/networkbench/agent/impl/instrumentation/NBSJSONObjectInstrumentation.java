/*
 * Stand-in for the TingYun APM agent (com.networkbench): the wrapper that instrumented code calls
 * instead of JSONObject.toString(). It passes through.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static String toString(JSONObject json) {
        return json.toString();
    }
}
