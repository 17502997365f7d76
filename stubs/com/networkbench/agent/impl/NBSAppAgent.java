/*
 * Stand-in for the TingYun APM agent (com.networkbench): the agent's entry point that the app
 * sets up by reflection. There is no agent here: it keeps its settings and sends nothing.
 */
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    public static boolean HTTP_NETWORK_ENABLED = true;

    private static final NBSAppAgent INSTANCE = new NBSAppAgent();

    private String licenseKey;
    private String redirectHost;
    private int startOption;

    public static NBSAppAgent setLicenseKey(String key) {
        INSTANCE.licenseKey = key;
        return INSTANCE;
    }

    public NBSAppAgent setRedirectHost(String host) {
        redirectHost = host;
        return this;
    }

    public NBSAppAgent setStartOption(int option) {
        startOption = option;
        return this;
    }

    public void start(Context context) {
    }
}
