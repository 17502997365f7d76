/*
 * Stand-in for the TingYun APM agent (com.networkbench): the trace field that instrumented
 * activities and fragments hold. The agent is not here, so nothing is traced.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
