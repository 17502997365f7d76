/*
 * Stand-in for the TingYun APM agent (com.networkbench): its method tracer. The agent is not
 * here: nothing is traced.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void exitMethod() {
    }
}
