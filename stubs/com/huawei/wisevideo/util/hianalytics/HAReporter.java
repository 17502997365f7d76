/*
 * Stand-in for the WisePlayer SDK's data reporting (com.huawei.wisevideo.util.hianalytics): the
 * configuration is kept, nothing is reported (as with the other analytics stand-ins).
 */
package com.huawei.wisevideo.util.hianalytics;

import android.content.Context;

public final class HAReporter {
    private static final HAReporter INSTANCE = new HAReporter();

    private volatile HAConfigInfo config;
    private volatile boolean enabled;

    private HAReporter() {
    }

    public static HAReporter getInstance() {
        return INSTANCE;
    }

    public void enable(Context context, HAConfigInfo info) {
        this.config = info;
        this.enabled = info != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public HAConfigInfo getConfig() {
        return config;
    }
}
