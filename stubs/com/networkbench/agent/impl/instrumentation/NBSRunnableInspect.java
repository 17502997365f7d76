/*
 * Stand-in for the TingYun APM agent (com.networkbench): the handle that instrumented runnables
 * hold. The agent is not here, so it records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
    public NBSRunnableInspect() {
    }
}
