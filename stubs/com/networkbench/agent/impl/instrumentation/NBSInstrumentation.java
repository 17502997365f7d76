/*
 * Stand-in for the TingYun APM agent (com.networkbench): the wrapper that instrumented code calls
 * around URL.openConnection(). It passes the connection through.
 */
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
