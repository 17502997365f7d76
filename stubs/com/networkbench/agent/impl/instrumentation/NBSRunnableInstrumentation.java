/*
 * Stand-in for the TingYun APM agent (com.networkbench): the hooks around instrumented run()
 * methods. The agent is not here: the hooks pass through.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInstrumentation {
    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
