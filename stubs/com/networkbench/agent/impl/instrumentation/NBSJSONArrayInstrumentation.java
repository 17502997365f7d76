/*
 * Stand-in for the TingYun APM agent (com.networkbench): the wrapper that instrumented code calls
 * instead of JSONArray.toString(). It passes through.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray json) {
        return json.toString();
    }
}
